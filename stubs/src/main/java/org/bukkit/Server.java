// Stand-in for a game server: it loads plugins, enables them, and acts out the console lines that the
// README lists (players joining, typing /passive, moving, hitting, going AFK, ticks passing).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import com.earth2me.essentials.Essentials;

import net.ess3.api.events.AfkStatusChangeEvent;

public class Server {
	private final File root;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** A server whose plugins keep their data under root/plugins; Essentials is enabled at once. */
	public Server(File root) {
		this.root = root;
		Bukkit.server = this;
		Essentials essentials = new Essentials();
		essentials.init("Essentials", new File(root, "plugins/Essentials"), Set.of());
		pluginManager.enablePlugin(essentials);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/** Loads the plugin whose plugin.yml the loader holds, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor()
				.newInstance();
		plugin.init(name, new File(root, "plugins/" + name),
				((Map<String, Object>) description.get("commands")).keySet());
		// No onLoad is called first, unlike Bukkit, which calls each plugin's onLoad before
		// enabling any.
		pluginManager.enablePlugin(plugin);
	}

	/** Acts out one console line; false once the server has stopped. */
	public boolean console(String line) throws InterruptedException {
		String[] words = line.trim().split("\\s+");
		Player player = players.get(words.length > 1 ? words[1] : "");
		switch (words[0]) {
		case "join" -> {
			player = new Player(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length)));
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		case "cmd" -> dispatch(player, Arrays.copyOfRange(words, 2, words.length));
		case "console" -> dispatch(console, Arrays.copyOfRange(words, 1, words.length));
		case "tab" -> {
			// Tab after "/passive " completes an empty first argument.
			String[] args = words.length > 3 ? Arrays.copyOfRange(words, 3, words.length) : new String[] { "" };
			System.out.println("[" + words[1] + "] tab " + command(words[2]).tabComplete(player, words[2], args));
		}
		case "move" -> {
			Location to = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]));
			pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
			// The player always moves: this PlayerMoveEvent cannot be cancelled, unlike Bukkit's,
			// where cancelling keeps the player in place.
			player.teleport(to);
		}
		case "hit" -> {
			Entity damager = words.length < 4 ? player
					: words[3].equals("arrow") ? new Arrow(player) : new Trident(player);
			EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, players.get(words[2]));
			pluginManager.callEvent(event);
			System.out.println(words[1] + " hit " + words[2] + (event.isCancelled() ? ": cancelled" : ": damaged"));
		}
		case "afk" -> pluginManager.callEvent(new AfkStatusChangeEvent(player, Boolean.parseBoolean(words[2])));
		case "wait" -> {
			for (int tick = 0; tick < Integer.parseInt(words[1]); tick++) {
				Thread.sleep(50);
				scheduler.tick();
			}
		}
		// Unlike Bukkit's reload, which loads the plugins anew from their jars, the same plugin
		// objects are enabled again, so their fields keep their values.
		case "reload" -> {
			pluginManager.disablePlugins();
			scheduler.cancelTasks();
			pluginManager.getPlugins().forEach(pluginManager::enablePlugin);
		}
		case "stop" -> {
			pluginManager.disablePlugins();
			return false;
		}
		default -> System.out.println("Unknown console line: " + line);
		}
		return true;
	}

	private Command command(String name) {
		return pluginManager.getPlugins().stream().map(plugin -> plugin.getCommand(name))
				.filter(command -> command != null).findFirst().orElse(null);
	}

	private void dispatch(CommandSender sender, String[] words) {
		Command command = command(words[0]);
		if (command == null) {
			System.out.println("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Loads each jar in plugins/, then reads console lines until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do {
			line = in.readLine();
		} while (server.console(line == null ? "stop" : line));
	}
}
