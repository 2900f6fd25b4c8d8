// Stand-in for Bukkit's Arrow: a projectile.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Arrow extends Projectile {
	public Arrow(ProjectileSource shooter) {
		super(EntityType.ARROW, shooter);
	}
}
