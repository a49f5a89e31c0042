/*
 * Starts the tags plugin. On enable it writes the default config and builds the three managers. It
 * then passes itself to the listeners, the commands and the placeholder expansion, which reach the
 * managers through the getters below. The static instance lets other code find the running plugin
 * without being handed a reference.
 */
package net.MiveTra.itzTags;

import net.MiveTra.itzTags.commands.TagCommand;
import net.MiveTra.itzTags.commands.TagsCommand;
import net.MiveTra.itzTags.listeners.JoinListener;
import net.MiveTra.itzTags.listeners.MenuListener;
import net.MiveTra.itzTags.managers.ConfigManager;
import net.MiveTra.itzTags.managers.MenuManager;
import net.MiveTra.itzTags.managers.TagManager;
import net.MiveTra.itzTags.placeholders.TagPlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class ItzTags extends JavaPlugin {

    private static ItzTags instance;
    private ConfigManager configManager;
    private TagManager tagManager;
    private MenuManager menuManager;

    @Override
    public void onEnable() {
        // This is set first, so getInstance returns this plugin for any code that runs later in
        // onEnable. Before enable it returns null.
        instance = this;

        // Saves default config
        saveDefaultConfig();

        // Initialises managers
        configManager = new ConfigManager(this);
        // The managers are built before any listener or command is registered, because those reach
        // the managers through the getters and would otherwise get null.
        tagManager = new TagManager(this);
        menuManager = new MenuManager(this);

        // Registers listeners
        getServer().getPluginManager().registerEvents(new JoinListener(this), this);
        getServer().getPluginManager().registerEvents(new MenuListener(this), this);

        // Registers commands
        getCommand("tags").setExecutor(new TagsCommand(this));
        // getCommand returns null for a command that is not declared in plugin.yml, so both names
        // must be declared there.
        getCommand("tag").setExecutor(new TagCommand(this));

        // Registers PlaceholderAPI expansion (doar dacă PlaceholderAPI e prezent)
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // The expansion is built only inside this guard, so the plugin still enables on
            // servers without PlaceholderAPI.
            new TagPlaceholderExpansion(this).register();
            getLogger().info("PlaceholderAPI expansion registered!");
        } else {
            // Without PlaceholderAPI the rest of the plugin still works, but the placeholder is
            // left unresolved wherever it is used.
            getLogger().warning("PlaceholderAPI not found! %itztags_tag% placeholder will not work!");
        }

        getLogger().info("ItzTags has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("ItzTags has been disabled!");
    }

    /**
     * This is null until onEnable has run.
     */
    public static ItzTags getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public MenuManager getMenuManager() {
        return menuManager;
    }
}
