// Plain stand-in of net.minecraft.core.HolderSet (Minecraft 1.21.1): an ordered list of holders; Named is a tag's contents.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        final List<Holder<T>> contents = new ArrayList<>();

        public Named(TagKey<T> key) { this.key = key; }

        @Override public List<Holder<T>> contents() { return contents; }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
