/* Stand-in for the Minecraft server (Bukkit's Server), not the server: its worlds, plugins, events and tasks, in memory. */
package org.bukkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final List<World> worlds = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(String worldName) {
        worlds.add(new World(worldName));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        for (World world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    /** Loads the plugin whose plugin.yml the loader holds (data folder plugins/NAME) and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("no plugin.yml");
            }
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** N ticks pass: each world's time of day goes up by one a tick, and the tasks that are due run. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            for (World world : worlds) {
                world.setTime(world.getTime() + 1);
            }
            scheduler.tick();
        }
    }

    public void shutdown() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }
}
