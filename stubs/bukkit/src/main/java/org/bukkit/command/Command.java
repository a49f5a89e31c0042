/* Stand-in for Bukkit's plugin command: a command declared in a plugin.yml, run by its executor. */
package org.bukkit.command;

public class Command {

    private CommandExecutor executor;

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
