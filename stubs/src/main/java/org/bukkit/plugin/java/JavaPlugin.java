// Stand-in for Bukkit's JavaPlugin: a plugin with its name, data folder, config.yml and declared commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private String name;
	private File dataFolder;
	private final YamlConfiguration config = new YamlConfiguration();
	private final Map<String, Command> commands = new HashMap<>();

	/** Called by the server when it loads the plugin, before onEnable. */
	public void init(String name, File dataFolder, Collection<String> commandNames) {
		this.name = name;
		this.dataFolder = dataFolder;
		commandNames.forEach(command -> commands.put(command, new Command()));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		return config;
	}

	/** Copies the jar's config.yml into the data folder, unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads config.yml again into the object that getConfig returns. */
	public void reloadConfig() {
		config.load(new File(dataFolder, "config.yml"));
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}
}
