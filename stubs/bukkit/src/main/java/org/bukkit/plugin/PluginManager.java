/* Stand-in for Bukkit's plugin manager: loads and enables the plugins, and hands events to their listeners. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(Listener listener, Method method) {
    }

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    /** Loads the plugins at these jars or class folders by their plugin.yml, then enables them. */
    public void loadPlugins(Server server, List<URL> locations) throws Exception {
        ClassLoader loader = new URLClassLoader(locations.toArray(new URL[0]), getClass().getClassLoader());
        for (URL location : locations) {
            URL base = location.getPath().endsWith("/") ? location : new URL("jar:" + location + "!/");
            PluginDescriptionFile description;
            try (InputStream in = new URL(base, "plugin.yml").openStream()) {
                description = new PluginDescriptionFile(in);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(server, description, base);
            plugins.put(description.getName(), plugin);
        }
        for (JavaPlugin plugin : plugins.values()) {
            plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            plugin.onEnable();
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
        }
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    /**
     * The plugin argument is ignored, and every annotated public method is kept without Bukkit's
     * check that it takes one event.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
        }
    }

    /** Hands the event to each handler whose method takes its type. */
    public void callEvent(Object event) throws Exception {
        for (Handler handler : handlers) {
            // Handlers run in registration order with no priorities, and a handler's exception
            // reaches the caller, where Bukkit logs it.
            if (handler.method().getParameterTypes()[0].isInstance(event)) handler.method().invoke(handler.listener(), event);
        }
    }
}
