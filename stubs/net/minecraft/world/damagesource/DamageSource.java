// Stand-in for Minecraft's DamageSource (the game is not available here): called members only.
package net.minecraft.world.damagesource;

public class DamageSource {
    private final boolean bypassesArmor;

    public DamageSource(boolean bypassesArmor) {
        this.bypassesArmor = bypassesArmor;
    }

    public boolean bypassesArmor() {
        return bypassesArmor;
    }
}
