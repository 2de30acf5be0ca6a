// Plain stand-in of net.minecraft.world.item.Rarity (Minecraft 1.21.1): item rarity tiers.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
