// Stand-in for Minecraft's EntityDataSerializers (the game is not available here): called members only.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = value -> value;
    public static final EntityDataSerializer<Float> f_135029_ = value -> value;
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = value -> value;

    private EntityDataSerializers() {
    }
}
