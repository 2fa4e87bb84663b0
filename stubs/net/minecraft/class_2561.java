// Stand-in for the host (Minecraft 1.21.11): Text, literal or translatable (resolved through assets/*/lang/en_us.json), written from the mod's calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) { return new class_2561(text, null, new Object[0]); }

    public static class_2561 method_43471(String key) { return new class_2561(null, key, new Object[0]); }

    public static class_2561 method_43469(String key, Object... args) { return new class_2561(null, key, args.clone()); }

    public static class_2561 method_43473() { return method_43470(""); }

    public class_2561 method_27661() {
        class_2561 copy = new class_2561(literal, key, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_2561 method_27693(String text) { return method_10852(method_43470(text)); }

    public List<class_2561> method_10855() { return siblings; }

    public String translationKey() { return key; }

    public Object[] args() { return args.clone(); }

    public class_5481 method_30937() {
        String text = getString();
        return () -> text;
    }

    // the resolved plain string of this text and its siblings
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : format(translate(key), args));
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() { return getString(); }

    private static String translate(String key) {
        String text = language().get(key);
        return text == null ? key : text;
    }

    // fills each %s with the next argument; a missing argument leaves its placeholder as written
    private static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        int next = 0;
        // Only plain %s is filled, in order. %1$s and %% stay as written, while the host's
        // translatable text also fills numbered placeholders and turns %% into %.
        for (int at = pattern.indexOf("%s"); at >= 0; at = pattern.indexOf("%s", from)) {
            out.append(pattern, from, at);
            out.append(next < args.length ? arg(args[next++]) : "%s");
            from = at + 2;
        }
        return out.append(pattern.substring(from)).toString();
    }

    private static String arg(Object a) {
        return a instanceof class_2561 t ? t.getString() : String.valueOf(a);
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        Map<String, String> map = new HashMap<>();
        try {
            Enumeration<URL> roots = class_2561.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // the classpath's folders (the mod's resources are one; nothing here runs from a jar)
                if (!root.getProtocol().equals("file")) continue;
                try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                    for (Path ns : namespaces.sorted().toList()) {
                        Path file = ns.resolve("lang/en_us.json");
                        if (Files.isRegularFile(file)) {
                            try (InputStream in = Files.newInputStream(file)) { load(in, map); }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        language = map;
        return map;
    }

    private static void load(InputStream in, Map<String, String> map) throws IOException {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) map.putIfAbsent(e.getKey(), e.getValue().getAsString());
    }
}
