/*
 * Handles the staff /tag command. The first argument picks a subcommand, and each subcommand
 * checks its permission and argument count before it reads or writes tags through ConfigManager
 * and TagManager. There are two permission tiers: itztags.admin unlocks every subcommand, while
 * itztags.give unlocks only give and take. Edit and remove also walk the online players,
 * refreshing or unequipping anyone wearing the changed tag. Tab completion follows the same tiers
 * and suggests subcommands, player names or tag names depending on the argument position.
 */
package net.MiveTra.itzTags.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.MiveTra.itzTags.ItzTags;
import net.MiveTra.itzTags.utils.ColorUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TagCommand implements CommandExecutor, TabCompleter {

    private final ItzTags plugin;

    public TagCommand(ItzTags plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Both permissions are read once and reused by every branch. A sender holding neither is
        // stopped at the next check, before any argument is looked at.
        boolean hasAdmin = sender.hasPermission("itztags.admin");
        boolean hasGive = sender.hasPermission("itztags.give");

        if (!hasAdmin && !hasGive) {
            sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou don't have permission!"));
            return true;
        }

        // With no subcommand, the usage line lists only what the sender may run. An admin who also
        // holds itztags.give sees the full admin list.
        if (args.length < 1) {
            if (hasAdmin) {
                sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fUsage: /tag <create/remove/edit/give/take/reload/list>"));
            } else if (hasGive) {
                sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fUsage: /tag <give/take>"));
            }
            return true;
        }

        // Only the subcommand is matched case-insensitively. Tag names, player names and prefixes
        // are passed on exactly as typed.
        switch (args[0].toLowerCase()) {

            case "create":
                if (!hasAdmin) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou don't have permission!"));
                    return true;
                }

                if (args.length < 3) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fUsage: /tag create <name> <prefix>"));
                    return true;
                }

                String name = args[1];
                // The prefix is every argument after the name, joined with single spaces. For
                // example, "/tag create vip &6[VIP] Gold" gives the name "vip" and the prefix
                // "&6[VIP] Gold".
                String prefix = String.join(" ", Arrays.copyOfRange(args, 2, args.length));

                // This existence check stops create from overwriting a tag. Changing an existing
                // prefix goes through edit instead.
                if (plugin.getConfigManager().tagExists(name)) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fTag already exists!"));
                    return true;
                }

                plugin.getConfigManager().saveTag(name, prefix);
                sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fTag &e" + name + " &fcreated!"));
                break;

            case "edit":
                if (!hasAdmin) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou don't have permission!"));
                    return true;
                }

                if (args.length < 3) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fUsage: /tag edit <name> <new prefix>"));
                    return true;
                }

                String editName = args[1];
                String newPrefix = String.join(" ", Arrays.copyOfRange(args, 2, args.length));

                if (!plugin.getConfigManager().tagExists(editName)) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fTag doesn't exist!"));
                    return true;
                }

                // The old prefix is read before saveTag overwrites it, so the summary below can
                // show both values. A null result is printed as "None".
                String oldPrefix = plugin.getConfigManager().getTagPrefix(editName);
                plugin.getConfigManager().saveTag(editName, newPrefix);

                // Update pentru jucătorii online
                String coloredNewPrefix = ColorUtils.colorize(newPrefix);
                for (Player online : Bukkit.getOnlinePlayers()) {
                    String equipped = plugin.getConfigManager().getEquippedTag(online);
                    if (editName.equals(equipped)) {
                        plugin.getConfigManager().setEquippedPrefix(online, coloredNewPrefix);
                        online.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYour tag &e" + editName + " &fprefix has been updated!"));
                    }
                }

                sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fTag &e" + editName + " &fupdated!"));
                // The old prefix is coloured before it is joined to the label, and the outer
                // colorize then handles the label's own codes.
                sender.sendMessage(ColorUtils.colorize("&7Old prefix: " + (oldPrefix != null ? ColorUtils.colorize(oldPrefix) : "&cNone")));
                sender.sendMessage(ColorUtils.colorize("&7New prefix: " + ColorUtils.colorize(newPrefix)));
                break;

            case "remove":
                if (!hasAdmin) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou don't have permission!"));
                    return true;
                }

                if (args.length < 2) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fUsage: /tag remove <name>"));
                    return true;
                }

                String removeName = args[1];

                if (!plugin.getConfigManager().tagExists(removeName)) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fTag doesn't exist!"));
                    return true;
                }

                // The tag is removed from the config first. Then any online player whose equipped
                // tag had that name is unequipped through TagManager and told about it.
                plugin.getConfigManager().removeTag(removeName);

                for (Player online : Bukkit.getOnlinePlayers()) {
                    String equipped = plugin.getConfigManager().getEquippedTag(online);
                    if (removeName.equals(equipped)) {
                        plugin.getTagManager().unequipTag(online);
                        online.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYour tag was removed!"));
                    }
                }

                sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fTag &e" + removeName + " &fremoved!"));
                break;

            case "give":
                if (!hasAdmin && !hasGive) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou don't have permission!"));
                    return true;
                }

                if (args.length < 3) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fUsage: /tag give <player> <name>"));
                    return true;
                }

                // Bukkit.getPlayer only finds online players, so an offline name gives null and
                // ends the command here.
                Player giveTarget = Bukkit.getPlayer(args[1]);
                if (giveTarget == null) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fPlayer not found!"));
                    return true;
                }

                String giveName = args[2];

                // Give checks only that the tag exists. It does not check whether the target
                // already owns the tag. The sender is passed to giveTag along with the target.
                if (!plugin.getConfigManager().tagExists(giveName)) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fTag doesn't exist!"));
                    return true;
                }

                plugin.getTagManager().giveTag(giveTarget, giveName, sender);
                sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fTag &e" + giveName + " &fgiven to " + giveTarget.getName()));
                giveTarget.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou received the tag: &e" + giveName + "&f!"));
                break;

            case "take":
                if (!hasAdmin && !hasGive) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou don't have permission!"));
                    return true;
                }

                if (args.length < 3) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fUsage: /tag take <player> <name>"));
                    return true;
                }

                Player takeTarget = Bukkit.getPlayer(args[1]);
                if (takeTarget == null) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fPlayer not found!"));
                    return true;
                }

                String takeName = args[2];

                // Take checks ownership through playerHasTag instead of tagExists, so the check is
                // about the target's own tags.
                if (!plugin.getConfigManager().playerHasTag(takeTarget, takeName)) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fPlayer doesn't own that tag!"));
                    return true;
                }

                plugin.getTagManager().takeTag(takeTarget, takeName);
                sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fTag &e" + takeName + " &ftaken from " + takeTarget.getName()));
                takeTarget.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYour tag &e" + takeName + " &fwas removed by a staff!"));
                break;

            case "reload":
                if (!hasAdmin) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou don't have permission!"));
                    return true;
                }

                // Reload needs admin and takes no further arguments. Anything after "reload" is
                // ignored.
                plugin.getConfigManager().reload();
                sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fConfig reloaded!"));
                break;

            case "list":
                if (!hasAdmin) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou don't have permission!"));
                    return true;
                }

                // Each entry is printed as its name followed by its prefix. The prefix goes
                // through colorize together with the line, so its colour codes show.
                Map<String, String> tags = plugin.getConfigManager().getAllTags();
                if (tags.isEmpty()) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fNo tags found!"));
                    return true;
                }

                sender.sendMessage(ColorUtils.colorize("&6=== &eAll Tags &6==="));
                for (Map.Entry<String, String> entry : tags.entrySet()) {
                    sender.sendMessage(ColorUtils.colorize("&7- &e" + entry.getKey() + " &7→ &f" + entry.getValue()));
                }
                break;

            // An unknown subcommand gets a hint that lists only the subcommands this sender may
            // use.
            default:
                if (hasAdmin) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fUnknown subcommand! Use: create, remove, edit, give, take, reload, list"));
                } else if (hasGive) {
                    sender.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fUnknown subcommand! Use: give, take"));
                }
                break;
        }

        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                                 @NotNull String alias, @NotNull String[] args) {

        boolean hasAdmin = sender.hasPermission("itztags.admin");
        boolean hasGive = sender.hasPermission("itztags.give");

        // An empty list is returned instead of null, because Bukkit falls back to suggesting
        // online player names when a completer returns null.
        if (!hasAdmin && !hasGive) {
            return new ArrayList<>();
        }

        if (args.length == 1) {
            List<String> subCommands = new ArrayList<>();
            if (hasAdmin) {
                // Admin-only subcommands come first, then give and take. The list is filtered by
                // the lowercased first argument, so typing "re" suggests "remove" and "reload".
                subCommands.addAll(Arrays.asList("create", "remove", "edit", "reload", "list"));
            }
            if (hasAdmin || hasGive) {
                subCommands.addAll(Arrays.asList("give", "take"));
            }
            return subCommands.stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }

        if (args.length == 2) {
            String subCommand = args[0].toLowerCase();

            // For the second argument, give and take suggest online player names, while remove and
            // edit suggest tag names. Both are filtered by case-insensitive prefix.
            if ((subCommand.equals("give") || subCommand.equals("take")) && (hasAdmin || hasGive)) {
                return Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }

            if ((subCommand.equals("remove") || subCommand.equals("edit")) && hasAdmin) {
                return plugin.getConfigManager().getAllTags().keySet().stream()
                        .filter(tag -> tag.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }

        if (args.length == 3) {
            String subCommand = args[0].toLowerCase();
            // The target is looked up here, but only take uses it. It is null when the named
            // player is offline, and then no tags are suggested.
            Player target = Bukkit.getPlayer(args[1]);

            if (subCommand.equals("give") && (hasAdmin || hasGive)) {
                return plugin.getConfigManager().getAllTags().keySet().stream()
                        .filter(tag -> tag.toLowerCase().startsWith(args[2].toLowerCase()))
                        .collect(Collectors.toList());
            }

            // For take, only the target's own tags are suggested, which matches the ownership
            // check in onCommand.
            if (subCommand.equals("take") && target != null && (hasAdmin || hasGive)) {
                return plugin.getConfigManager().getPlayerTags(target).stream()
                        .filter(tag -> tag.toLowerCase().startsWith(args[2].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }

        // Every other position gets no suggestions, including the name for create, the prefix for
        // edit and anything past the third argument.
        return new ArrayList<>();
    }
}
