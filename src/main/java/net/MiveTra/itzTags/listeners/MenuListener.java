/*
 * Handles clicks in the tags menu that MenuManager builds. It recognizes the menu only by the "'s
 * Tags" text in its title and cancels every click there. The clicked item's display name or lore
 * selects the action: close, page back, page forward, or toggle a tag. The target player and page
 * are parsed back out of the title, and each page or tag action reopens the menu through
 * openTagsMenu so the new state shows.
 */
package net.MiveTra.itzTags.listeners;

import net.MiveTra.itzTags.ItzTags;
import net.MiveTra.itzTags.utils.ColorUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuListener implements Listener {

    private final ItzTags plugin;

    public MenuListener(ItzTags plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();
        String title = event.getView().getTitle();

        if (!title.contains("'s Tags")) return;

        // Cancelled before any item checks, so even clicks on empty slots or border glass never
        // move items.
        event.setCancelled(true);

        if (event.getCurrentItem() == null) return;

        ItemStack clicked = event.getCurrentItem();
        ItemMeta meta = clicked.getItemMeta();

        if (meta == null) return;

        String displayName = meta.getDisplayName();

        if (displayName.contains("CLOSE")) {
            player.closeInventory();
            return;
        }

        if (displayName.contains("PREVIOUS PAGE")) {
            // The title ends in "(page/total)" with a one-based page; "(3/5)" yields "3", so
            // currentPage is zero-based 2 and this button opens page 1.
            String pageInfo = title.split("\\(")[1].replace(")", "");
            int currentPage = Integer.parseInt(pageInfo.split("/")[0].trim()) - 1;
            // Everything before "'s" is the target name once the bold dark-gray prefix is removed,
            // in raw or colorized form; if that player is offline the viewer is used instead.
            String targetName = title.split("'s")[0].replace("&8&l", "").replace(ColorUtils.colorize("&8&l"), "");
            Player target = plugin.getServer().getPlayer(targetName);
            if (target == null) target = player;

            plugin.getMenuManager().openTagsMenu(player, target, currentPage - 1);
            return;
        }

        if (displayName.contains("NEXT PAGE")) {
            String pageInfo = title.split("\\(")[1].replace(")", "");
            int currentPage = Integer.parseInt(pageInfo.split("/")[0].trim()) - 1;
            String targetName = title.split("'s")[0].replace("&8&l", "").replace(ColorUtils.colorize("&8&l"), "");
            Player target = plugin.getServer().getPlayer(targetName);
            if (target == null) target = player;

            plugin.getMenuManager().openTagsMenu(player, target, currentPage + 1);
            return;
        }

        // These are the two materials MenuManager uses for unequipped and equipped tag items, so
        // glass panes and the head fall through here.
        if ((clicked.getType() == Material.NAME_TAG || clicked.getType() == Material.LIME_WOOL) && meta.getLore() != null) {
            // Stripping colors from the display name gives back the tag name MenuManager wrote
            // after its color codes.
            String tagName = ColorUtils.stripColor(displayName);
            String targetName = title.split("'s")[0].replace("&8&l", "").replace(ColorUtils.colorize("&8&l"), "");
            Player target = plugin.getServer().getPlayer(targetName);
            if (target == null) target = player;
            // The lore's action line decides the toggle: an unequipped item equips on the target,
            // and the equipped one unequips it.
            if (meta.getLore().toString().contains("CLICK TO EQUIP")) {
                plugin.getTagManager().equipTag(target, tagName);
                player.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou equipped tag: &e" + tagName));
                refreshMenu(player, title);
            }
            else if (meta.getLore().toString().contains("EQUIPPED")) {
                plugin.getTagManager().unequipTag(target);
                player.sendMessage(ColorUtils.colorize("§f[§6I§etz§6T§eag§f] §7-> §fYou unequipped your tag"));
                refreshMenu(player, title);
            }
        }
    }

    /**
     * Reopens the page the click came from by reparsing the old title, so the toggled item redraws
     * with its new material and lore.
     */
    private void refreshMenu(Player player, String title) {
        String pageInfo = title.split("\\(")[1].replace(")", "");
        int currentPage = Integer.parseInt(pageInfo.split("/")[0].trim()) - 1;
        String targetName = title.split("'s")[0].replace("&8&l", "").replace(ColorUtils.colorize("&8&l"), "");
        Player target = plugin.getServer().getPlayer(targetName);
        if (target == null) target = player;

        plugin.getMenuManager().openTagsMenu(player, target, currentPage);
    }
}
