/*
 * Checks that StartGame.boot brings up each part the mod constructor sets up. These are the
 * registered block and block entity, the client config file, source selection over the packet
 * channel, the config-screen factory, the block-entity renderer and the MonoView button on the
 * options screen.
 */
package com.valnetix.screenblock;

import static org.junit.jupiter.api.Assertions.*;

import com.valnetix.screenblock.block.ScreenBlock;
import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.client.gui.MonoViewSettingsScreen;
import com.valnetix.screenblock.client.renderer.ScreenBlockRenderer;
import com.valnetix.screenblock.example.StartGame;

import java.nio.file.Files;

import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void theGameStartsTheModWithAllItsParts() throws Exception {
        StartGame.Game game = TestGame.start();
        // The block and its block-entity type are registered under this one id.
        ResourceLocation id = new ResourceLocation("screenblock", "screen_block");

        assertInstanceOf(ScreenBlock.class, ForgeRegistries.BLOCKS.getValue(id));
        BlockPos pos = new BlockPos(0, 64, 0);
        assertInstanceOf(ScreenBlock.class, TestGame.place(game, pos, Direction.NORTH).m_60734_());
        assertInstanceOf(ScreenBlockEntity.class,
                ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id).create(pos, game.serverLevel().m_8055_(pos)));
        // The file name is the mod id, a hyphen and the lower-case config type, as loadConfigs
        // builds it.
        assertTrue(Files.exists(TestGame.DIR.resolve("config/screenblock-client.toml")));

        TestGame.select(game, pos, ScreenBlockEntity.SOURCE_MONITOR, 1, "");
        // A monitor source's key is M: followed by its index; window sources are keyed by W: and
        // the title.
        assertEquals("M:1", ((ScreenBlockEntity) game.serverLevel().m_7702_(pos)).sourceKey());

        OptionsScreen options = new OptionsScreen();
        // The factory registered as a config-screen extension builds the settings screen from the
        // client and the parent options screen.
        assertInstanceOf(MonoViewSettingsScreen.class, ModLoadingContext.get()
                .getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .screenFunction().apply(game.client(), options));
        assertInstanceOf(ScreenBlockRenderer.class, game.renderers().rendererFor(ModBlockEntities.SCREEN_BLOCK_ENTITY.get()));

        game.client().m_91152_(options);
        assertTrue(options.widgets.stream().anyMatch(w -> w.getMessage().getString().equals("MonoView")));
        // Clears the screen, because every test shares the one started game.
        game.client().m_91152_(null);
    }
}
