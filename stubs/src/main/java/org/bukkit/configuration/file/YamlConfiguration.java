// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration read and written as YAML by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML throws snakeyaml's exception out of here; Bukkit's loadConfiguration logs
		// it and returns an empty configuration.
		config.load(file);
		return config;
	}

	/** Replaces the values, keeping the defaults; a file that can't be read leaves none. */
	public void load(File file) {
		values.clear();
		try (Reader reader = new FileReader(file)) {
			Map<?, ?> map = new Yaml().load(reader);
			if (map != null) {
				fill(this, map);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void fill(ConfigurationSection section, Map<?, ?> map) {
		map.forEach((key, value) -> {
			if (value instanceof Map<?, ?> child) {
				fill(section.createSection(key.toString()), child);
			} else {
				section.set(key.toString(), value);
			}
		});
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(toMap(), writer);
		}
	}
}
