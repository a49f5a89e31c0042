/* Stand-in for Bukkit's YAML file configuration, read and written with SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    /** A missing or empty file gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static FileConfiguration loadConfiguration(File file) {
        FileConfiguration config = new FileConfiguration();
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath())) {
                if (withStringKeys(new Yaml().load(in)) instanceof Map<?, ?> root) config.map.putAll((Map<String, Object>) root);
            } catch (IOException e) {
                // A read failure throws here, while Bukkit's YamlConfiguration.loadConfiguration
                // logs it and returns the empty configuration.
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** YAML reads a key such as 123 as a number; Bukkit's paths are strings. */
    private static Object withStringKeys(Object value) {
        if (!(value instanceof Map<?, ?> map)) return value;
        Map<String, Object> copy = new LinkedHashMap<>();
        map.forEach((key, child) -> copy.put(String.valueOf(key), withStringKeys(child)));
        return copy;
    }

    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(map, out);
        } catch (IOException e) {
            // Bukkit's save declares IOException; this stub wraps it unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
