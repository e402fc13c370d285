// Stand-in for Forge's IForgeRegistry: entries by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    final Map<ResourceLocation, V> entries = new HashMap<>();

    public V getValue(ResourceLocation id) { return entries.get(id); }
}
