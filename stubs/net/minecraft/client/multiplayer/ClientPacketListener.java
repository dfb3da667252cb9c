// Stand-in for the game's client connection handler; packets here go through PacketDistributor.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
