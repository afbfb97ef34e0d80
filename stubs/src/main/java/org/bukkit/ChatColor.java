/* Stand-in for Bukkit's ChatColor: the colours Timer writes in, as Minecraft's colour codes. */
package org.bukkit;

public enum ChatColor {
    RED('c'), WHITE('f');

    private static final char MARK = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return String.valueOf(MARK) + code;
    }

    public static String stripColor(String text) {
        // A null text throws here, unlike Bukkit, which gives null back.
        return text.replaceAll(MARK + ".", "");
    }
}
