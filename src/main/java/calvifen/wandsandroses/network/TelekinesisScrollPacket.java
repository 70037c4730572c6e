/*
 * Carries one scroll amount from client to server as a raw eight-byte double and passes it to
 * TelekinesisManager.adjustDistance for the sending player.
 */
package calvifen.wandsandroses.network;

import calvifen.wandsandroses.item.TelekinesisManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class TelekinesisScrollPacket {
    private final double amount;

    public TelekinesisScrollPacket(double amount) {
        this.amount = amount;
    }

    public static void encode(TelekinesisScrollPacket packet, FriendlyByteBuf buffer) {
        buffer.writeDouble(packet.amount);
    }

    public static TelekinesisScrollPacket decode(FriendlyByteBuf buffer) {
        return new TelekinesisScrollPacket(buffer.readDouble());
    }

    public static void handle(TelekinesisScrollPacket packet, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        // getSender is null when no server player sent the packet, and the packet is then ignored.
        if (player != null) {
            TelekinesisManager.adjustDistance(player, packet.amount);
        }
    }
}
