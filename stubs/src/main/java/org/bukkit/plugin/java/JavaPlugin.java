/* Stand-in for Bukkit's JavaPlugin: what a plugin gets from the server, its description and its config.yml. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(Server server, PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** plugins/NAME/config.yml read over the defaults of the config.yml in the plugin's jar. */
    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                config = new FileConfiguration(defaults, configFile());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            // Bukkit logs a failed save instead of throwing.
            throw new UncheckedIOException(e);
        }
    }

    private File configFile() {
        return new File(new File("plugins", description.getName()), "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
