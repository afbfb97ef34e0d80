/* Stand-in for a Minecraft world (Bukkit's World): its time of day and the blocks set in it, in memory. */
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The time of day in ticks, 0 to 23999. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = Math.floorMod(time, 24000L);
    }

    /** The same block each time for the same place: air until something is set there. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }
}
