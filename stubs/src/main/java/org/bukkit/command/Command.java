// Stand-in for the Bukkit API: a command from plugin.yml.
package org.bukkit.command;

public class Command {
}
