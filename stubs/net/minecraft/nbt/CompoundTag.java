// Stand-in for the game's NBT compound: named values, each getter giving a default when missing.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Tag tag) {
        this.values.put(key, tag);
    }

    public void putString(String key, String value) {
        this.values.put(key, value);
    }

    public void putInt(String key, int value) {
        this.values.put(key, value);
    }

    public void putFloat(String key, float value) {
        this.values.put(key, value);
    }

    public void putDouble(String key, double value) {
        this.values.put(key, value);
    }

    public void putUUID(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        this.values.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public String getString(String key) {
        return this.values.get(key) instanceof String s ? s : "";
    }

    public int getInt(String key) {
        return this.values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public float getFloat(String key) {
        return this.values.get(key) instanceof Number n ? n.floatValue() : 0F;
    }

    public double getDouble(String key) {
        return this.values.get(key) instanceof Number n ? n.doubleValue() : 0D;
    }

    public UUID getUUID(String key) {
        if (!(this.values.get(key) instanceof int[] a) || a.length != 4) throw new NbtFormatException("No UUID under " + key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public CompoundTag getCompound(String key) {
        return this.values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * Empty unless the list holds elements of the given type.
     */
    public ListTag getList(String key, int type) {
        if (this.values.get(key) instanceof ListTag list && (list.isEmpty() || NbtIo.typeOf(list.get(0)) == type)) return list;
        return new ListTag(0);
    }
}
