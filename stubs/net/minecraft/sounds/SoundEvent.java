// Plain stand-in of net.minecraft.sounds.SoundEvent (Minecraft 1.21.1): a sound id (nothing is played here).
package net.minecraft.sounds;

public class SoundEvent {}
