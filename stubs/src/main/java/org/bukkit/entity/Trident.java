// Stand-in for Bukkit's Trident: a projectile.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Trident extends Projectile {
	public Trident(ProjectileSource shooter) {
		super(EntityType.TRIDENT, shooter);
	}
}
