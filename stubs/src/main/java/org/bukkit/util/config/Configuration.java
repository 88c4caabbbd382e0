// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.util.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file of nested maps, read and written through SnakeYAML, with dotted paths. */
public class Configuration {
    private final File file;
    private Map<String, Object> root = new LinkedHashMap<String, Object>();

    public Configuration(File _file) {
        file = _file;
    }

    /** Reads the file; a missing or empty file gives an empty configuration. */
    public void load() {
        root = new LinkedHashMap<String, Object>();
        if (!file.exists())
            return;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Map<String, Object> loaded = new Yaml().load(reader);
            if (loaded != null)
                root = loaded;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void save() {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, writer);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** The value at the path, or null; a map comes back live, so changes to it are saved. */
    public Object getProperty(String path) {
        Map<String, Object> parent = parent(path, false);
        return parent == null ? null : parent.get(last(path));
    }

    /** Sets the value at the path, creating the maps on the way. */
    public void setProperty(String path, Object value) {
        parent(path, true).put(last(path), value);
    }

    public void removeProperty(String path) {
        Map<String, Object> parent = parent(path, false);
        if (parent != null)
            parent.remove(last(path));
    }

    public String getString(String path) {
        Object value = getProperty(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = getProperty(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /** The map that holds the path's last part; null where a part is missing and create is false. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String path, boolean create) {
        Map<String, Object> node = root;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = node.get(parts[i]);
            if (!(child instanceof Map)) {
                if (!create)
                    return null;
                child = new LinkedHashMap<String, Object>();
                node.put(parts[i], child);
            }
            node = (Map<String, Object>) child;
        }
        return node;
    }
}
