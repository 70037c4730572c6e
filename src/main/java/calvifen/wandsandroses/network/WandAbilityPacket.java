/*
 * Carries an ability number from client to server as a VarInt and dispatches it: 1 and 2 go to
 * WandAbilityManager.useAbility, 5 to 9 each trigger one TelekinesisManager action, and other
 * numbers, 3 and 4 included, do nothing.
 */
package calvifen.wandsandroses.network;

import calvifen.wandsandroses.item.TelekinesisManager;
import calvifen.wandsandroses.item.WandAbilityManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class WandAbilityPacket {
    private final int ability;

    public WandAbilityPacket(int ability) {
        this.ability = ability;
    }

    public static void encode(WandAbilityPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.ability);
    }

    public static WandAbilityPacket decode(FriendlyByteBuf buffer) {
        return new WandAbilityPacket(buffer.m_130242_());
    }

    public static void handle(WandAbilityPacket packet, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        // With no sending server player there is no one to act for, so the packet is dropped.
        if (player == null) {
            return;
        }
        switch (packet.ability) {
            // The number is forwarded unchanged because useAbility switches on the same 1 and 2
            // values.
            case 1, 2 -> WandAbilityManager.useAbility(player, packet.ability);
            case 5 -> TelekinesisManager.toggle(player);
            case 6 -> TelekinesisManager.throwHeld(player);
            case 7 -> TelekinesisManager.release(player);
            case 8 -> TelekinesisManager.anchorRelease(player);
            case 9 -> TelekinesisManager.toggleSelf(player);
            default -> {
            }
        }
    }
}
