/* Stand-in for a Minecraft player (Bukkit's Player): an op has every permission, anyone else none. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class Player {
    private final String name;
    private final List<String> messages = new ArrayList<>();
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Unlike Bukkit, a permission that defaults to true is still denied to non-ops.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    /** What the player reads: printed as [to NAME] text, without the colour codes, and kept. */
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[to " + name + "] " + text);
    }

    public List<String> getMessages() {
        return messages;
    }
}
