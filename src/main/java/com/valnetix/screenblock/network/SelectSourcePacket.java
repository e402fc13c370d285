/*
 * Sends a screen block's chosen capture source from client to server and applies it there. encode
 * and decode must handle the position, two ints, the long and the title in the same order. handle
 * runs on the server thread, checks the sender and their distance, and stores the values in the
 * ScreenBlockEntity at that position.
 */
package com.valnetix.screenblock.network;

import com.valnetix.screenblock.blockentity.ScreenBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public record SelectSourcePacket(BlockPos pos, int sourceType, int sourceIndex, long hwnd, String windowTitle) {

    public static SelectSourcePacket decode(FriendlyByteBuf buf) {
        return new SelectSourcePacket(
                buf.m_130135_(),
                buf.readInt(),
                buf.readInt(),
                buf.readLong(),
                buf.m_130136_(256)
        );
    }

    public static void encode(SelectSourcePacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        buf.writeInt(pkt.sourceType);
        buf.writeInt(pkt.sourceIndex);
        buf.writeLong(pkt.hwnd);
        // Keep this 256 length argument equal to the one in decode.
        buf.m_130072_(pkt.windowTitle, 256);
    }

    public static void handle(SelectSourcePacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Queued so the world is touched on the server's main thread, not the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            Level level = player.m_9236_();
            if (!level.m_46749_(pkt.pos)) return;

            // Ignore requests from players more than 8 blocks from the screen's center
            double dx = pkt.pos.m_123341_() + 0.5 - player.m_20185_();
            double dy = pkt.pos.m_123342_() + 0.5 - player.m_20186_();
            double dz = pkt.pos.m_123343_() + 0.5 - player.m_20189_();
            // Squared distance against 64 (8 squared) avoids a square root: offsets 4, 4, 4 give
            // 48 and pass, while 6, 6, 0 give 72 and are dropped.
            if (dx * dx + dy * dy + dz * dz > 64.0) return;

            BlockEntity be = level.m_7702_(pkt.pos);
            if (be instanceof ScreenBlockEntity sbe) {
                sbe.setSource(pkt.sourceType, pkt.sourceIndex, pkt.hwnd, pkt.windowTitle);
                level.m_7260_(pkt.pos,
                        level.m_8055_(pkt.pos),
                        level.m_8055_(pkt.pos),
                        3);
            }
        });
        ctx.setPacketHandled(true);
    }
}
