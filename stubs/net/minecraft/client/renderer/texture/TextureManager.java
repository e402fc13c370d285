// Stand-in for Minecraft's TextureManager: textures by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    /** Registers a dynamic texture under a new location. */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int n = counters.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + n);
        textures.put(location, texture);
        return location;
    }

    /** Releases a texture: its location is forgotten and the texture closed. */
    public void m_118513_(ResourceLocation location) {
        DynamicTexture texture = textures.remove(location);
        if (texture != null) texture.close();
    }

    public DynamicTexture getTexture(ResourceLocation location) { return textures.get(location); }
}
