/* Stand-in for Bukkit's BlockBreakEvent: a player breaks a block, which is still there while listeners run. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Not cancellable here, unlike Bukkit's.
 */
public class BlockBreakEvent {
    private final Block block;
    private final Player player;

    public BlockBreakEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }
}
