// Plain stand-in of com.mojang.datafixers.types.Type (DataFixerUpper): data-fixer type of a value; the stand-in has no data fixers.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
