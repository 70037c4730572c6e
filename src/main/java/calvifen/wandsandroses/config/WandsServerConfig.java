/*
 * Builds a Forge config spec with a telekinesis section holding two booleans, both defaulting to
 * true, and exposes static getters and setters over them. Each setter changes the value and then
 * saves the spec, so a toggle from the command persists.
 */
package calvifen.wandsandroses.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class WandsServerConfig {
    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.BooleanValue TELEKINESIS_BLOCKS;
    private static final ForgeConfigSpec.BooleanValue TELEKINESIS_SELF;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Both defines must sit between push and pop and run before build(), or they would land
        // outside the section or be missing from SPEC.
        builder.push("telekinesis");
        TELEKINESIS_BLOCKS = builder
                .comment("Allows wands to select, move, throw, and anchor blocks with telekinesis.")
                .define("blocks", true);
        TELEKINESIS_SELF = builder
                .comment("Allows players to use self telekinesis levitation.")
                .define("self", true);
        builder.pop();

        SPEC = builder.build();
    }

    private WandsServerConfig() {
    }

    public static boolean blocksEnabled() {
        return TELEKINESIS_BLOCKS.get();
    }

    public static boolean selfEnabled() {
        return TELEKINESIS_SELF.get();
    }

    public static void setBlocksEnabled(boolean enabled) {
        TELEKINESIS_BLOCKS.set(enabled);
        SPEC.save();
    }

    public static void setSelfEnabled(boolean enabled) {
        TELEKINESIS_SELF.set(enabled);
        SPEC.save();
    }
}
