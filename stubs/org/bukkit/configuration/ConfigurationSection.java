// Stand-in for Bukkit's ConfigurationSection: nested maps read and written by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	protected final Map<Object, Object> map;

	public ConfigurationSection(Map<Object, Object> map) { this.map = map; }

	/** The keys of this section alone (the plugin asks for no deeper ones). */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Object key : map.keySet()) { keys.add(String.valueOf(key)); }
		return keys;
	}

	public Object get(String path) {
		Object value = map;
		for (String part : path.split("\\.")) {
			Object next = null;
			if (value instanceof Map) {
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
					if (String.valueOf(entry.getKey()).equals(part)) { next = entry.getValue(); }
				}
			}
			value = next;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] parts = path.split("\\.");
		Map<Object, Object> section = map;
		for (int i = 0; i < parts.length - 1; i++) {
			if (!(section.get(parts[i]) instanceof Map)) { section.put(parts[i], new LinkedHashMap<Object, Object>()); }
			section = (Map<Object, Object>) section.get(parts[i]);
		}
		// A null value stays as a key that holds null, so getKeys still lists it; Bukkit removes
		// the key instead.
		section.put(parts[parts.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<Object, Object>) value) : null;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * There are no defaults here, so a missing int gives 0, whereas Bukkit first falls back to the
	 * default configuration's value.
	 */
	public int getInt(String path) { return getInt(path, 0); }

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
}
