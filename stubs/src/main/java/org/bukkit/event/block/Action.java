/* Stand-in for Bukkit's Action: how a player clicked a block. */
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit also has air clicks and PHYSICAL.
     */
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
