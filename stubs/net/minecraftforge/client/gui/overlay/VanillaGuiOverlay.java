// Stand-in for Forge's VanillaGuiOverlay (Forge is not available here): called members only.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR("crosshair"),
    HOTBAR("hotbar");

    private final ResourceLocation id;

    VanillaGuiOverlay(String name) {
        this.id = new ResourceLocation("minecraft", name);
    }

    public ResourceLocation id() {
        return id;
    }
}
