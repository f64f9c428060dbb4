// Stand-in for Minecraft's buffer codecs: VarInts, length-prefixed UTF-8 and bounded lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
        StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);

    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
        (buf, text) -> {
            // Strings of any length pass in this stub, whereas Minecraft's codec caps them at
            // 32767 characters.
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            writeVarInt(buf, bytes.length);
            buf.writeBytes(bytes);
        },
        buf -> {
            int length = readVarInt(buf);
            String text = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
            buf.skipBytes(length);
            return text;
        }
    );

    private ByteBufCodecs() {
    }

    /** A VarInt count, then each element; more than max elements fails either way. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) {
        return element -> StreamCodec.of(
            (buf, list) -> {
                checkSize(list.size(), max);
                writeVarInt(buf, list.size());
                for (V value : list) {
                    element.encode(buf, value);
                }
            },
            buf -> {
                int size = checkSize(readVarInt(buf), max);
                List<V> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(element.decode(buf));
                }
                return list;
            }
        );
    }

    private static int checkSize(int size, int max) {
        if (size > max) {
            // This stub throws IllegalArgumentException on both sides, whereas Minecraft throws
            // EncoderException when writing and DecoderException when reading.
            throw new IllegalArgumentException(size + " elements exceeded max size of " + max);
        }
        return size;
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("VarInt too big");
    }
}
