// Stand-in for Minecraft's block position.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int x, int y, int z) {
    /**
     * Written as three ints in this stub, whereas Minecraft's codec packs the position into one
     * long.
     */
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
        (buf, pos) -> buf.writeInt(pos.x).writeInt(pos.y).writeInt(pos.z),
        buf -> new BlockPos(buf.readInt(), buf.readInt(), buf.readInt())
    );

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /** Already immutable: there is no mutable position here. */
    public BlockPos immutable() {
        return this;
    }

    public BlockPos above() {
        return new BlockPos(x, y + 1, z);
    }

    public BlockPos below() {
        return new BlockPos(x, y - 1, z);
    }
}
