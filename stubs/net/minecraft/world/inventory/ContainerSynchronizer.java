// Plain stand-in of net.minecraft.world.inventory.ContainerSynchronizer (Minecraft 1.21.1): where a server menu sends its data slot values (only the data path here).
package net.minecraft.world.inventory;

@FunctionalInterface
public interface ContainerSynchronizer {
    void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
