package net.MiveTra.itzTags.listeners;

import net.MiveTra.itzTags.ItzTags;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    private final ItzTags plugin;

    public JoinListener(ItzTags plugin) {
        this.plugin = plugin;
    }

    // Refreshes the worn prefix, in case the tag was edited while the player was away.
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        plugin.getTagManager().applyTagOnJoin(event.getPlayer());
    }
}
