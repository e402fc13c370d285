// Stand-in for Minecraft's FriendlyByteBuf: the game's types over a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public int readInt() { return source.readInt(); }
    public long readLong() { return source.readLong(); }
    public void writeInt(int value) { source.writeInt(value); }
    public void writeLong(long value) { source.writeLong(value); }

    public void m_130064_(BlockPos pos) {
        // Writes three ints, twelve bytes, unlike Minecraft, which packs the position into one
        // long of eight bytes.
        source.writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() {
        return new BlockPos(source.readInt(), source.readInt(), source.readInt());
    }

    /** Writes a UTF-8 string, refusing one longer than max characters. */
    public void m_130072_(String s, int max) {
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Writes the length as a plain int, unlike Minecraft, which writes it as a VarInt, so
        // these bytes differ from the game's.
        source.writeInt(bytes.length).writeBytes(bytes);
    }

    public String m_130136_(int max) {
        int length = source.readInt();
        if (length > max * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + max * 3 + ")");
        String s = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (s.length() > max) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
}
