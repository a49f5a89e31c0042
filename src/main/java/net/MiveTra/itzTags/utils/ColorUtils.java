/*
 * Converts &-prefixed formatting codes into the § form, and strips § codes; both use
 * case-insensitive patterns over 0-9, a-f, k-o, r and x.
 */
package net.MiveTra.itzTags.utils;

import java.util.regex.Pattern;

public class ColorUtils {

    private static final Pattern AMPERSAND_CODE = Pattern.compile("&([0-9a-fk-orx])", Pattern.CASE_INSENSITIVE);
    private static final Pattern SECTION_CODE = Pattern.compile("§[0-9a-fk-orx]", Pattern.CASE_INSENSITIVE);

    // Turns &-colour codes into § codes. § codes already in the text are kept.
    public static String colorize(String text) {
        // Example: "&C[X]" gives "§c[X]", because the code letter is lowercased.
        return AMPERSAND_CODE.matcher(text).replaceAll(match -> "§" + match.group(1).toLowerCase());
    }

    public static String stripColor(String text) {
        return SECTION_CODE.matcher(text).replaceAll("");
    }
}
