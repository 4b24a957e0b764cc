/*
 * A Bukkit plugin that keeps a list of blocked commands under "blocked-cmds" in its config and
 * lets admins edit that list, the chat prefix and the block message through commands. A
 * lowest-priority listener cancels any player command that matches an entry. The forbidden field
 * is shared state: onEnable, blockreload and every incoming command reload it from the config,
 * while blockcmd and unblockcmd change it in place and then write it back whole with saveConfig.
 */
package me.galmelix.Blockedcmds;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	/**
	 * Entries added through blockcmd are stored in upper case, and each entry may span several
	 * words, such as "TP ALL".
	 */
	private List<String> forbidden;

	
	public void onEnable() {
	    System.out.println("Enabled version 1.0");
		getServer().getPluginManager().registerEvents(this, this);
		// The listener is registered before this list is loaded, which is fine because
		// onPreCommand re-reads it anyway.
		forbidden = getConfig().getStringList("blocked-cmds");
	}
	
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Both labels run the same branch. The upper-casing applies to the whole printed list, not
		// to the stored entries.
		if(label.equalsIgnoreCase("blockedcommands") && sender.hasPermission("blockedcommands.admin") || label.equalsIgnoreCase("blockedcmds") && sender.hasPermission("blockedcommands.admin")) {
			 sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>> &e" + forbidden.toString().toUpperCase()));
			 return true;
			}
		if(label.equalsIgnoreCase("blockcmd") && sender.hasPermission("blockedcommands.admin")) {
			StringBuilder setlist = new StringBuilder();
			
			// Each argument gets a leading space, so ["tp","all"] builds " tp all". The
			// replaceFirst below drops the first space and the result is stored as "TP ALL".
			for (int i = 0; i < args.length; i++) {
			    setlist.append(" ").append(args[i]);
			}
			if(args.length == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>> &cPlease specify a command to block."));
				return true;
			}
			
			// contains is case-sensitive, so this duplicate check only matches entries that were
			// stored in upper case.
			if(!forbidden.contains(setlist.toString().replaceFirst(" ", "").toUpperCase())) {
			forbidden.add(setlist.toString().replaceFirst(" ", "").toUpperCase());
			getConfig().set("blocked-cmds", forbidden);
			saveConfig();
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>> &aYou added&8: &e" + setlist.toString().toUpperCase().replaceFirst(" ", "") + " &a to the config file!"));
			return true;
			}else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>> &e" + setlist.toString().toUpperCase().replaceFirst(" ", "") + " &ais already in the list."));
				return true;
			}
			
			
		}
		if(label.equalsIgnoreCase("unblockcmd") && sender.hasPermission("blockedcommands.admin")) {
			StringBuilder setlist = new StringBuilder();
			
			for (int i = 0; i < args.length; i++) {
			    setlist.append(" ").append(args[i]);
			}
			if(args.length == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>> &cPlease specify a command to unblock!"));
				return true;
			}if(forbidden.contains(setlist.toString().replaceFirst(" ", "").toUpperCase())) {
				// remove(Object) deletes only the first equal element, so a duplicate written by
				// hand into the file would remain.
				forbidden.remove(setlist.toString().replaceFirst(" ", "").toUpperCase());
				getConfig().set("blocked-cmds", forbidden);
				saveConfig();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>> &aYou removed&8: &e" + setlist.toString().toUpperCase().replaceFirst(" ", "") + "&a from the config file!"));
				return true;
			}else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>> &e" + setlist.toString().toUpperCase().replaceFirst(" ", "") + " &cis not in the list."));
				return true;
			}
			
		}
		if(label.equalsIgnoreCase("blockreload") && sender.hasPermission("blockedcommands.admin")) {
			reloadConfig();
			// Reassigning the list after reloadConfig makes the field match the file on disk.
			forbidden = getConfig().getStringList("blocked-cmds");
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>> &cConfig reloaded & ArrayList set, You're good to go :D"));
			return true;
		}
                if(label.equalsIgnoreCase("blockprefix") && sender.hasPermission("blockedcommands.admin")) {
			if(args.length == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>>&r "
						+ ChatColor.RED+ "You need to specify a prefix."));
				return true;
			}
                        StringBuilder setlist = new StringBuilder();
			for (int i = 0; i < args.length; i++) {
			    setlist.append(" ").append(args[i]);
			}
                        
                        // The joined text keeps its leading space, so entering "&6Srv" stores the
                        // prefix " &6Srv".
                        String setmotd = setlist.toString();
			getConfig().set("Prefix", setmotd);
			saveConfig();
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix") +"&8&l>> &aPrefix set to : "+setmotd));
		}else if(label.equalsIgnoreCase("blockprefix") && sender.hasPermission("blockedcommands.admin") == false) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix") +" &8&l>> &cYou don't have permission to do this! (ICECMDS.SETPREFIX)"));
                }
		if(label.equalsIgnoreCase("blockmsg") && sender.hasPermission("blockedcommands.admin")) {
			if(args.length == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")+" &8&l>>&r "
						+ ChatColor.RED+ "You need to specify a message."));
				return true;
			}
			 StringBuilder setlist = new StringBuilder();
			for (int i = 0; i < args.length; i++) {
			    setlist.append(" ").append(args[i]);
			}
			String setmotd = setlist.toString();
			getConfig().set("BlockMSG", setmotd);
			saveConfig();
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix") +"&8&l>> &aMessage set to : "+setmotd));
			return true;
		}else if(label.equalsIgnoreCase("blockmsg") && sender.hasPermission("blockedcommands.admin") == false) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix") +" &8&l>> &cYou don't have permission to do this! (ICECMDS.SETMSG)"));
                }
		// Every path returns true, so Bukkit never shows the command's usage text, even to senders
		// without permission.
		return true;
	}
	public void getArgs(String[] args) {
	}
	
	/**
	 * LOWEST priority runs this handler before other handlers of the same event, so they already
	 * see the cancellation.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPreCommand(PlayerCommandPreprocessEvent event) {
		// The list is re-read from the config on every command, so blocked entries take effect
		// without a reload. It is also assigned in onEnable and blockreload.
		forbidden = getConfig().getStringList("blocked-cmds");
		Player p = event.getPlayer();
		// break stops at the first matching entry, so the player gets one message even if several
		// entries match.
		for(String c : forbidden) {
			if(isBlocked(event.getMessage(), c)) {
				event.setCancelled(true);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix") + " &8&l>>&r " + getConfig().getString("BlockMSG")));
				break;
			}
		}
		
		
		
	}

	/**
	 * Worked example: "/Essentials:TP all" against "TP". The direct check compares "Es" with "TP"
	 * and fails. The first word "Essentials:TP" has a colon at index 10, so "TP all" is checked
	 * instead and matches.
	 */
	private static boolean isBlocked(String message, String blocked) {
		String cmd = message.startsWith("/") ? message.substring(1) : message;
		// Collapsing runs of whitespace lets "/tp   all" match the entry "TP ALL".
		cmd = cmd.trim().replaceAll("\\s+", " ");
		String target = blocked.trim().replaceAll("\\s+", " ");
		if (startsWithCommand(cmd, target)) {
			return true;
		}
		int space = cmd.indexOf(' ');
		String name = space < 0 ? cmd : cmd.substring(0, space);
		int colon = name.indexOf(':');
		return colon >= 0 && startsWithCommand(cmd.substring(colon + 1), target);
	}

	private static boolean startsWithCommand(String cmd, String target) {
		// This is a case-insensitive prefix test. regionMatches returns false when cmd is shorter
		// than target, so the charAt below stays in range.
		if (!cmd.regionMatches(true, 0, target, 0, target.length())) {
			return false;
		}
		// Requiring the end of the text or a space rules out partial words: "tpall" does not match
		// "TP".
		return cmd.length() == target.length() || cmd.charAt(target.length()) == ' ';
	}
}
