// Stand-in for Bukkit's Player: a named player holding permissions; what it is sent is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends Entity implements CommandSender, ProjectileSource {
	private final String name;
	private final Set<String> permissions;
	private Location location = new Location(0, 0, 0);

	public Player(String name, Set<String> permissions) {
		super(EntityType.PLAYER);
		this.name = name;
		this.permissions = permissions;
	}

	/** The same name always gives the same UUID. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only the names given at join count; Bukkit also grants permissions whose plugin.yml
		// default allows them, such as ones defaulting to true.
		return permissions.contains(permission);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[" + name + "] sound " + sound);
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}
}
