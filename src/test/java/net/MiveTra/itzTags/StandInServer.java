package net.MiveTra.itzTags;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Server;

import static java.nio.charset.StandardCharsets.UTF_8;

// Starts the stand-in server in a folder with ItzTags, and the PlaceholderAPI stand-in if asked,
// types the console lines, and returns all it printed. A Callable among the lines is run at that
// point, as a hand edit made while the server runs.
final class StandInServer {

    private static String start(Path folder, boolean placeholderApi, Object... lines) throws Exception {
        List<URL> plugins = new ArrayList<>(List.of(ItzTags.class.getProtectionDomain().getCodeSource().getLocation()));
        if (placeholderApi) plugins.add(PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation());
        Iterator<Object> next = List.of(lines).iterator();
        BufferedReader console = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() throws IOException {
                while (next.hasNext()) {
                    Object line = next.next();
                    if (!(line instanceof Callable<?> edit)) return (String) line;
                    try {
                        edit.call();
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Server(folder.toFile(), new PrintStream(out, true, UTF_8)).start(plugins, console);
        return out.toString(UTF_8);
    }

    static String run(Path folder, Object... lines) throws Exception {
        return start(folder, true, lines);
    }

    static String runWithoutPlaceholderApi(Path folder, Object... lines) throws Exception {
        return start(folder, false, lines);
    }

    static int count(String out, String text) {
        return out.split(Pattern.quote(text), -1).length - 1;
    }
}
