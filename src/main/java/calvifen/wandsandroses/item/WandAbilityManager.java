/*
 * Launches wand ability projectiles and swaps a living mob for a replacement entity that is later
 * turned back. useAbility spends wand focus and spawns a MagicThistleEntity of the chosen kind,
 * locked onto a target when one is found. goatify stores the mob's type, saved data, dimension and
 * revert tick in the static GOATIFIED map under the replacement's UUID. tick walks that map to
 * restore or drop entries, so tick must be called repeatedly for any mob to come back.
 */
package calvifen.wandsandroses.item;

import calvifen.wandsandroses.entity.MagicThistleEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class WandAbilityManager {
    private static final int ABILITY_FOCUS_COST = 20;
    private static final float ABILITY_DAMAGE = 4.0F;
    private static final int GOATIFY_TICKS = 30 * 20;
    private static final Map<UUID, Goatified> GOATIFIED = new HashMap<>();

    private WandAbilityManager() {
    }

    public static void useAbility(ServerPlayer player, int ability) {
        // Only 1 and 2 map to a kind; any other number gives null and ends the call before any
        // focus is spent.
        MagicThistleKind kind = switch (ability) {
            case 1 -> MagicThistleKind.TIME_SNARE;
            case 2 -> MagicThistleKind.GOATIFY;
            default -> null;
        };
        // Takes the m_21205_ stack when its item is a wand, else the m_21206_ stack, which the
        // next check still has to confirm is a wand.
        ItemStack wand = ModItems.isWand(player.m_21205_().m_41720_()) ? player.m_21205_() : player.m_21206_();
        if (kind == null || !ModItems.isWand(wand.m_41720_()) || !BaseWandItem.consumeFocus(wand, ABILITY_FOCUS_COST)) {
            return;
        }
        ServerLevel level = player.m_284548_();
        MagicThistleEntity thistle = new MagicThistleEntity(level, player, kind, ABILITY_DAMAGE);
        thistle.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, BaseWandItem.PROJECTILE_SPEED, 0.4F);
        Entity target = BaseWandItem.findTarget(player);
        if (target != null) {
            thistle.setTarget(target);
        }
        level.m_7967_(thistle);
    }

    public static void goatify(ServerLevel level, LivingEntity target) {
        // Only live Mob instances qualify, and a target already of type f_147035_ is skipped, so a
        // replacement is never itself replaced.
        if (!(target instanceof Mob) || !target.m_6084_() || target.m_6095_() == EntityType.f_147035_) {
            return;
        }
        Entity goat = EntityType.f_147035_.m_20615_(level);
        if (goat == null) {
            return;
        }
        goat.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
        // Saved data is taken before m_146870_ removes the target; e.g. at server tick 1000 the
        // entry reverts at tick 1600.
        GOATIFIED.put(goat.m_20148_(), new Goatified(target.m_6095_(), target.m_20240_(new CompoundTag()), level.m_46472_(),
                level.m_7654_().m_129921_() + GOATIFY_TICKS));
        target.m_146870_();
        level.m_7967_(goat);
    }

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Goatified>> iterator = GOATIFIED.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Goatified> entry = iterator.next();
            Goatified goatified = entry.getValue();
            ServerLevel level = server.m_129880_(goatified.dimension());
            Entity goat = level == null ? null : level.m_8791_(entry.getKey());
            // A missing level or a missing or dead replacement drops the entry, and the saved mob
            // is not restored.
            if (goat == null || !goat.m_6084_()) {
                iterator.remove();
                continue;
            }
            if (server.m_129921_() < goatified.revertAtTick()) {
                continue;
            }
            Entity original = goatified.type().m_20615_(level);
            if (original != null) {
                original.m_20258_(goatified.savedData());
                // Position is set after m_20258_, so the original appears where the replacement
                // stands now.
                original.m_7678_(goat.m_20185_(), goat.m_20186_(), goat.m_20189_(), goat.m_146908_(), goat.m_146909_());
                goat.m_146870_();
                level.m_7967_(original);
            }
            // Also reached when m_20615_ gives null: the replacement then stays and is no longer
            // tracked.
            iterator.remove();
        }
    }

    private record Goatified(EntityType<?> type, CompoundTag savedData, ResourceKey<Level> dimension, int revertAtTick) {
    }
}
