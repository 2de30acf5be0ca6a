// Plain stand-in of com.mojang.datafixers.kinds.App (DataFixerUpper): marker tying a builder to its record type F.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
