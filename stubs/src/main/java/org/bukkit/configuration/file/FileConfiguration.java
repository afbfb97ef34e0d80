/* Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file, over defaults. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    public class Options {
        private boolean copyDefaults;

        /** With true, save writes the defaults too. */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Options options = new Options();

    public FileConfiguration(InputStream defaults, File file) throws IOException {
        if (defaults != null) {
            putAll(this.defaults, new Yaml().load(defaults));
        }
        if (file.exists()) {
            try (Reader in = new FileReader(file)) {
                putAll(values, new Yaml().load(in));
            }
        }
    }

    private static void putAll(Map<String, Object> into, Map<String, Object> yml) {
        if (yml != null) {
            into.putAll(yml);
        }
    }

    public Options options() {
        return options;
    }

    public Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    /** The value as text, a number too; null where the key is nowhere. */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** The value where it is a number, else 0. */
    public int getInt(String path) {
        // A value that is not a number gives 0 here, while Bukkit falls back to the default's
        // value for that key.
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        if (options.copyDefaults) {
            out.putAll(defaults);
        }
        out.putAll(values);
        file.getParentFile().mkdirs();
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file)) {
            new Yaml(style).dump(out, writer);
        }
    }
}
