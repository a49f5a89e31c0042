/*
 * Runs whole sessions on StandInServer to check that the plugin enables with and without
 * PlaceholderAPI, and that %itztags_tag% follows the worn tag, including across two runs on one
 * folder.
 */
package net.MiveTra.itzTags;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.MiveTra.itzTags.StandInServer.run;
import static net.MiveTra.itzTags.StandInServer.runWithoutPlaceholderApi;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ItzTagsTest {

    @TempDir
    Path folder;

    @Test
    void enablesWithPlaceholderApiAndTheWornPrefixFillsThePlaceholder() throws Exception {
        // Steve parses the placeholder once before wearing vip and once after, which the menu
        // shows in slot 10 as his only tag.
        String out = run(folder, "join Steve", "papi parse Steve [%itztags_tag%]",
                "tag create vip &6[VIP]", "tag give Steve vip", "as Steve tags", "click Steve 10",
                "papi parse Steve [%itztags_tag%]");

        assertTrue(Files.exists(folder.resolve("plugins/ItzTags/config.yml")));
        assertTrue(out.contains("[INFO] [ItzTags] PlaceholderAPI expansion registered!"), out);
        // The first parse gives an empty bracket pair, because the placeholder answers "" for a
        // player who wears nothing.
        assertTrue(out.contains("[console] []\n"), out);
        assertTrue(out.contains("[console] [§6[VIP]]\n"), out);
    }

    @Test
    void enablesWithoutPlaceholderApi() throws Exception {
        String out = runWithoutPlaceholderApi(folder, "tag list");

        assertTrue(out.contains("[WARNING] [ItzTags] PlaceholderAPI not found! %itztags_tag% placeholder will not work!"), out);
        assertTrue(out.contains("[INFO] [ItzTags] ItzTags has been enabled!"), out);
        assertTrue(out.contains("No tags found!"), out);
    }

    @Test
    void joinRefreshesAPrefixEditedWhileThePlayerWasAway() throws Exception {
        run(folder, "join Steve", "tag create vip &6[VIP]", "tag give Steve vip", "as Steve tags", "click Steve 10");

        // This second run starts a new server on the folder the first one saved, so the edit
        // happens while Steve is offline.
        String out = run(folder, "tag edit vip &c[VIP]", "join Steve", "papi parse Steve %itztags_tag%");

        assertTrue(out.contains("[console] §c[VIP]\n"), out);
        assertFalse(out.contains("[Steve]"), out);
    }
}
