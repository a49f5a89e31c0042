/*
 * Opens the tags menu, always starting at page 0. With no arguments a player opens the menu for
 * themselves. With a player name an admin opens that target's menu and views it in their own
 * window.
 */
package net.MiveTra.itzTags.commands;

import net.MiveTra.itzTags.ItzTags;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class TagsCommand implements CommandExecutor {

    private final ItzTags plugin;

    public TagsCommand(ItzTags plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // The self-menu path needs no permission. Only a non-player sender is refused.
        if (args.length == 0) {
            // Open GUI for self
            if (sender instanceof Player player) {
                plugin.getMenuManager().openTagsMenu(player, player, 0);
                return true;
            }
            sender.sendMessage("§f[§6I§etz§6T§eag§f] §7-> §fOnly players can open tags menu!");
            return true;
        }

        // Any argument needs admin. Only the first argument is read and the rest are ignored.
        if (!sender.hasPermission("itztags.admin")) {
            sender.sendMessage("§f[§6I§etz§6T§eag§f] §7-> §fYou don't have permission!");
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage("§f[§6I§etz§6T§eag§f] §7-> §fPlayer not found!");
            return true;
        }

        // The console is refused only after the target lookup has succeeded, so it can still get
        // "Player not found".
        if (sender instanceof Player player) {
            plugin.getMenuManager().openTagsMenu(player, target, 0);
        } else {
            sender.sendMessage("§f[§6I§etz§6T§eag§f] §7-> §fConsole cannot open GUI!");
        }

        return true;
    }
}
