/* Stand-in for a Minecraft block (Bukkit's Block): a place in a world with its type id and data value. */
package org.bukkit.block;

import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private int typeId;
    private byte data;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getTypeId() {
        return typeId;
    }

    public byte getData() {
        return data;
    }

    /**
     * The physics flag is ignored and true always comes back, unlike Bukkit, which can update
     * neighbours.
     */
    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        this.typeId = type;
        this.data = data;
        return true;
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
