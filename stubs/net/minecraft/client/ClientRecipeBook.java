// Stand-in for the game's client recipe book; nothing here reads it.
package net.minecraft.client;

public class ClientRecipeBook {
}
