// Stand-in for the game's NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public ListTag(int initialCapacity) {
        super(initialCapacity);
    }
}
