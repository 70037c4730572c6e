/*
 * Carries a telekinesis stage number to the client as a VarInt and, on the client distribution
 * only, hands it to ClientWandsAndRoses.setTelekinesisStage.
 */
package calvifen.wandsandroses.network;

import calvifen.wandsandroses.client.ClientWandsAndRoses;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class TelekinesisStatePacket {
    private final int stage;

    public TelekinesisStatePacket(int stage) {
        this.stage = stage;
    }

    public static void encode(TelekinesisStatePacket packet, FriendlyByteBuf buffer) {
        // encode and decode must use the matching VarInt pair so each side reads exactly the bytes
        // written.
        buffer.m_130130_(packet.stage);
    }

    public static TelekinesisStatePacket decode(FriendlyByteBuf buffer) {
        return new TelekinesisStatePacket(buffer.m_130242_());
    }

    public static void handle(TelekinesisStatePacket packet, Supplier<NetworkEvent.Context> context) {
        // The nested supplier keeps ClientWandsAndRoses from being loaded where Dist is not
        // CLIENT.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientWandsAndRoses.setTelekinesisStage(packet.stage));
    }
}
