// Plain stand-in of net.minecraft.sounds.SoundSource (Minecraft 1.21.1): sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS, PLAYERS }
