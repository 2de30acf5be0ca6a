// Plain stand-in of net.minecraft.core.particles.ParticleOptions (Minecraft 1.21.1): the marker type of particle data passed to addParticle.
package net.minecraft.core.particles;

public interface ParticleOptions {}
