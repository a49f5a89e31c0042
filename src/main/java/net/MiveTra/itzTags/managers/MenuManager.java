/*
 * Builds and opens a paged 54-slot tags menu in which one player views another player's tags (or
 * their own). The owned tags are split into pages of 28. Each page draws a glass border, a head
 * with the target's counts, tag items in the interior, and navigation and close buttons in the
 * bottom row. MenuListener matches and parses the title, button names and lore texts to route
 * clicks, so their wording must stay in step with it.
 */
package net.MiveTra.itzTags.managers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.MiveTra.itzTags.ItzTags;
import net.MiveTra.itzTags.utils.ColorUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class MenuManager {

    private final ItzTags plugin;
    /**
     * Matches the interior: four rows of seven slots between the border columns.
     */
    private final int ITEMS_PER_PAGE = 28;

    public MenuManager(ItzTags plugin) {
        this.plugin = plugin;
    }

    public void openTagsMenu(Player viewer, Player target, int page) {
        List<String> ownedTags = new ArrayList<>(plugin.getConfigManager().getPlayerTags(target));
        String equipped = plugin.getConfigManager().getEquippedTag(target);

        // Pages are zero-based: 30 tags give ceil(30/28) = 2 pages, and page 1 covers indices 28
        // to 29; an empty list still counts as one page.
        int totalPages = (int) Math.ceil((double) ownedTags.size() / ITEMS_PER_PAGE);
        if (totalPages == 0) totalPages = 1;

        int start = page * ITEMS_PER_PAGE;
        int end = Math.min(start + ITEMS_PER_PAGE, ownedTags.size());

        Inventory gui = Bukkit.createInventory(
                null,
                54,
                ColorUtils.colorize("&8&l" + target.getName() + "'s Tags &7(" + (page + 1) + "/" + totalPages + ")")
        );

        ItemStack borderGlass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta borderMeta = borderGlass.getItemMeta();
        borderMeta.setDisplayName(" ");
        borderGlass.setItemMeta(borderMeta);

        // Four loops fill the top row, bottom row, left column (9, 18 ... 45) and right column
        // (17, 26 ... 53); items placed later at 3, 4, 5, 48, 49 and 50 overwrite border slots.
        for (int i = 0; i < 9; i++) {
            gui.setItem(i, borderGlass);
        }

        for (int i = 45; i < 54; i++) {
            gui.setItem(i, borderGlass);
        }

        for (int i = 9; i <= 45; i += 9) {
            gui.setItem(i, borderGlass);
        }

        for (int i = 17; i <= 53; i += 9) {
            gui.setItem(i, borderGlass);
        }

        ItemStack accentGlass = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        ItemMeta accentMeta = accentGlass.getItemMeta();
        accentMeta.setDisplayName(" ");
        accentGlass.setItemMeta(accentMeta);

        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta headMeta = (SkullMeta) head.getItemMeta();
        headMeta.setOwningPlayer(target);
        headMeta.setDisplayName(ColorUtils.colorize("&6&l" + target.getName()));

        List<String> headLore = new ArrayList<>();
        headLore.add(ColorUtils.colorize("&7Owned Tags: &e" + ownedTags.size()));
        headLore.add(ColorUtils.colorize("&7Equipped: &a" + (equipped != null ? equipped : "&cNone")));

        // The admin hint depends on the viewer's permission, not on whose menu it is.
        if (viewer.hasPermission("itztags.admin")) {
            headLore.add("");
            headLore.add(ColorUtils.colorize("&7/admin &e/tag give " + target.getName() + " <tag> &7to add tags"));
        }

        headMeta.setLore(headLore);
        head.setItemMeta(headMeta);
        gui.setItem(4, head);

        gui.setItem(3, accentGlass);
        gui.setItem(5, accentGlass);

        // Slot 10 is the first interior slot, one row down and one column in.
        int slotIndex = 10;
        for (int i = start; i < end; i++) {
            String tagName = ownedTags.get(i);
            String prefix = plugin.getConfigManager().getTagPrefix(tagName);
            boolean isEquipped = tagName.equals(equipped);

            // Equipped tags get lime wool and the EQUIPPED line, others a name tag and CLICK TO
            // EQUIP; MenuListener relies on both the material and this lore text.
            Material mat = isEquipped ? Material.LIME_WOOL : Material.NAME_TAG;
            ItemStack item = new ItemStack(mat);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ColorUtils.colorize("&" + (isEquipped ? "a&l" : "6") + tagName));

            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add(ColorUtils.colorize("&7Prefix: " + (prefix != null ? ColorUtils.colorize(prefix) : "&cNone")));
            lore.add("");

            if (isEquipped) {
                lore.add(ColorUtils.colorize("&a&l✔ EQUIPPED"));
            } else {
                lore.add(ColorUtils.colorize("&e&l▶ CLICK TO EQUIP"));
            }

            meta.setLore(lore);
            item.setItemMeta(meta);

            // Skip the left and right border columns
            while (slotIndex % 9 == 0 || slotIndex % 9 == 8) {
                slotIndex++;
            }

            // After slot 16, the index skips 17 and 18 to reach 19, so 28 items end at slot 43 and
            // never reach the bottom row.
            gui.setItem(slotIndex, item);
            slotIndex++;
        }

        if (page > 0) {
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta prevMeta = prev.getItemMeta();
            prevMeta.setDisplayName(ColorUtils.colorize("&a&l◀ PREVIOUS PAGE"));
            // page is zero-based, so its value is the one-based number of the previous page: page
            // 1 (shown as 2) says "Go to page 1".
            prevMeta.setLore(Arrays.asList(ColorUtils.colorize("&7Go to page " + page)));
            prev.setItemMeta(prevMeta);
            gui.setItem(48, prev);
        }

        // Next appears only when a later page exists; with a single page neither arrow is drawn.
        if (page < totalPages - 1) {
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta nextMeta = next.getItemMeta();
            nextMeta.setDisplayName(ColorUtils.colorize("&a&lNEXT PAGE ▶"));
            nextMeta.setLore(Arrays.asList(ColorUtils.colorize("&7Go to page " + (page + 2))));
            next.setItemMeta(nextMeta);
            gui.setItem(50, next);
        }

        ItemStack close = new ItemStack(Material.BARRIER);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ColorUtils.colorize("&c&lCLOSE"));
        closeMeta.setLore(Arrays.asList(ColorUtils.colorize("&7Click to close menu")));
        close.setItemMeta(closeMeta);
        gui.setItem(49, close);

        viewer.openInventory(gui);
    }
}
