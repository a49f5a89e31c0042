/*
 * Drives the tags menu through StandInServer: opening it for oneself or, with itztags.admin, for
 * another player; wearing and taking off a tag by clicking it; paging past 28 tags; and refusing
 * the console or requests without permission. Each test reads the printed lines, in which an open
 * menu is listed slot by slot and a click that is not cancelled shows up as "took".
 */
package net.MiveTra.itzTags;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.MiveTra.itzTags.StandInServer.count;
import static net.MiveTra.itzTags.StandInServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MenuTest {

    /**
     * Every plugin chat message starts with this prefix.
     */
    static final String P = TagCommandTest.P;

    @TempDir
    Path folder;

    @Test
    void playerOpensTheirOwnMenu() throws Exception {
        String out = run(folder, "join Steve", "tag create vip &6[VIP]", "tag give Steve vip", "as Steve tags");

        assertTrue(out.contains("[Steve] opened §8§lSteve's Tags §7(1/1)\n"), out);
        // Slot 10 is the first tag slot. An owned tag that is not worn shows as a name tag with
        // its prefix and the equip hint.
        assertTrue(out.contains("[Steve]   10 NAME_TAG \"§6vip\" [, §7Prefix: §6[VIP], , §e§l▶ CLICK TO EQUIP]\n"), out);
        assertTrue(out.contains("[Steve]   49 BARRIER \"§c§lCLOSE\""), out);
    }

    @Test
    void adminOpensAnotherPlayersMenuAndAClickWearsTheTagOnThatPlayer() throws Exception {
        String out = run(folder, "join Steve", "join Ann itztags.admin", "tag create vip &6[VIP]", "tag give Steve vip",
                "as Ann tags steve", "click Ann 10", "papi parse Steve [%itztags_tag%]", "papi parse Ann [%itztags_tag%]");

        assertTrue(out.contains("[Ann] opened §8§lSteve's Tags §7(1/1)\n"), out);
        // Slot 4 describes the player whose menu is open, not the viewer, so Ann sees Steve's head
        // and his counts.
        assertTrue(out.contains("[Ann]   4 PLAYER_HEAD \"§6§lSteve\" [§7Owned Tags: §e1, §7Equipped: §a§cNone, , "
                + "§7/admin §e/tag give Steve <tag> §7to add tags] head of Steve\n"), out);
        assertTrue(out.contains("[Ann]   10 LIME_WOOL \"§a§lvip\""), out);
        // The click wore vip on Steve, while Ann, the one clicking, still wears nothing.
        assertTrue(out.contains("[console] [§6[VIP]]\n[console] []\n"), out);
    }

    @Test
    void clickingATagWearsItClickingItAgainTakesItOffAndCloseCloses() throws Exception {
        String out = run(folder, "join Steve", "tag create vip &6[VIP]", "tag give Steve vip", "as Steve tags",
                "click Steve 10", "click Steve 10", "click Steve 0", "click Steve 20", "click Steve 49");

        assertTrue(out.contains("[Steve] sound ENTITY_EXPERIENCE_ORB_PICKUP\n[Steve] " + P + "You equipped tag: §evip\n"), out);
        assertTrue(out.contains("[Steve]   10 LIME_WOOL \"§a§lvip\" [, §7Prefix: §6[VIP], , §a§l✔ EQUIPPED]\n"), out);
        assertTrue(out.contains("[Steve] sound UI_BUTTON_CLICK\n[Steve] " + P + "You unequipped your tag\n"), out);
        // There are three openings: the first command, plus one redraw after each click on slot
        // 10. The clicks on slots 0 and 20 redraw nothing.
        assertEquals(3, count(out, "[Steve] opened §8§lSteve's Tags §7(1/1)\n"), out);
        assertTrue(out.endsWith("[Steve] closed the inventory\n[INFO] [ItzTags] Disabling ItzTags\n"
                + "[INFO] [ItzTags] ItzTags has been disabled!\n[INFO] [PlaceholderAPI] Disabling PlaceholderAPI\n"), out);
        // No "took" line means every click was cancelled, so no item left the menu.
        assertFalse(out.contains("took"), out);
    }

    @Test
    void thirtyTagsFillTwoPagesOfTwentyEight() throws Exception {
        Path config = folder.resolve("plugins/ItzTags/config.yml");
        List<Object> lines = new ArrayList<>(List.of("join Steve"));
        for (int i = 1; i <= 30; i++) {
            lines.addAll(List.of("tag create t" + i + " &7T", "tag give Steve t" + i));
        }
        // Give stops at 28, so this hand edit appends t29 and t30 after t28 in Steve's owned list;
        // the reload below reads them in.
        lines.add((Callable<Path>) () -> Files.writeString(config, Files.readString(config)
                .replace("    - t28\n", "    - t28\n    - t29\n    - t30\n")));
        lines.addAll(List.of("tag reload", "as Steve tags", "click Steve 50", "click Steve 48"));
        String out = run(folder, lines.toArray());

        String[] pages = out.split("\\[Steve] opened ");
        // The split gives the text before the first opening plus three openings: page 1, page 2
        // after the click on slot 50, and page 1 again after the click on slot 48.
        assertEquals(4, pages.length, out);
        assertTrue(pages[1].startsWith("§8§lSteve's Tags §7(1/2)\n"), pages[1]);
        assertEquals(28, count(pages[1], "NAME_TAG"), pages[1]);
        // Page one fills 28 slots from 10 to 43. Page two starts over at slot 10, so t30 sits in
        // 11.
        assertTrue(pages[1].contains("[Steve]   43 NAME_TAG \"§6t28\""), pages[1]);
        assertTrue(pages[1].contains("[Steve]   50 ARROW \"§a§lNEXT PAGE ▶\" [§7Go to page 2]\n"), pages[1]);
        assertTrue(pages[2].startsWith("§8§lSteve's Tags §7(2/2)\n"), pages[2]);
        assertEquals(2, count(pages[2], "NAME_TAG"), pages[2]);
        assertTrue(pages[2].contains("[Steve]   11 NAME_TAG \"§6t30\""), pages[2]);
        assertTrue(pages[2].contains("[Steve]   48 ARROW \"§a§l◀ PREVIOUS PAGE\" [§7Go to page 1]\n"), pages[2]);
        assertTrue(pages[3].startsWith("§8§lSteve's Tags §7(1/2)\n"), pages[3]);
        assertFalse(out.contains("[ERROR]"), out);
    }

    @Test
    void refusesTheConsoleAndOtherPlayersMenusWithoutAdmin() throws Exception {
        // The console is refused both with and without a target name, Steve lacks itztags.admin to
        // open Ann's menu, and Ann names a player who never joined.
        String out = run(folder, "join Steve", "join Ann itztags.admin", "tags", "tags Steve", "as Steve tags Ann",
                "as Ann tags Nobody");

        assertTrue(out.contains("[console] " + P + "Only players can open tags menu!"), out);
        assertTrue(out.contains("[console] " + P + "Console cannot open GUI!"), out);
        assertTrue(out.contains("[Steve] " + P + "You don't have permission!"), out);
        assertTrue(out.contains("[Ann] " + P + "Player not found!"), out);
        assertFalse(out.contains("opened"), out);
    }
}
