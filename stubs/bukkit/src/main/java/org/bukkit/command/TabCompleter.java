/* Stand-in for Bukkit's tab completer: a null answer falls back to the online players' names. */
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
