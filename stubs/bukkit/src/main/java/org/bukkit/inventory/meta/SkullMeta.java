/* Stand-in for Bukkit's meta of a player head, which shows its owner's skin. */
package org.bukkit.inventory.meta;

import org.bukkit.entity.Player;

public class SkullMeta extends ItemMeta {

    private String owner;

    public boolean setOwningPlayer(Player owner) {
        this.owner = owner.getName();
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + " head of " + owner;
    }
}
