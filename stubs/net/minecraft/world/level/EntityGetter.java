// Plain stand-in of net.minecraft.world.level.EntityGetter (Minecraft 1.21.1): entity queries.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * Only raw queries exist; the game's default helpers, such as getEntitiesOfClass, are absent.
 */
public interface EntityGetter {
    List<? extends Player> players();
    List<Entity> getEntities(@Nullable Entity entity, AABB area, Predicate<? super Entity> predicate);
    <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> predicate);
}
