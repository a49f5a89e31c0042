/* Stand-in for Bukkit's location: the stand-in server has no world, so a place holds nothing. */
package org.bukkit;

public class Location {
}
