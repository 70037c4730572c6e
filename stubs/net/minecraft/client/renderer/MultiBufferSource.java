// Stand-in for Minecraft's MultiBufferSource (no renderer here): called members only.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
