// Stand-in for Bukkit's FileConfiguration: a configuration kept in a file, falling back to in-memory defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	private final Map<String, Object> defaults = new HashMap<>();

	@Override
	public Object get(String key) {
		return isSet(key) ? super.get(key) : defaults.get(key);
	}

	public void addDefault(String key, Object value) {
		defaults.put(key, value);
	}

	public Options options() {
		return new Options();
	}

	public abstract void save(File file) throws IOException;

	/** How the file is written: defaults are never copied into it. */
	public static class Options {
		public boolean copyDefaults() {
			return false;
		}
	}
}
