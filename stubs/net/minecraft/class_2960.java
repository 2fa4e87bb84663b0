// Stand-in for the host (Minecraft 1.21.11): Identifier, written from the mod's calls.
package net.minecraft;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_.\\-/]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }

    // "ns:path", or "path" in the minecraft namespace
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        // ":path" fails here because the empty namespace breaks the pattern, while the host reads
        // a leading colon as the minecraft namespace.
        return colon < 0 ? method_60656(id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public String method_12836() { return namespace; }
    public String method_12832() { return path; }

    // Host side: the language key of a registered thing, "<kind>.<namespace>.<path>"
    public String translationKey(String kind) { return kind + "." + namespace + "." + path; }

    @Override
    public boolean equals(Object o) { return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path); }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
