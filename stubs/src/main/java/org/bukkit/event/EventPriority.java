// Stand-in for the Bukkit API: handlers run from first to last constant.
package org.bukkit.event;

public enum EventPriority {
	LOWEST
}
