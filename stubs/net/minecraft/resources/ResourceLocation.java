// Stand-in for Minecraft's ResourceLocation: a namespaced id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public ResourceLocation {
        // Checks only the path, unlike Minecraft, which also checks the namespace and throws
        // ResourceLocationException.
        if (!path.matches("[a-z0-9/._-]*")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
