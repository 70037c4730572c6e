// Stand-in for Forge's NetworkEvent (Forge is not available here): called members only.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        // The stand-in runs both sides on one main thread, so the work runs at once.
        public void enqueueWork(Runnable work) {
            work.run();
        }
    }
}
