/* Stand-in for Bukkit's sounds: the ones plugins here play. */
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, UI_BUTTON_CLICK
}
