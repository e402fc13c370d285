package com.valnetix.screenblock;

import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.capture.ScreenCapture;
import com.valnetix.screenblock.example.StartGame;
import com.valnetix.screenblock.network.PacketHandler;
import com.valnetix.screenblock.network.SelectSourcePacket;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

/** Starts the game as the example does, and plays the player's part. */
final class TestGame {
    static final Path DIR = Path.of("target", "test-game");

    static StartGame.Game start() throws Exception {
        return StartGame.boot(DIR);
    }

    /** The player, looking in playerFacing, places a screen block at pos; returns the server's state. */
    static BlockState place(StartGame.Game game, BlockPos pos, Direction playerFacing) {
        ((BlockItem) ModBlocks.SCREEN_BLOCK_ITEM.get()).place(new BlockPlaceContext(game.player(), pos, playerFacing));
        return game.serverLevel().m_8055_(pos);
    }

    /** The player, standing at the block, chooses a source for it in the selection screen. */
    static void select(StartGame.Game game, BlockPos pos, int type, int index, String title) {
        game.player().setPos(pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5);
        PacketHandler.CHANNEL.sendToServer(new SelectSourcePacket(pos, type, index, 0L, title));
    }

    static ScreenBlockEntity clientEntity(StartGame.Game game, BlockPos pos) {
        return (ScreenBlockEntity) game.client().f_91073_.m_7702_(pos);
    }

    /** Sets a frame into a source's capture session, where a Windows capture would put it. */
    @SuppressWarnings("unchecked")
    static void showFrame(int type, int index, String title, ScreenCapture.Frame frame) throws Exception {
        ScreenCapture.CaptureSession session = ScreenCapture.getSession(type, index, title);
        ((AtomicReference<ScreenCapture.Frame>) field(session, "latest").get(session)).set(frame);
        field(session, "dirty").setBoolean(session, true);
    }

    static Field field(Object owner, String name) throws Exception {
        Field f = (owner instanceof Class<?> c ? c : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private TestGame() {
    }
}
