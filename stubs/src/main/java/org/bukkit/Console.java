/*
 * Stand-in for the Minecraft server's console, not the server: started in a server folder, it makes the world
 * "world", loads and enables plugins/*.jar, then takes one command a line from standard input.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Console {
    private static final String USAGE = "usage: fill X1 Y1 Z1 X2 Y2 Z2 ID[:DATA] | op NAME | place NAME X Y Z ID[:DATA]"
            + " | click NAME left|right X Y Z | break NAME X Y Z | time set T | tick N | show X1 Y1 Z1 X2 Y2 Z2 | stop";

    private final Server server = new Server("world");
    private final World world = server.getWorlds().get(0);
    private final Map<String, Player> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Console console = new Console();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                console.server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                console.run(line.trim().split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        console.server.shutdown();
    }

    private void run(String[] w) throws ReflectiveOperationException {
        String command = w[0] + " " + w.length;
        switch (command) {
            case "fill 8" -> {
                int[] n = corners(w);
                for (int x : range(n[0], n[3])) for (int y : range(n[1], n[4])) for (int z : range(n[2], n[5])) {
                    set(world.getBlockAt(x, y, z), w[7]);
                }
            }
            case "op 2" -> player(w[1]).setOp(true);
            case "place 6" -> {
                Block block = block(w, 2);
                set(block, w[5]);
                // The block stays whatever listeners do, since no event here can be cancelled; a
                // cancelled place in Bukkit undoes it.
                server.getPluginManager().callEvent(new BlockPlaceEvent(block, player(w[1])));
            }
            case "click 6" -> {
                Action action = Map.of("left", Action.LEFT_CLICK_BLOCK, "right", Action.RIGHT_CLICK_BLOCK).get(w[2]);
                if (action == null) {
                    throw new IllegalArgumentException(w[2]);
                }
                Block block = block(w, 3);
                server.getPluginManager().callEvent(new PlayerInteractEvent(player(w[1]), action, block));
            }
            case "break 5" -> {
                Block block = block(w, 2);
                server.getPluginManager().callEvent(new BlockBreakEvent(block, player(w[1])));
                // The block always turns to air after the event; Bukkit keeps it when a listener
                // cancels the break.
                block.setTypeIdAndData(0, (byte) 0, true);
            }
            case "time 3" -> {
                if (!w[1].equals("set")) {
                    throw new IllegalArgumentException(w[1]);
                }
                world.setTime(Long.parseLong(w[2]));
            }
            case "tick 2" -> server.tick(Integer.parseInt(w[1]));
            case "show 7" -> {
                int[] n = corners(w);
                for (int y : range(n[1], n[4])) {
                    StringJoiner row = new StringJoiner(" ");
                    for (int x : range(n[0], n[3])) for (int z : range(n[2], n[5])) {
                        Block block = world.getBlockAt(x, y, z);
                        row.add(block.getTypeId() + ":" + block.getData());
                    }
                    System.out.println(row);
                }
            }
            default -> throw new IllegalArgumentException(command);
        }
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /** The block at the coordinates w[at], w[at + 1], w[at + 2]. */
    private Block block(String[] w, int at) {
        return world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    /** X1 Y1 Z1 X2 Y2 Z2 from w[1] on. */
    private static int[] corners(String[] w) {
        int[] n = new int[6];
        for (int i = 0; i < 6; i++) {
            n[i] = Integer.parseInt(w[i + 1]);
        }
        return n;
    }

    /** Sets the block to ID or ID:DATA. */
    private static void set(Block block, String material) {
        String[] parts = material.split(":");
        block.setTypeIdAndData(Integer.parseInt(parts[0]), parts.length > 1 ? Byte.parseByte(parts[1]) : 0, true);
    }

    /** From a to b, in that order. */
    private static int[] range(int a, int b) {
        int[] values = new int[Math.abs(b - a) + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = a + i * Integer.signum(b - a);
        }
        return values;
    }
}
