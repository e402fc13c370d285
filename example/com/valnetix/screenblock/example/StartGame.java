package com.valnetix.screenblock.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.LoggerFactory;

/**
 * Starts the game with the mod on the stand-in for Minecraft and Forge (stubs/), doing Forge's part
 * of loading a mod in Forge's order. The tests start the mod through boot() as well.
 */
public final class StartGame {

    /** The started game: the client, the integrated server's level and player, the renderers. */
    public record Game(Minecraft client, Level serverLevel, EntityRenderersEvent.RegisterRenderers renderers) {
        public ServerPlayer player() { return client.serverPlayer; }
    }

    private static Game game;
    private static Path configDir;
    private static String modId;

    public static void main(String[] args) throws Exception {
        boot(Path.of("run"));
        LoggerFactory.getLogger(StartGame.class).info("The game is up with mod {}", modId);
    }

    /** Starts the game once, in gameDir; later calls return the game already started. */
    public static synchronized Game boot(Path gameDir) throws Exception {
        if (game != null) return game;
        Level clientLevel = new Level(true, null);
        Level serverLevel = new Level(false, clientLevel);
        Minecraft client = Minecraft.m_91087_();
        client.f_91073_ = clientLevel;
        client.serverPlayer = new ServerPlayer(serverLevel, 0.5, 64, 0.5);

        // Forge finds the mod's classes by their annotations: it constructs the @Mod class and
        // registers each @Mod.EventBusSubscriber class on the bus it names.
        for (Class<?> c : modClasses()) {
            if (c.isAnnotationPresent(Mod.class)) {
                modId = c.getAnnotation(Mod.class).value();
                c.getConstructor().newInstance();
            }
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                c.getAnnotation(Mod.EventBusSubscriber.class).bus().bus().register(c);
            }
        }

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES));

        configDir = gameDir.resolve("config");
        loadConfigs();

        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);

        game = new Game(client, serverLevel, renderers);
        return game;
    }

    /** Loads each config the mod registered from config/MODID-TYPE.toml, as a start does. */
    public static void loadConfigs() {
        for (ModConfig c : ModLoadingContext.get().configs) {
            c.spec().load(configDir.resolve(modId + "-" + c.type().name().toLowerCase(Locale.ROOT) + ".toml"));
        }
    }

    private static List<Class<?>> modClasses() throws Exception {
        Path root = Path.of(StartGame.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            List<String> names = files.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace(root.getFileSystem().getSeparator(), "."))
                    .toList();
            List<Class<?>> classes = new ArrayList<>();
            for (String n : names) classes.add(Class.forName(n, false, StartGame.class.getClassLoader()));
            return classes;
        }
    }
}
