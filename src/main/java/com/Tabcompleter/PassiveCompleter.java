package com.Tabcompleter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import com.Main;

/**
 * Completes the first argument of /passive to its only subcommand, reload, for senders allowed to
 * use it.
 */
public class PassiveCompleter implements TabCompleter {
	private Main plugin;

	public PassiveCompleter(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		List<String> completions = new ArrayList<String>();
		if (args.length == 1 && sender.hasPermission("passivemode.reload")
				&& "reload".startsWith(args[0].toLowerCase())) {
			completions.add("reload");
		}
		return completions;
	}
}
