// Stand-in for the Bukkit API: a YAML config file, with the plugin's bundled one as defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) throws IOException {
		this.file = file;
		this.defaults = read(defaults);
		values = file.exists() ? read(Files.newInputStream(file.toPath())) : new LinkedHashMap<>();
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		try (InputStream input = in) {
			Map<String, Object> map = new Yaml().load(input);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	private Object get(String path) {
		// Paths are flat top-level keys here; Bukkit reads dotted paths as nested sections.
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List) {
			for (Object item : (List<?>) get(path)) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public void set(String path, Object value) {
		// Null is stored, hiding any default, where Bukkit would remove the key.
		values.put(path, value);
	}

	public void save() throws IOException {
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml().dump(values, out);
		}
	}
}
