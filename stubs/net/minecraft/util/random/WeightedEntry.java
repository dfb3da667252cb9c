// Stand-in for the game's weighted entry.
package net.minecraft.util.random;

public interface WeightedEntry {
    Weight getWeight();
}
