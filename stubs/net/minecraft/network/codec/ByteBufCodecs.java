// Stand-in for the game's basic stream codecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.function.IntFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);

    StreamCodec<ByteBuf, CompoundTag> TRUSTED_COMPOUND_TAG = StreamCodec.of(
            (buf, tag) -> {
                try {
                    // Writes the root with an empty name, as in files, while the game's network
                    // NBT leaves out the root name.
                    NbtIo.write(tag, new ByteBufOutputStream(buf));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            },
            buf -> {
                try {
                    return NbtIo.read(new ByteBufInputStream(buf));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
        return StreamCodec.of(
                (buf, values) -> {
                    // The size goes as a 4-byte int, while the game writes a VarInt.
                    buf.writeInt(values.size());
                    values.forEach(value -> codec.encode(buf, value));
                },
                buf -> {
                    int size = buf.readInt();
                    C values = factory.apply(size);
                    for (int i = 0; i < size; i++) values.add(codec.decode(buf));
                    return values;
                });
    }
}
