// Stand-in for the game's NBT reader and writer, in the binary NBT form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static void write(CompoundTag tag, OutputStream out) throws IOException {
        DataOutput data = new DataOutputStream(out);
        data.writeByte(Tag.TAG_COMPOUND);
        data.writeUTF("");
        writePayload(data, tag);
    }

    /**
     * No nesting depth limit is applied here, unlike the game's reader, which stops past 512
     * levels.
     */
    public static CompoundTag read(InputStream in) throws IOException {
        DataInput data = new DataInputStream(in);
        if (data.readByte() != Tag.TAG_COMPOUND) throw new NbtFormatException("Root tag must be a compound");
        data.readUTF();
        return (CompoundTag) readPayload(data, Tag.TAG_COMPOUND);
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file))) {
            write(tag, out);
        }
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (InputStream in = new GZIPInputStream(Files.newInputStream(file))) {
            return read(in);
        }
    }

    /**
     * Only int, float, double, string, list, compound and int array are known here, while the
     * game's NBT also has byte, short, long, byte array and long array, which make this stub
     * throw.
     */
    static int typeOf(Object value) {
        return switch (value) {
            case Integer i -> Tag.TAG_INT;
            case Float f -> Tag.TAG_FLOAT;
            case Double d -> Tag.TAG_DOUBLE;
            case String s -> Tag.TAG_STRING;
            case ListTag list -> Tag.TAG_LIST;
            case CompoundTag tag -> Tag.TAG_COMPOUND;
            case int[] array -> Tag.TAG_INT_ARRAY;
            default -> throw new NbtFormatException("Unsupported NBT value " + value);
        };
    }

    private static void writePayload(DataOutput out, Object value) throws IOException {
        switch (value) {
            case Integer i -> out.writeInt(i);
            case Float f -> out.writeFloat(f);
            case Double d -> out.writeDouble(d);
            case String s -> out.writeUTF(s);
            case int[] array -> {
                out.writeInt(array.length);
                for (int i : array) out.writeInt(i);
            }
            case ListTag list -> {
                out.writeByte(list.isEmpty() ? 0 : typeOf(list.get(0)));
                out.writeInt(list.size());
                for (Tag tag : list) writePayload(out, tag);
            }
            case CompoundTag tag -> {
                for (Map.Entry<String, Object> entry : tag.values.entrySet()) {
                    out.writeByte(typeOf(entry.getValue()));
                    out.writeUTF(entry.getKey());
                    writePayload(out, entry.getValue());
                }
                out.writeByte(0);
            }
            default -> throw new NbtFormatException("Unsupported NBT value " + value);
        }
    }

    private static Object readPayload(DataInput in, int type) throws IOException {
        return switch (type) {
            case Tag.TAG_INT -> in.readInt();
            case Tag.TAG_FLOAT -> in.readFloat();
            case Tag.TAG_DOUBLE -> in.readDouble();
            case Tag.TAG_STRING -> in.readUTF();
            case Tag.TAG_INT_ARRAY -> {
                int[] array = new int[in.readInt()];
                for (int i = 0; i < array.length; i++) array[i] = in.readInt();
                yield array;
            }
            case Tag.TAG_LIST -> {
                int elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag(size);
                for (int i = 0; i < size; i++) list.add((Tag) readPayload(in, elementType));
                yield list;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag tag = new CompoundTag();
                for (int entryType = in.readByte(); entryType != 0; entryType = in.readByte()) {
                    String key = in.readUTF();
                    tag.values.put(key, readPayload(in, entryType));
                }
                yield tag;
            }
            // Data holding any type outside those seven, such as a byte or long the game wrote,
            // fails to read here.
            default -> throw new NbtFormatException("Unknown NBT type " + type);
        };
    }
}
