/*
 * Checks the /tag admin commands end to end on StandInServer: create, edit, remove, give, take,
 * reload and list, along with the three permission tiers, the refusal messages and tab completion.
 * Tests assert on the printed lines and on the config.yml the plugin saves in the temporary
 * folder. Some tests run the server twice on one folder, so that the second session starts from
 * what the first one saved.
 */
package net.MiveTra.itzTags;

import java.io.IOException;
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

class TagCommandTest {

    /**
     * Every message from the plugin starts with this chat prefix, so assertions join it to the
     * expected text.
     */
    static final String P = "§f[§6I§etz§6T§eag§f] §7-> §f";

    @TempDir
    Path folder;

    /**
     * Reads the file as saved on disk, which is what carries over between runs and what a reload
     * reads.
     */
    private String config() throws IOException {
        return Files.readString(folder.resolve("plugins/ItzTags/config.yml"));
    }

    @Test
    void createTakesTheRestOfTheLineAsThePrefix() throws Exception {
        // The prefix keeps its spaces and & codes; the config stores it as written, uncoloured.
        String out = run(folder, "tag create vip &6[VIP] Gold");

        assertTrue(out.contains("[console] " + P + "Tag §evip §fcreated!"), out);
        assertTrue(config().contains("prefix: '&6[VIP] Gold'"), config());
    }

    @Test
    void editRefreshesTheWearersPrefixAndShowsTheOldAndNewOnes() throws Exception {
        String out = run(folder, "join Steve", "tag create vip &6[VIP]", "tag give Steve vip", "as Steve tags",
                "click Steve 10", "tag edit vip &c[VIP]", "papi parse Steve %itztags_tag%");

        assertTrue(out.contains("[Steve] " + P + "Your tag §evip §fprefix has been updated!"), out);
        // The old and new prefixes go to the console that made the edit, and the placeholder then
        // shows the new one at once, without Steve rejoining.
        assertTrue(out.contains("[console] §7Old prefix: §6[VIP]\n[console] §7New prefix: §c[VIP]\n[console] §c[VIP]\n"), out);
    }

    @Test
    void removeDropsTheTagEverywhereAndUnequipsItsWearers() throws Exception {
        // The first run leaves Ann owning and wearing vip. In the second run she is offline, so
        // removing vip must also clear her saved entries, as the absence of "vip" in the config
        // shows.
        run(folder, "join Ann", "tag create vip &6[VIP]", "tag give Ann vip", "as Ann tags", "click Ann 10");

        String out = run(folder, "join Steve", "tag give Steve vip", "as Steve tags", "click Steve 10", "tag remove vip",
                "papi parse Steve [%itztags_tag%]");

        assertTrue(out.contains("[Steve] " + P + "Your tag was removed!"), out);
        assertTrue(out.contains("[console] " + P + "Tag §evip §fremoved!\n[console] []\n"), out);
        assertFalse(config().contains("vip"), config());
    }

    @Test
    void giveAddsTheTagToAnOnlinePlayer() throws Exception {
        String out = run(folder, "join Steve", "tag create vip &6[VIP]", "tag give Steve vip");

        assertTrue(out.contains("[Steve] sound ENTITY_EXPERIENCE_ORB_PICKUP"), out);
        assertTrue(out.contains("[console] " + P + "Tag §evip §fgiven to Steve"), out);
        assertTrue(out.contains("[Steve] " + P + "You received the tag: §evip§f!"), out);
        assertTrue(config().contains("- vip"), config());
    }

    @Test
    void giveStopsAtTwentyEightTags() throws Exception {
        List<Object> lines = new ArrayList<>(List.of("join Steve"));
        // There are 29 create-and-give pairs, and the 29th give is refused because Steve already
        // owns 28 tags.
        for (int i = 1; i <= 29; i++) {
            lines.addAll(List.of("tag create t" + i + " &7T", "tag give Steve t" + i));
        }
        String out = run(folder, lines.toArray());

        assertTrue(out.contains("[console] " + P + "Steve has §e28§f/§e28 §ftags! Cannot give more!"), out);
        assertTrue(config().contains("- t28"));
        assertFalse(config().contains("- t29"));
    }

    @Test
    void takeUnequipsAWornTag() throws Exception {
        String out = run(folder, "join Steve", "tag create vip &6[VIP]", "tag give Steve vip", "as Steve tags",
                "click Steve 10", "tag take Steve vip", "papi parse Steve [%itztags_tag%]");

        assertTrue(out.contains("[Steve] sound UI_BUTTON_CLICK"), out);
        assertTrue(out.contains("[console] " + P + "Tag §evip §ftaken from Steve"), out);
        assertTrue(out.contains("[Steve] " + P + "Your tag §evip §fwas removed by a staff!\n[console] []\n"), out);
    }

    @Test
    void reloadShowsAHandEditOfTheConfig() throws Exception {
        Path config = folder.resolve("plugins/ItzTags/config.yml");
        // The Callable runs between the commands and overwrites config.yml with only an mvp tag,
        // as a hand edit made while the server is up.
        String out = run(folder, "tag create vip &6[VIP]",
                (Callable<Path>) () -> Files.writeString(config, "tags:\n  mvp:\n    prefix: '&b[MVP]'\n"),
                "tag reload", "tag list");

        // Only the output after the reload counts, since the earlier create message names vip.
        String afterReload = out.substring(out.indexOf("Config reloaded!"));
        assertTrue(afterReload.contains("[console] §7- §emvp §7→ §f§b[MVP]"), out);
        assertFalse(afterReload.contains("vip"), out);
    }

    @Test
    void listShowsEachTagWithItsPrefix() throws Exception {
        String out = run(folder, "tag create vip &6[VIP]", "tag list");

        assertTrue(out.contains("[console] §6=== §eAll Tags §6===\n[console] §7- §evip §7→ §f§6[VIP]\n"), out);
    }

    @Test
    void adminUnlocksEverySubcommandGiveOnlyGiveAndTakeNeitherNothing() throws Exception {
        // Steve has no permission, Gus has itztags.give and Ann has itztags.admin; the console
        // holds every permission.
        String out = run(folder, "join Steve", "join Gus itztags.give", "join Ann itztags.admin",
                "tag create vip &6[VIP]", "as Steve tag list", "as Steve tag give Steve vip",
                "as Gus tag", "as Gus tag create mvp &bM", "as Gus tag reload", "as Gus tag foo",
                "as Gus tag give Steve vip", "as Gus tag take Steve vip",
                "as Ann tag", "as Ann tag foo", "as Ann tag list");

        // Steve is refused list and give, and Gus is refused create and reload. Gus's unknown
        // subcommand gets the give-only usage list instead.
        assertEquals(2, count(out, "[Steve] " + P + "You don't have permission!"), out);
        assertEquals(2, count(out, "[Gus] " + P + "You don't have permission!"), out);
        assertTrue(out.contains("[Gus] " + P + "Usage: /tag <give/take>"), out);
        assertTrue(out.contains("[Gus] " + P + "Unknown subcommand! Use: give, take\n"), out);
        assertTrue(out.contains("[Gus] " + P + "Tag §evip §fgiven to Steve"), out);
        assertTrue(out.contains("[Gus] " + P + "Tag §evip §ftaken from Steve"), out);
        assertTrue(out.contains("[Ann] " + P + "Usage: /tag <create/remove/edit/give/take/reload/list>"), out);
        assertTrue(out.contains("[Ann] " + P + "Unknown subcommand! Use: create, remove, edit, give, take, reload, list"), out);
        assertTrue(out.contains("[Ann] §6=== §eAll Tags §6==="), out);
    }

    @Test
    void refusesTooFewArgumentsMissingTagsAndPlayersAndTakenNames() throws Exception {
        // The bad lines, in turn: a taken name, missing prefixes, unknown tags, missing arguments,
        // an absent player, and a tag Steve does not own.
        String out = run(folder, "join Steve", "tag create vip &6[VIP]", "tag create vip &c[X]", "tag create solo",
                "tag edit vip", "tag edit nope &7N", "tag remove", "tag remove nope", "tag give Steve",
                "tag give Nobody vip", "tag give Steve nope", "tag take Steve", "tag take Nobody vip", "tag take Steve vip");

        for (String usage : List.of("create <name> <prefix>", "edit <name> <new prefix>", "remove <name>",
                "give <player> <name>", "take <player> <name>")) {
            assertTrue(out.contains(P + "Usage: /tag " + usage), usage);
        }
        assertTrue(out.contains(P + "Tag already exists!"), out);
        // The three unknown-tag lines come from edit nope, remove nope and give Steve nope.
        assertEquals(3, count(out, "Tag doesn't exist!"), out);
        assertEquals(2, count(out, "Player not found!"), out);
        assertTrue(out.contains(P + "Player doesn't own that tag!"), out);
        // The failed commands change nothing: vip keeps its first prefix, and no one owns it.
        assertTrue(config().contains("prefix: '&6[VIP]'"), config());
        assertFalse(config().contains("- vip"), config());
    }

    @Test
    void tabCompletesByTierAndArgument() throws Exception {
        // A trailing space makes the last argument empty, so it matches every choice.
        String out = run(folder, "join Steve", "join Gus itztags.give", "tag create vip &6[VIP]", "tag create mvp &bM",
                "tag give Steve vip", "tab console tag re", "tab Gus tag ", "tab Gus tag edit ", "tab Steve tag ",
                "tab console tag give s", "tab console tag edit m", "tab console tag give Steve m", "tab console tag take Steve ",
                "tab console tag create ");

        // In order: the subcommands starting with re; Gus's two subcommands; nothing for Gus on
        // edit, and nothing for Steve at all; the online player whose name starts with s; the tags
        // starting with m, for both edit and give; only the tag Steve owns, for take; and no
        // suggestion for a new name.
        assertTrue(out.contains("[console] tab [remove, reload]\n[Gus] tab [give, take]\n[Gus] tab []\n[Steve] tab []\n"
                + "[console] tab [Steve]\n[console] tab [mvp]\n[console] tab [mvp]\n[console] tab [vip]\n[console] tab []\n"), out);
    }
}
