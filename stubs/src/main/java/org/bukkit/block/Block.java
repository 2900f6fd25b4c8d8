// Stand-in for Bukkit's Block: a block of the world, named as a type only.
package org.bukkit.block;

public interface Block {
}
