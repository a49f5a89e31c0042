/* Stand-in for Bukkit's online player, joined from the stand-in server's console. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends CommandSender {

    private InventoryView openInventory;

    public Player(String name, Set<String> permissions) {
        super(name, permissions);
    }

    /** Derived from the name, as an offline-mode server does, so it is the same after a restart. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound);
    }

    /** Prints the inventory's title, then each filled slot. */
    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        sendMessage("opened " + openInventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) sendMessage("  " + slot + " " + inventory.getItem(slot));
        }
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
        sendMessage("closed the inventory");
    }

    /** Null when no inventory is open. */
    public InventoryView getOpenInventory() {
        return openInventory;
    }
}
