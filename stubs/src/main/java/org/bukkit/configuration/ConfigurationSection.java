// Stand-in for Bukkit's ConfigurationSection: keys and values, a value being a nested section.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection {
	protected final Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * Keys are whole strings here; Bukkit reads "a.b" as a path to b inside section a.
	 */
	public Object get(String key) {
		return values.get(key);
	}

	public boolean isSet(String key) {
		return values.containsKey(key);
	}

	public boolean contains(String key) {
		return get(key) != null;
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public ConfigurationSection createSection(String key) {
		ConfigurationSection section = new ConfigurationSection();
		set(key, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String key) {
		return get(key) instanceof ConfigurationSection section ? section : null;
	}

	public boolean getBoolean(String key) {
		return get(key) instanceof Boolean value && value;
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) {
		return get(key) instanceof Number value ? value.intValue() : 0;
	}

	public long getLong(String key) {
		return get(key) instanceof Number value ? value.longValue() : 0;
	}

	/** These values as nested maps, as YAML writes them. */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<>();
		values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
		return map;
	}
}
