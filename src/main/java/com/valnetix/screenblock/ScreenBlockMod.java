/*
 * Registers the mod's parts with Forge when Forge constructs this class during loading. The
 * constructor hands the block, item and block-entity registers to the mod event bus, so the
 * RegisterEvent posts that follow fill them. It also registers the client config. Packet
 * registration waits for common setup. Client setup and renderer registration are attached only
 * when the running dist is the client.
 */
package com.valnetix.screenblock;

import com.valnetix.screenblock.client.ClientSetup;
import com.valnetix.screenblock.config.MonoViewConfig;
import com.valnetix.screenblock.network.PacketHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's entry: Forge constructs it, and it registers the mod's parts on the mod event bus. */
@Mod("screenblock")
public class ScreenBlockMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("screenblock");

    public ScreenBlockMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
        // The CLIENT type names the file that is loaded: the mod id, a hyphen, then "client", as
        // in screenblock-client.toml.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, MonoViewConfig.SPEC);

        modBus.addListener((FMLCommonSetupEvent event) -> PacketHandler.register());
        // On a server dist these two listeners are never added, so ClientSetup never runs there.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener((FMLClientSetupEvent event) -> ClientSetup.init());
            modBus.addListener(ClientSetup::registerRenderers);
        }
    }
}
