/* Stand-in for PlaceholderAPI's expansion: what a plugin's %identifier_params% placeholders answer. */
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** Whether it stays registered when PlaceholderAPI reloads; the stand-in never reloads. */
    public boolean persist() {
        return false;
    }

    /** Null leaves the placeholder as it is. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        return PlaceholderAPI.register(this);
    }
}
