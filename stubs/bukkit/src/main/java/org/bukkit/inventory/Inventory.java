/* Stand-in for Bukkit's inventory: its slots, from 0 to size - 1. */
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** A slot outside 0 to size - 1 throws, as in a real inventory. */
    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
