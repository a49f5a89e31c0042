/*
 * Reads and writes the plugin config, which serves as the tag store. Tag definitions live under
 * "tags.<name>" with a name and a raw prefix. Per-player data under "players.<uuid>" holds the
 * owned tag list, the last known name, the equipped tag name and its colorized prefix. Each method
 * that changes data saves the config to disk right after. TagManager and MenuManager read and
 * change this data through these methods.
 */
package net.MiveTra.itzTags.managers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.MiveTra.itzTags.ItzTags;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ConfigManager {

    private final ItzTags plugin;

    public ConfigManager(ItzTags plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates or overwrites the tag; the prefix is stored raw and only colorized when equipped.
     */
    public void saveTag(String name, String prefix) {
        FileConfiguration config = plugin.getConfig();
        config.set("tags." + name + ".name", name);
        config.set("tags." + name + ".prefix", prefix);
        plugin.saveConfig();
    }

    public void removeTag(String name) {
        FileConfiguration config = plugin.getConfig();
        // Setting the section to null deletes the whole tag entry, name and prefix together.
        config.set("tags." + name, null);

        ConfigurationSection players = config.getConfigurationSection("players");
        if (players != null) {
            for (String uuid : players.getKeys(false)) {
                // Each player's owns list is edited and written back with set, so the removal
                // persists.
                List<String> owns = players.getStringList(uuid + ".owns");
                owns.remove(name);
                players.set(uuid + ".owns", owns);
                // Online wearers are unequipped and told by the caller; offline ones are cleared here.
                if (name.equals(players.getString(uuid + ".equipped")) && Bukkit.getPlayer(UUID.fromString(uuid)) == null) {
                    players.set(uuid + ".equipped", null);
                    players.set(uuid + ".equipped_prefix", null);
                }
            }
        }
        plugin.saveConfig();
    }

    /**
     * Maps each tag name to its raw prefix; an empty map results when no tags section exists, and
     * iteration order is HashMap order, not config order.
     */
    public Map<String, String> getAllTags() {
        Map<String, String> tags = new HashMap<>();
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("tags");

        if (section != null) {
            for (String key : section.getKeys(false)) {
                String prefix = section.getString(key + ".prefix");
                tags.put(key, prefix);
            }
        }
        return tags;
    }

    public void addTagToPlayer(Player player, String tagName) {
        String uuid = player.getUniqueId().toString();
        FileConfiguration config = plugin.getConfig();

        List<String> owns = config.getStringList("players." + uuid + ".owns");

        // Silently refuses past MAX_TAGS (28); giveTag checks the same limit first so it can tell
        // the sender.
        if (owns.size() >= TagManager.MAX_TAGS) {
            return;
        }

        // A duplicate is a no-op and nothing is saved; the player's current name is recorded only
        // when a tag is actually added.
        if (!owns.contains(tagName)) {
            owns.add(tagName);
            config.set("players." + uuid + ".owns", owns);
            config.set("players." + uuid + ".name", player.getName());
            plugin.saveConfig();
        }
    }

    public void removeTagFromPlayer(Player player, String tagName) {
        String uuid = player.getUniqueId().toString();
        FileConfiguration config = plugin.getConfig();

        List<String> owns = config.getStringList("players." + uuid + ".owns");
        owns.remove(tagName);
        config.set("players." + uuid + ".owns", owns);

        String equipped = config.getString("players." + uuid + ".equipped");
        // Losing the equipped tag also clears its stored name and prefix, so the player does not
        // keep wearing a tag they no longer own.
        if (tagName.equals(equipped)) {
            config.set("players." + uuid + ".equipped", null);
            config.set("players." + uuid + ".equipped_prefix", null);
        }

        plugin.saveConfig();
    }

    public List<String> getPlayerTags(Player player) {
        String uuid = player.getUniqueId().toString();
        // Returns an empty list when the player has no data, so callers need no null check.
        return plugin.getConfig().getStringList("players." + uuid + ".owns");
    }

    public boolean playerHasTag(Player player, String tagName) {
        return getPlayerTags(player).contains(tagName);
    }

    public String getEquippedTag(Player player) {
        String uuid = player.getUniqueId().toString();
        return plugin.getConfig().getString("players." + uuid + ".equipped");
    }

    public void setEquippedTag(Player player, String tagName) {
        String uuid = player.getUniqueId().toString();
        // Passing null removes the key, which is how unequipTag clears the equipped tag.
        plugin.getConfig().set("players." + uuid + ".equipped", tagName);
        plugin.saveConfig();
    }

    public String getEquippedPrefix(Player player) {
        String uuid = player.getUniqueId().toString();
        return plugin.getConfig().getString("players." + uuid + ".equipped_prefix");
    }

    public void setEquippedPrefix(Player player, String prefix) {
        String uuid = player.getUniqueId().toString();
        plugin.getConfig().set("players." + uuid + ".equipped_prefix", prefix);
        plugin.saveConfig();
    }

    public boolean tagExists(String name) {
        // True whenever the tag section exists, even if its prefix is missing, in which case
        // getTagPrefix returns null.
        return plugin.getConfig().contains("tags." + name);
    }

    public String getTagPrefix(String name) {
        return plugin.getConfig().getString("tags." + name + ".prefix");
    }

    public void reload() {
        plugin.reloadConfig();
    }
}
