// Stand-in for the game's weighted list: picks an entry with a chance in proportion to its weight.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;
    private final int totalWeight;

    private WeightedRandomList(List<E> items) {
        this.items = List.copyOf(items);
        this.totalWeight = items.stream().mapToInt(e -> e.getWeight().asInt()).sum();
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<E> items) {
        return new WeightedRandomList<>(items);
    }

    /**
     * Empty when there is no entry or all weights are 0.
     */
    public Optional<E> getRandom(RandomSource random) {
        if (this.totalWeight == 0) return Optional.empty();
        int left = random.nextInt(this.totalWeight);
        for (E item : this.items) {
            left -= item.getWeight().asInt();
            if (left < 0) return Optional.of(item);
        }
        return Optional.empty();
    }
}
