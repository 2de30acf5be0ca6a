// Plain stand-in of net.neoforged.fml.event.IModBusEvent (NeoForge): marks events that are posted on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {}
