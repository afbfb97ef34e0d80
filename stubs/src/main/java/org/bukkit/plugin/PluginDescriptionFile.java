/* Stand-in for Bukkit's PluginDescriptionFile: a plugin's name and main class, read from its plugin.yml. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String main;

    public PluginDescriptionFile(InputStream pluginYml) {
        Map<String, Object> yml = new Yaml().load(pluginYml);
        // A missing key gives "null", where Bukkit rejects the file.
        this.name = String.valueOf(yml.get("name"));
        this.main = String.valueOf(yml.get("main"));
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }
}
