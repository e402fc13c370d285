/*
 * Sets up the mod's network channel and registers SelectSourcePacket as a client-to-server
 * message; register() must run before anything is sent on CHANNEL.
 */
package com.valnetix.screenblock.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {
    private static final String PROTOCOL = "1";

    /**
     * Each side reports PROTOCOL and accepts a peer only when its version string is equal, so
     * changing it blocks mismatched builds.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("screenblock", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(
                id++,
                SelectSourcePacket.class,
                SelectSourcePacket::encode,
                SelectSourcePacket::decode,
                SelectSourcePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
    }
}
