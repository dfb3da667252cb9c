// Stand-in for the game's error for NBT data that doesn't fit its form.
package net.minecraft.nbt;

public class NbtFormatException extends RuntimeException {
    public NbtFormatException(String message) {
        super(message);
    }
}
