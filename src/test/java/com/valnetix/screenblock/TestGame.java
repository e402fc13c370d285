package com.valnetix.screenblock;

import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.capture.ScreenCapture;
import com.valnetix.screenblock.example.StartGame;
import com.valnetix.screenblock.network.PacketHandler;
import com.valnetix.screenblock.network.SelectSourcePacket;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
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

    record Drawn(RenderType type, List<float[]> vertices) {
    }

    /** Renders the client's block entity at pos as the game does: what it drew, and with which texture. */
    static Drawn render(StartGame.Game game, BlockPos pos) {
        VertexConsumer buffer = new VertexConsumer();
        RenderType[] type = new RenderType[1];
        game.renderers().rendererFor(ModBlockEntities.SCREEN_BLOCK_ENTITY.get()).m_6922_(clientEntity(game, pos), 0f,
                new PoseStack(), t -> { type[0] = t; return buffer; }, 15728880, OverlayTexture.f_118083_);
        return new Drawn(type[0], buffer.vertices);
    }

    static Field field(Object owner, String name) throws Exception {
        Field f = (owner instanceof Class<?> c ? c : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private TestGame() {
    }
}
