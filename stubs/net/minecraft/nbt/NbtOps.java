// Plain stand-in of net.minecraft.nbt.NbtOps (Minecraft 1.21.1): DynamicOps over NBT tags (booleans are bytes, maps are compounds).
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    public Tag empty() {
        return EndTag.INSTANCE;
    }

    /**
     * Keeps the boxed type, so an Integer gives an IntTag, while Minecraft's createNumeric always
     * gives a DoubleTag.
     */
    public Tag createNumeric(Number i) {
        if (i instanceof Integer v) return IntTag.valueOf(v);
        if (i instanceof Long v) return LongTag.valueOf(v);
        if (i instanceof Byte v) return ByteTag.valueOf(v);
        if (i instanceof Short v) return ShortTag.valueOf(v);
        if (i instanceof Float v) return FloatTag.valueOf(v);
        return DoubleTag.valueOf(i.doubleValue());
    }

    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    public Tag createList(Stream<Tag> input) {
        ListTag list = new ListTag();
        // Mixed element types make ListTag.add throw here, while Minecraft's NbtOps wraps such
        // elements in compounds.
        input.filter(t -> t != EndTag.INSTANCE).forEach(list::add);
        return list;
    }

    public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag tag = new CompoundTag();
        // Empty values (e.g. JSON null) are left out: NBT has no null.
        map.filter(p -> p.getSecond() != EndTag.INSTANCE).forEach(p -> tag.put(p.getFirst().getAsString(), p.getSecond()));
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number");
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string");
    }

    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list");
    }

    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(createString(k), c.get(k))));
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
