/* Stand-in for Bukkit's item types: the ones plugins here use. */
package org.bukkit;

public enum Material {
    ARROW, BARRIER, GRAY_STAINED_GLASS_PANE, LIME_WOOL, NAME_TAG, PLAYER_HEAD, YELLOW_STAINED_GLASS_PANE
}
