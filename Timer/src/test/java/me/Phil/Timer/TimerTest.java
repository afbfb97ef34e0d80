/*
 * Drives the Timer plugin through the stub server. Most tests build a fresh Server, load the
 * plugin from the test class path, then fire place, click and break events and let ticks pass.
 * Clocks are checked three ways: the 9x9 wall read back as a text picture, the lines of
 * plugins/Timer/Timer.txt and config.yml, and the messages and warnings produced. Files live under
 * plugins in the working directory and are wiped before each test. A test that calls start twice
 * therefore sees what the first start saved, while the second Server begins with an empty world,
 * so the frame must be rebuilt.
 */
package me.Phil.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Timer run as the stand-in server runs it, in the working directory target/server. */
public class TimerTest {
    /**
     * An all-clock wall of 9 rows of 9 dots, which is what picture gives when no block shows the
     * time material.
     */
    private static final String BLANK = String.join("\n", Collections.nCopies(9, "........."));
    /**
     * The 24-hour picture expected at tick 7500. The code2time test puts 0 at 06:00 and 18000 at
     * 00:00, which is 1000 ticks an hour, so 7500 reads 13:30. The digits 1 and 3 stand in rows 3
     * to 7, counted from the top.
     */
    private static final String HALF_PAST_ONE = String.join("\n",
            "#####....",
            ".........",
            "...#.###.",
            "...#...#.",
            "...#.###.",
            "...#...#.",
            "...#.###.",
            ".........",
            ".........");
    /**
     * Expected at 18000 with TIME_FORMAT 12, where 00:00 is shown with the digits 1 and 2.
     */
    private static final String MIDNIGHT_AM = String.join("\n",
            ".........",
            ".........",
            "...#.###.",
            "...#...#.",
            "...#.###.",
            "...#.#...",
            "...#.###.",
            ".........",
            ".###.....");
    /**
     * Expected at 7500 with TIME_FORMAT 12, where 13:30 is shown with the digits 0 and 1 under the
     * same top row as HALF_PAST_ONE.
     */
    private static final String HALF_PAST_ONE_PM = String.join("\n",
            "#####....",
            ".........",
            ".###...#.",
            ".#.#...#.",
            ".#.#...#.",
            ".#.#...#.",
            ".###...#.",
            ".........",
            ".....###.");

    private final Player op = new Player("Steve");
    private final Player guest = new Player("Guest");
    private Server server;
    private World world;
    private Timer timer;
    private final List<String> warnings = new ArrayList<>();
    /**
     * Keeps the text of every record at WARNING or above, SEVERE included, in warnings.
     */
    private final Handler logged = new Handler() {
        public void publish(LogRecord record) {
            if (record.getLevel().intValue() >= Level.WARNING.intValue()) {
                warnings.add(record.getMessage());
            }
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @Before
    public void emptyServerFolder() throws IOException {
        op.setOp(true);
        // The logger is shared by every test, so stopLogging removes the handler again; otherwise
        // each test's handler would stay attached.
        Logger.getLogger("Minecraft").addHandler(logged);
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                // Reverse order visits the deepest paths first, so files go before the folders
                // that hold them, since File.delete does not remove a folder that still has
                // content.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
    }

    @After
    public void stopLogging() {
        Logger.getLogger("Minecraft").removeHandler(logged);
    }

    private void start() throws Exception {
        // Each call makes a new Server whose world has no blocks, so a second start in one test
        // keeps the saved files but loses every frame.
        server = new Server("world");
        world = server.getWorlds().get(0);
        // The test class path supplies plugin.yml and the default config.yml.
        timer = (Timer) server.loadPlugin(getClass().getClassLoader());
    }

    private static void write(String file, String text) throws IOException {
        Files.createDirectories(Path.of("plugins/Timer"));
        Files.writeString(Path.of("plugins/Timer", file), text);
    }

    private static List<String> read(String file) throws IOException {
        return Files.readAllLines(Path.of("plugins/Timer", file));
    }

    /** The wall's block at offset along (0 to 8) and height y, for a lever of that orientation. */
    private static Block wall(Block lever, char ori, int along, int y) {
        // N puts the wall at x-1 and runs it along +z, S at x+1 along -z, and W at z+1 along +x.
        // Any other letter (E) puts it at z-1 along -x. Height y starts at the lever's own level.
        return switch (ori) {
            case 'N' -> lever.getRelative(-1, y, along);
            case 'S' -> lever.getRelative(1, y, -along);
            case 'W' -> lever.getRelative(along, y, 1);
            default -> lever.getRelative(-along, y, -1);
        };
    }

    /** Builds the 9x9 wall of the default clock material for a lever at x, y, z. */
    private Block frame(int x, int y, int z, char ori) {
        Block lever = world.getBlockAt(x, y, z);
        for (int along = 0; along <= 8; along++) {
            for (int h = 0; h <= 8; h++) {
                wall(lever, ori, along, h).setTypeIdAndData(35, (byte) 15, true);
            }
        }
        return lever;
    }

    /** The wall as it reads, top row first: # for the time material, . for the clock material. */
    private String picture(Block lever, char ori) {
        StringBuilder rows = new StringBuilder();
        // Rows go from the top down and along from 8 to 0, so a row's first character is the block
        // at along 8. A block of neither material, such as air, reads as ?.
        for (int y = 8; y >= 0; y--) {
            for (int along = 8; along >= 0; along--) {
                Block b = wall(lever, ori, along, y);
                // Compares with the ids the plugin read from config.yml, so a test that changes
                // TIME_MATERIAL_ID is still read right.
                boolean time = b.getTypeId() == timer.timeID && b.getData() == timer.timeData;
                boolean clock = b.getTypeId() == timer.clockID && b.getData() == timer.clockData;
                rows.append(time ? '#' : clock ? '.' : '?');
            }
            rows.append(y > 0 ? "\n" : "");
        }
        return rows.toString();
    }

    private void place(Player player, Block lever) throws ReflectiveOperationException {
        // The lever (id 69) is set before the event fires, so handlers find a lever at the placed
        // block.
        lever.setTypeIdAndData(69, (byte) 0, true);
        server.getPluginManager().callEvent(new BlockPlaceEvent(lever, player));
    }

    private void click(Player player, Action action, Block lever) throws ReflectiveOperationException {
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, lever));
    }

    private void breakLever(Player player, Block lever) throws ReflectiveOperationException {
        // The event fires while the lever still stands, as BlockBreakEvent describes; only then
        // does the block become air.
        server.getPluginManager().callEvent(new BlockBreakEvent(lever, player));
        lever.setTypeIdAndData(0, (byte) 0, true);
    }

    /** Sets the time of day, then lets 10 ticks pass: the display task runs once. */
    private void runAt(long time) {
        world.setTime(time);
        server.tick(10);
    }

    @Test
    public void enableWritesTheDefaultsThenReadsTheConfig() throws Exception {
        start();
        // With no config.yml present, enabling writes the three defaults in this order.
        assertEquals(List.of("CLOCK_MATERIAL_ID: '35:15'", "TIME_MATERIAL_ID: '35:4'", "TIME_FORMAT: 24"),
                read("config.yml"));

        // '49' has no data part, so clockData comes out 0; '89:3' splits into id 89 and data 3.
        write("config.yml", "CLOCK_MATERIAL_ID: '49'\nTIME_MATERIAL_ID: '89:3'\nTIME_FORMAT: 12\n");
        start();
        assertEquals(List.of(49, 0, 89, 3, 12),
                List.of(timer.clockID, (int) timer.clockData, timer.timeID, (int) timer.timeData, timer.time_format));
    }

    @Test
    public void placingALeverAtAFrameCreatesAndSavesTheClock() throws Exception {
        start();
        Block lever = frame(10, 64, 20, 'N');
        place(op, lever);
        assertEquals(List.of("[Server] Timer created..."), op.getMessages());
        // The clock count comes first, then one x,y,z,orientation line per clock.
        assertEquals(List.of("1", "10,64,20,N"), read("Timer.txt"));

        breakLever(guest, lever); // the clock stays registered
        place(op, lever);
        // Placing the same lever again leaves a single clock saved.
        assertEquals(List.of("1", "10,64,20,N"), read("Timer.txt"));

        Files.delete(Path.of("plugins/Timer/Timer.txt"));
        Files.createDirectory(Path.of("plugins/Timer/Timer.txt")); // Timer.txt can't be written
        place(op, frame(30, 64, 20, 'N'));
        // The failed save is logged as a warning; had the handler thrown, callEvent would have
        // failed this test.
        assertTrue(warnings.get(0).startsWith("Timer could not save plugins/Timer/Timer.txt"));

        Arrays.fill(timer.ancres, lever); // no free slot
        place(op, frame(50, 64, 20, 'N'));
        // Four placings by op give three messages in all; only the count is checked.
        assertEquals(3, op.getMessages().size());
    }

    @Test
    public void clickingTheLeverStopsThenStartsTheClock() throws Exception {
        write("config.yml", "TIME_FORMAT: 12\n");
        start();
        Block lever = frame(0, 0, 0, 'N');
        place(op, lever);
        // 7920 plus up to 10 ticks is 13:55 at 1000 ticks an hour, a multiple of 5 minutes, so the
        // time is one the wall shows before the click clears it.
        runAt(7920);
        click(op, Action.RIGHT_CLICK_BLOCK, lever);
        assertEquals(BLANK, picture(lever, 'N'));
        // While the clock is stopped, later ticks leave the wall blank.
        runAt(7500);
        assertEquals(BLANK, picture(lever, 'N'));

        click(op, Action.LEFT_CLICK_BLOCK, lever);
        runAt(7500);
        assertEquals(HALF_PAST_ONE_PM, picture(lever, 'N'));
        click(op, Action.RIGHT_CLICK_BLOCK, lever);
        Arrays.fill(timer.ancres, world.getBlockAt(50, 0, 0)); // no free slot
        // The expected messages end with the first "stopped", so this click, made while every slot
        // points at another block, adds none.
        click(op, Action.RIGHT_CLICK_BLOCK, lever);
        assertEquals(List.of("[Server] Timer created...", "[Server] Timer stopped...", "[Server] Timer started...",
                "[Server] Timer stopped..."), op.getMessages());
    }

    @Test
    public void breakingTheLeverDeletesTheClockAndResetsTheWall() throws Exception {
        write("config.yml", "TIME_MATERIAL_ID: '89'\nTIME_FORMAT: 12\n");
        start();
        Block lever = frame(0, 0, 0, 'N');
        place(op, lever);
        runAt(7920);
        // Breaking after 13:55 was shown must turn every wall block back to the clock material.
        breakLever(op, lever);
        assertEquals(BLANK, picture(lever, 'N'));
        assertEquals("[Server] Timer deleted...", op.getMessages().get(1));
        // A count of 0 with no clock lines after it.
        assertEquals(List.of("0"), read("Timer.txt"));
    }

    @Test
    public void theWallShowsTheTimeIn24And12HourFormat() throws Exception {
        start();
        Block lever = frame(0, 0, 0, 'N');
        place(op, lever);
        runAt(7500);
        assertEquals(HALF_PAST_ONE, picture(lever, 'N'));

        write("config.yml", "TIME_FORMAT: 12\n");
        start(); // the clock saved above is loaded again
        // The new Server's world is empty, so the frame is built again at the saved place.
        lever = frame(0, 0, 0, 'N');
        runAt(7500);
        assertEquals(HALF_PAST_ONE_PM, picture(lever, 'N'));
        // 18000 plus up to 10 ticks stays within 00:00.
        runAt(18000);
        assertEquals(MIDNIGHT_AM, picture(lever, 'N'));
    }

    @Test
    public void savedClocksAreDrawnAfterARestart() throws Exception {
        write("Timer.txt", "3\n0,0,0,N\n0,0\n100,0,0,S\n"); // the second line is damaged
        start();
        Block north = frame(0, 0, 0, 'N');
        Block south = frame(100, 0, 0, 'S');
        runAt(7500);
        assertEquals(HALF_PAST_ONE, picture(north, 'N'));
        assertEquals(HALF_PAST_ONE, picture(south, 'S'));
        // Clocks are counted from 1, so the damaged line is clock 2, and the clocks before and
        // after it still load.
        assertEquals(List.of("Timer could not load clock 2 of plugins/Timer/Timer.txt: 0,0"), warnings);
    }

    @Test
    public void eachOrientationIsFoundFromItsFrameAndDrawn() throws Exception {
        start();
        for (char ori : "NSWE".toCharArray()) {
            place(op, frame(100 * "NSWE".indexOf(ori), 0, 0, ori));
        }
        // Clocks are saved in the order placed; frame only builds the wall, so the orientation
        // letter comes from where the wall stands.
        assertEquals(List.of("4", "0,0,0,N", "100,0,0,S", "200,0,0,W", "300,0,0,E"), read("Timer.txt"));
        runAt(7500);
        for (char ori : "NSWE".toCharArray()) {
            assertEquals(HALF_PAST_ONE, picture(world.getBlockAt(100 * "NSWE".indexOf(ori), 0, 0), ori));
        }
    }

    @Test
    public void aLeverWithoutFrameOrPermissionChangesNothing() throws Exception {
        start();
        Block lever = frame(0, 0, 0, 'N');
        // guest fails hasPermission and (50,0,0) has no wall, so neither placing adds a clock;
        // Timer.txt exists but stays empty.
        place(guest, lever);
        place(op, world.getBlockAt(50, 0, 0));
        assertEquals(List.of(), read("Timer.txt"));

        place(op, lever);
        click(guest, Action.RIGHT_CLICK_BLOCK, lever);
        runAt(7500);
        // guest's right click did not stop the clock.
        assertEquals(HALF_PAST_ONE, picture(lever, 'N'));
        breakLever(guest, lever);
        // guest's break left the clock saved.
        assertEquals(List.of("1", "0,0,0,N"), read("Timer.txt"));
        assertEquals(List.of("[Server] Timer created..."), op.getMessages());
        assertEquals(List.of(), guest.getMessages());
    }

    @Test
    public void code2timeAcrossTheEdgesOfTheDay() {
        assertEquals("06:00", Timer.code2time(0));
        assertEquals("00:00", Timer.code2time(18000));
        // 23999 is 5.999 hours after 06:00, and the minutes are cut, not rounded, to 05:59.
        assertEquals("05:59", Timer.code2time(23999));
    }

    @Test
    public void nothingIsDrawnAtAMinuteThatIsNotAMultipleOf5() throws Exception {
        start();
        Block lever = frame(0, 0, 0, 'N');
        place(op, lever);
        // The task sees a time from 7518 to 7527, which is 13:31 throughout at 1000 ticks an hour,
        // and 31 is no multiple of 5.
        runAt(7517);
        assertEquals(BLANK, picture(lever, 'N'));
    }

    @Test
    public void anEmptyTimerTxtGivesNoClocks() throws Exception {
        write("Timer.txt", "");
        start();
        // No slot of ancres is filled.
        assertTrue(Arrays.stream(timer.ancres).allMatch(Objects::isNull));
    }
}
