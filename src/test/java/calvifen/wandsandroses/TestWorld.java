/*
 * Gives each test a fresh example game started in the given folder, after resetting the client's
 * static telekinesis stage to zero. Input lines go through the game's handler in order, run
 * returns the same world so calls chain, and lookups keep level entities of exactly the given
 * type.
 */
package calvifen.wandsandroses;

import calvifen.wandsandroses.client.ClientWandsAndRoses;
import calvifen.wandsandroses.example.WandsAndRosesExample;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** A world started by the example's own start, driven by its input words. */
final class TestWorld {
    final WandsAndRosesExample game;

    TestWorld(Path dir, String... lines) {
        ClientWandsAndRoses.setTelekinesisStage(0);
        game = WandsAndRosesExample.start(dir);
        run(lines);
    }

    TestWorld run(String... lines) {
        for (String line : lines) {
            game.handle(line);
        }
        return this;
    }

    List<Entity> all(EntityType<?> type) {
        return game.level().getAllEntities().stream().filter(entity -> entity.m_6095_() == type).toList();
    }

    LivingEntity mob(EntityType<?> type) {
        return (LivingEntity) all(type).get(0);
    }
}
