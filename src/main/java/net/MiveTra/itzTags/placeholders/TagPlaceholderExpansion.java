package net.MiveTra.itzTags.placeholders;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import net.MiveTra.itzTags.ItzTags;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

// Answers %itztags_tag% with the player's worn, coloured prefix, or "" when they wear none.
public class TagPlaceholderExpansion extends PlaceholderExpansion {

    private final ItzTags plugin;

    public TagPlaceholderExpansion(ItzTags plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "itztags";
    }

    @Override
    public @NotNull String getAuthor() {
        return "MiveTra";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    // Stays registered when PlaceholderAPI reloads, since this plugin registers it only once.
    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        if (player == null) return "";

        if (params.equals("tag")) {
            return plugin.getTagManager().getPlayerTag(player);
        }
        return null;
    }
}
