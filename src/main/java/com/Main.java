/*
 * Bootstraps the passive-mode plugin. onEnable builds the shared PassiveManager, loads config.yml
 * and the per-player passive.yml store, registers the listeners and the /passive command, then
 * restores passive flags for players who are already online. The listeners and the command receive
 * this instance and read configuration and the manager through it, so the manager must exist
 * before they are constructed. The config helpers log missing keys and fall back to defaults
 * instead of failing.
 */
package com;

import com.Tabcompleter.PassiveCompleter;
import com.earth2me.essentials.Essentials;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	private Essentials ess;
	private File pluginFile;
	private YamlConfiguration pluginConfig;
	private PassiveManager manager;

	public static void log(String message) {
		Bukkit.getLogger().info(message);
	}

	public String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	public void errorMessage(String message, CommandSender recipient) {
		recipient.sendMessage(color("&4&lError: &c" + message));
	}

	/**
	 * When the key is absent, an in-memory default of false is registered, so getBoolean below
	 * returns false; the missing key is logged again on every such call.
	 */
	public boolean getConfigBoolean(String key) {
		if (!getConfig().isSet(key)) {
			getConfig().addDefault(key, false);
			log("Error: The true/false config option named [" + key + "] appears to be missing. Defaulting to FALSE.");
		}
		return getConfig().getBoolean(key);
	}

	/**
	 * Unlike the boolean helper, the fallback text is looked up by the key name itself through
	 * DefaultMessages.
	 */
	public String getConfigMessage(String key) {
		if (!getConfig().isSet(key)) {
			log("Error: The message config option named [" + key
					+ "] appears to be missing. Using default message instead.");
			getConfig().addDefault(key, DefaultMessages.valueOf(key));
		}
		return getConfig().getString(key);
	}

	@Override
	public void onEnable() {
		log("[PassiveMode] PassiveMode has been enabled!");
		// Created before registerEvents and registerCommands because several listeners and the
		// command executor cache getManager() in their constructors.
		manager = new PassiveManager(this);
		registerConfig();
		try {
			loadFiles();
		} catch (IOException e) {
			e.printStackTrace();
		}
		registerEvents();
		registerCommands();

		// Runs after loadFiles because loadPassiveState reads pluginConfig; players who join later
		// are handled by the join listener instead.
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (manager.loadPassiveState(p)) {
				manager.passivePlayers.add(p.getUniqueId());
			}
		}

		if (this.getConfig().getBoolean("PassiveWhileAfk")) {
			loadEssentials();
		}
	}

	public void loadEssentials() {
		if (Bukkit.getServer().getPluginManager().getPlugin("Essentials") == null) {
			log("[PassiveMode] Essentials soft dependency not found in plugins folder.");
			this.ess = null;
		} else {
			this.ess = (Essentials) Bukkit.getPluginManager().getPlugin("Essentials");
			log("[PassiveMode] Essentials dependency found.");
			if (this.getConfig().getBoolean("PassiveWhileAfk")) {
				Bukkit.getPluginManager().registerEvents(new onAfk(this), this);
			}
		}
	}

	public void loadFiles() throws IOException {
		pluginFile = new File(Bukkit.getServer().getPluginManager().getPlugin("PassiveMode").getDataFolder(),
				"passive.yml");
		// A freshly created file loads as an empty configuration, so every player starts without a
		// section until refreshPlayerData seeds one.
		if (!pluginFile.exists()) {
			pluginFile.createNewFile();
		}
		pluginConfig = YamlConfiguration.loadConfiguration(pluginFile);
	}

	public void registerConfig() {
		getConfig().options().copyDefaults();
		saveDefaultConfig();
		reloadConfig();
	}

	public void registerCommands() {
		getCommand("passive").setExecutor(new passiveCommand(this));
		getCommand("passive").setTabCompleter(new PassiveCompleter(this));
	}

	public void registerEvents() {
		Bukkit.getPluginManager().registerEvents(new onPVP(this), this);
		Bukkit.getPluginManager().registerEvents(new onJoin(this), this);
		// This is decided once at enable; a later registerConfig neither adds nor removes this
		// listener.
		if (this.getConfig().getBoolean("CooldownActive")
				&& !this.getConfig().getBoolean("CanMoveDuringCooldown")) {
			Bukkit.getPluginManager().registerEvents(new onMove(this), this);
		}
	}

	public YamlConfiguration getPluginConfig() {
		return this.pluginConfig;
	}

	public File getPluginFile() {
		return this.pluginFile;
	}

	public PassiveManager getManager() {
		return this.manager;
	}

	@Override
	public void onDisable() {
		log("[PassiveMode] PassiveMode has been disabled!");
	}
}
