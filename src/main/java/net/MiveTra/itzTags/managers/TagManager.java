/*
 * Applies ownership and equip changes for online players on top of ConfigManager's stored data,
 * and adds sound feedback. Equipping stores both the tag name and its colorized prefix.
 * getPlayerTag reads that stored prefix back for display, and applyTagOnJoin refreshes it from the
 * current tag definition.
 */
package net.MiveTra.itzTags.managers;

import net.MiveTra.itzTags.ItzTags;
import net.MiveTra.itzTags.utils.ColorUtils;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TagManager {

    private final ItzTags plugin;
    /**
     * Package-visible so ConfigManager.addTagToPlayer enforces the same 28-tag cap, which also
     * equals the menu's tags per page.
     */
    static final int MAX_TAGS = 28;

    public TagManager(ItzTags plugin) {
        this.plugin = plugin;
    }

    public void giveTag(Player player, String tagName, CommandSender sender) {
        int currentTags = plugin.getConfigManager().getPlayerTags(player).size();
        // Checked here so the sender gets a count message; ConfigManager repeats the check but
        // stays silent.
        if (currentTags >= MAX_TAGS) {
            sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §f" + player.getName() + " has &e" + currentTags + "&f/&e" + MAX_TAGS + " &ftags! Cannot give more!"));
            return;
        }

        plugin.getConfigManager().addTagToPlayer(player, tagName);
        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
    }

    public void takeTag(Player player, String tagName) {
        String equipped = plugin.getConfigManager().getEquippedTag(player);
        // Unequipping first plays the click sound and clears the stored tag and prefix before the
        // tag leaves the owned list.
        if (tagName.equals(equipped)) {
            unequipTag(player);
        }
        plugin.getConfigManager().removeTagFromPlayer(player, tagName);
    }

    public void equipTag(Player player, String tagName) {
        String prefix = plugin.getConfigManager().getTagPrefix(tagName);

        // A null prefix means the tag has no definition, so nothing is equipped and no sound
        // plays.
        if (prefix == null) return;

        String coloredPrefix = ColorUtils.colorize(prefix);

        plugin.getConfigManager().setEquippedTag(player, tagName);
        plugin.getConfigManager().setEquippedPrefix(player, coloredPrefix);

        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
    }

    public void equipTag(Player player, String tagName, boolean silent) {
        String prefix = plugin.getConfigManager().getTagPrefix(tagName);

        if (prefix == null) return;

        String coloredPrefix = ColorUtils.colorize(prefix);

        plugin.getConfigManager().setEquippedTag(player, tagName);
        plugin.getConfigManager().setEquippedPrefix(player, coloredPrefix);

        if (!silent) {
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
        }
    }

    public void unequipTag(Player player) {
        plugin.getConfigManager().setEquippedTag(player, null);
        plugin.getConfigManager().setEquippedPrefix(player, null);

        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
    }

    public void applyTagOnJoin(Player player) {
        String equipped = plugin.getConfigManager().getEquippedTag(player);
        // Recomputes the stored prefix from the tag's current definition so prefix edits show
        // after rejoin; if the tag was deleted, the old stored prefix is kept.
        if (equipped != null) {
            String prefix = plugin.getConfigManager().getTagPrefix(equipped);
            if (prefix != null) {
                String coloredPrefix = ColorUtils.colorize(prefix);
                plugin.getConfigManager().setEquippedPrefix(player, coloredPrefix);
            }
        }
    }

    public String getPlayerTag(Player player) {
        String prefix = plugin.getConfigManager().getEquippedPrefix(player);
        // Returns an empty string rather than null, so callers can prepend it to a name directly.
        return prefix != null ? prefix : "";
    }
}
