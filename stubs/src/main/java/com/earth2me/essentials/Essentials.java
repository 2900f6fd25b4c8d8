// Stand-in for the Essentials plugin, which the server enables before any other.
package com.earth2me.essentials;

import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
}
