// Stand-in for the Bukkit API: registers listeners' handlers and calls them in priority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<EventPriority, Map<Method, Listener>> handlers = new TreeMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null) {
				handlers.computeIfAbsent(handler.priority(), priority -> new LinkedHashMap<>()).put(method, listener);
			}
		}
	}

	public void callEvent(Object event) throws Exception {
		for (Map<Method, Listener> byPriority : handlers.values()) {
			for (Map.Entry<Method, Listener> handler : byPriority.entrySet()) {
				// Every handler gets every event here; Bukkit calls only handlers whose parameter
				// type matches the event.
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}
}
