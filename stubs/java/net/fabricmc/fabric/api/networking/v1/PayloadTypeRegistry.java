// Stand-in for Fabric API's payload registry: the codec each payload type crosses the wire with.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();

    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super ByteBuf, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec) {
        codecs.put(type, codec);
    }

    /** Encodes the payload with its type's codec into a buffer, and decodes what the other side reads. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transmit(T payload) {
        StreamCodec<ByteBuf, T> codec = (StreamCodec<ByteBuf, T>) codecs.get(payload.type());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered payload type " + payload.type().id());
        }
        ByteBuf buf = Unpooled.buffer();
        try {
            codec.encode(buf, payload);
            return codec.decode(buf);
        } finally {
            buf.release();
        }
    }
}
