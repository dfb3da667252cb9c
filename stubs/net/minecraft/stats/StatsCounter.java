// Stand-in for the game's player statistics; nothing here reads them.
package net.minecraft.stats;

public class StatsCounter {
}
