/* Stand-in for Bukkit's listener: its @EventHandler methods get the events they take. */
package org.bukkit.event;

public interface Listener {
}
