// Stand-in for Forge's ModLoadingContext: what the mod registers with the loader.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * One shared instance, whereas Forge's get() returns a thread-local context for the mod being
     * loaded.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();
    public final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) { extensionPoints.put(point, extension); }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec)); }

    public <T> T getExtensionPoint(Class<T> point) { return point.cast(extensionPoints.get(point).get()); }
}
