// Stand-in for Forge's RegistryObject: an entry that is filled in at registration.
package net.minecraftforge.registries;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    final ResourceLocation id;
    T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + id); }
}
