/*
 * Stand-in for a Minecraft server with the Bukkit API, so that plugins can be tried and tested
 * without one. It loads the plugin jars in plugins/ by their plugin.yml, enables them, then reads
 * console lines until "stop" or the end of input, and prints all that reaches a player or the
 * console. The lines: "join NAME [PERMISSION...]", "as NAME COMMAND [ARGS...]", "click NAME SLOT",
 * "tab NAME|console COMMAND [ARGS...]", "stop"; any other line is a console command.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender("console", null);

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<URL> plugins = new ArrayList<>();
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) plugins.add(jar.toURI().toURL());
        }
        new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8))
                .start(plugins, new BufferedReader(new InputStreamReader(System.in, UTF_8)));
    }

    /** Loads and enables the plugins at these jars or class folders, runs the console lines, then disables them. */
    public void start(List<URL> plugins, BufferedReader console) throws Exception {
        pluginManager.loadPlugins(this, plugins);
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            try {
                handle(line);
            } catch (Exception e) {
                // A failing line is printed as one [ERROR] line with its cause, and the loop goes
                // on. On a real Bukkit server, the sender of a failing command is told that an
                // internal error occurred.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                print("[ERROR] '" + line + "' failed: " + cause);
            }
        }
        pluginManager.disablePlugins();
    }

    private void handle(String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> {
                String[] permissions = line.split(" ");
                Player player = new Player(words[1], new HashSet<>(Arrays.asList(permissions).subList(2, permissions.length)));
                players.put(words[1].toLowerCase(), player);
                print("[INFO] " + words[1] + " joined the game");
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "as" -> dispatch(online(words[1]), words[2]);
            case "click" -> {
                Player player = online(words[1]);
                InventoryView view = player.getOpenInventory();
                if (view == null) throw new IllegalStateException(words[1] + " has no inventory open");
                int slot = Integer.parseInt(words[2]);
                InventoryClickEvent event = new InventoryClickEvent(player, view, slot);
                ItemStack item = event.getCurrentItem();
                pluginManager.callEvent(event);
                // An uncancelled click removes the item from the menu and prints it as taken. On a
                // real server, the item would move to the player's cursor.
                if (!event.isCancelled() && item != null) {
                    view.getTopInventory().setItem(slot, null);
                    print("[" + player.getName() + "] took " + item);
                }
            }
            case "tab" -> {
                CommandSender sender = words[1].equals("console") ? console : online(words[1]);
                String[] parts = words[2].split(" ", -1);
                Command command = command(parts[0]);
                if (command == null) throw new IllegalArgumentException("Unknown command " + parts[0]);
                String[] args = Arrays.copyOfRange(parts, 1, parts.length);
                List<String> completions = command.getExecutor() instanceof TabCompleter completer
                        ? completer.onTabComplete(sender, command, parts[0], args) : null;
                if (completions == null) {
                    String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
                    completions = players.values().stream().map(Player::getName)
                            .filter(name -> name.toLowerCase().startsWith(last)).collect(Collectors.toList());
                }
                print("[" + sender.getName() + "] tab " + completions);
            }
            default -> dispatch(console, line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command command = command(parts[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        // The returned boolean is ignored, so false prints no usage line, unlike Bukkit, which
        // sends the command's usage from plugin.yml.
        command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private Command command(String label) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            Command command = plugin.getCommand(label.toLowerCase());
            if (command != null) return command;
        }
        return null;
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Prints a line to the server's console output. */
    public void print(String line) {
        out.println(line);
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    /** Finds an online player by name, ignoring case. */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    /** Finds an online player by their unique id. */
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
