// Stand-in for the game's namespaced id, "namespace:path".
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.codec.StreamCodec;

public record ResourceLocation(String getNamespace, String getPath) {
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = StreamCodec.of(
            (buf, id) -> {
                byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
                // The length goes as a 4-byte int, while the game's string codec prefixes a
                // VarInt.
                buf.writeInt(bytes.length);
                buf.writeBytes(bytes);
            },
            buf -> parse(buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString()));

    public ResourceLocation {
        if (!getNamespace.matches("[a-z0-9_.-]+") || !getPath.matches("[a-z0-9_./-]+")) {
            // This stub throws IllegalArgumentException, unlike the game, which throws its own
            // ResourceLocationException.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + getNamespace + ":" + getPath);
        }
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    /**
     * An id without a namespace is in "minecraft".
     */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return this.getNamespace + ":" + this.getPath;
    }
}
