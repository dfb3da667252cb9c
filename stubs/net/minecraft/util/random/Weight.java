// Stand-in for the game's weight of a weighted entry.
package net.minecraft.util.random;

public record Weight(int asInt) {
    public Weight {
        if (asInt < 0) throw new IllegalArgumentException("Weight should be >= 0");
    }

    public static Weight of(int weight) {
        return new Weight(weight);
    }
}
