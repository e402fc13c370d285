// Stand-in for Forge's SimpleChannel: delivers messages from the client to the integrated server.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        // Index and direction are ignored; Forge writes the index as the message's discriminator
        // and rejects messages that arrive in the wrong direction.
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    /** Encodes the message, decodes it on the server side and handles it there. */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder().accept(message, buf);
        M received = m.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(Minecraft.m_91087_().serverPlayer);
        m.handler().accept(received, () -> ctx);
    }
}
