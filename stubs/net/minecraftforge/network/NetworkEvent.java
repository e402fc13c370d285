// Stand-in for Forge's NetworkEvent: the context a packet is handled in.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** Runs work on the game thread; the stand-in has one thread, so it runs at once. */
        public void enqueueWork(Runnable work) { work.run(); }

        public ServerPlayer getSender() { return sender; }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
