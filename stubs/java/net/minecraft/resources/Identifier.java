// Stand-in for Minecraft's namespaced id, "namespace:path".
package net.minecraft.resources;

import java.util.regex.Pattern;

public record Identifier(String namespace, String path) {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]*");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]*");

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        // No check here, unlike Minecraft, which throws on characters an id can't hold.
        return new Identifier(namespace, path);
    }

    /** Null for text that an id can't hold; no namespace means "minecraft". */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
            return null;
        }
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
