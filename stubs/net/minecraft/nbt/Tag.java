// Stand-in for the game's NBT tag; the type ids are those of the binary form.
package net.minecraft.nbt;

public interface Tag {
    int TAG_INT = 3;
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;
}
