/*
 * Turns client input into wand actions and draws the wand HUD. Key, mouse, interaction-key and
 * scroll handlers send WandAbilityPacket or TelekinesisScrollPacket messages to the server,
 * steered by a telekinesis stage held in a static field. The crosshair handler keeps a static
 * per-player target cache. The tick handler clears that cache when the camera type changes, and
 * the crosshair handler refreshes it every two ticks to draw a red cross when
 * BaseWandItem.findTarget finds an entity. The post-hotbar handler draws focus and shot counts.
 * All state is static, so every handler reads and writes the same values.
 */
package calvifen.wandsandroses.client;

import calvifen.wandsandroses.WandsAndRoses;
import calvifen.wandsandroses.client.particle.JinxBubbleParticle;
import calvifen.wandsandroses.client.particle.RoseGlowParticle;
import calvifen.wandsandroses.client.particle.WandChargeParticle;
import calvifen.wandsandroses.item.BaseWandItem;
import calvifen.wandsandroses.item.ModItems;
import calvifen.wandsandroses.network.TelekinesisScrollPacket;
import calvifen.wandsandroses.network.WandAbilityPacket;
import calvifen.wandsandroses.particle.ModParticles;

import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public final class ClientWandsAndRoses {
    /**
     * Kept within 0..3 by setTelekinesisStage. The input handlers move it between these values and
     * reset it to 0 after sending actions 6, 7, 8 or the stage-3 action 9.
     */
    private static int telekinesisStage = 0;
    /**
     * -20 sits far below any real counter, so the first overlay pass always sees a gap of at least
     * 2 and runs a lookup: a counter of 0 gives 0 - (-20) = 20.
     */
    private static int cachedCrosshairTargetTick = -20;
    private static boolean cachedCrosshairHasTarget = false;
    /**
     * Player the cached result belongs to; a different UUID forces a reset so one player's result
     * is never reused for another.
     */
    private static UUID cachedCrosshairPlayerId = null;
    /**
     * Starts null, so the first END tick always counts as a change and clears the crosshair cache
     * once.
     */
    private static CameraType cachedCameraType = null;

    private ClientWandsAndRoses() {
    }

    public static void registerForgeBus() {
        MinecraftForge.EVENT_BUS.register(ClientWandsAndRoses.class);
    }

    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.ROSE_GLOW.get(), RoseGlowParticle.Provider::new);
        event.registerSpriteSet(ModParticles.TOXIC_GLOW.get(), RoseGlowParticle.ToxicProvider::new);
        event.registerSpriteSet(ModParticles.SCORCHING_GLOW.get(), RoseGlowParticle.ScorchingProvider::new);
        event.registerSpriteSet(ModParticles.SCORCHING_CHARGED_GLOW.get(),
                RoseGlowParticle.ChargedScorchingProvider::new);
        event.registerSpriteSet(ModParticles.SCORCHING_FULL_CHARGE_GLOW.get(),
                RoseGlowParticle.FullChargeScorchingProvider::new);
        event.registerSpriteSet(ModParticles.FREEZING_GLOW.get(), RoseGlowParticle.FreezingProvider::new);
        event.registerSpriteSet(ModParticles.FREEZING_CHARGED_GLOW.get(),
                RoseGlowParticle.ChargedFreezingProvider::new);
        event.registerSpriteSet(ModParticles.FREEZING_FULL_CHARGE_GLOW.get(),
                RoseGlowParticle.FullChargeFreezingProvider::new);
        event.registerSpriteSet(ModParticles.JINX_BUBBLE.get(), JinxBubbleParticle.Provider::new);
        event.registerSpriteSet(ModParticles.JINX_GLOW.get(), RoseGlowParticle.JinxProvider::new);
        event.registerSpriteSet(ModParticles.JINX_WHITE_GLOW.get(), RoseGlowParticle.JinxWhiteProvider::new);
        event.registerSpriteSet(ModParticles.SCORCHING_CHARGE_GLOW.get(), WandChargeParticle.ScorchingProvider::new);
        event.registerSpriteSet(ModParticles.SCORCHING_FULL_CHARGE_CORE.get(),
                WandChargeParticle.ScorchingFullProvider::new);
        event.registerSpriteSet(ModParticles.FREEZING_CHARGE_GLOW.get(), WandChargeParticle.FreezingProvider::new);
        event.registerSpriteSet(ModParticles.FREEZING_FULL_CHARGE_CORE.get(),
                WandChargeParticle.FreezingFullProvider::new);
        event.registerSpriteSet(ModParticles.JINX_CHARGE_GLOW.get(), WandChargeParticle.JinxProvider::new);
    }

    public static void setTelekinesisStage(int stage) {
        // Clamps out-of-range input, e.g. 5 becomes 3 and -1 becomes 0.
        telekinesisStage = Math.max(0, Math.min(3, stage));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase passes, so the camera check runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        CameraType cameraType = minecraft.f_91066_.m_92176_();
        // A camera-type change drops the cached target, so the crosshair is never drawn from a
        // lookup made under the previous view.
        if (cameraType != cachedCameraType) {
            cachedCameraType = cameraType;
            resetCrosshairCache();
        }
    }

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        // Only initial presses count; repeat and release actions are ignored, so holding a key
        // sends one packet.
        if (event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;

        // Either hand may hold the wand here, unlike the mouse handlers, which check only the main
        // hand. The f_91080_ field must also be null.
        if (player == null || minecraft.f_91080_ != null || !isHoldingWand(player)) {
            return;
        }

        // Keys 1, 2 and 3 map straight to abilities 1-3. The event is not cancelled, so other
        // handlers of those keys still see it.
        int ability = switch (event.getKey()) {
            case GLFW.GLFW_KEY_1 -> 1;
            case GLFW.GLFW_KEY_2 -> 2;
            case GLFW.GLFW_KEY_3 -> 3;
            default -> 0;
        };

        if (ability != 0 && WandsAndRoses.CHANNEL != null) {
            WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(ability));
        }
    }

    @SubscribeEvent
    public static void onMouse(InputEvent.MouseButton.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;

        // The middle-button branches run in order and each returns. With Screen.m_96637_() true,
        // stage 0 jumps to 3 (action 9) and stage 2 resets to 0 (action 8). Any middle press in
        // stage 3 resets to 0 (action 9). Any other middle press cycles 0 -> 1 -> 2 -> 0 and sends
        // action 5. The stage changes even when CHANNEL is null; only the packet is skipped.
        if (event.getAction() == GLFW.GLFW_PRESS && event.getButton() == GLFW.GLFW_MOUSE_BUTTON_MIDDLE && player != null && isMainHandWand(player)
                && telekinesisStage == 0
                && Screen.m_96637_()) {
            event.setCanceled(true);
            telekinesisStage = 3;
            if (WandsAndRoses.CHANNEL != null) {
                WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(9));
            }
            return;
        }

        if (event.getAction() == GLFW.GLFW_PRESS && event.getButton() == GLFW.GLFW_MOUSE_BUTTON_MIDDLE && player != null && isMainHandWand(player)
                && telekinesisStage == 2
                && Screen.m_96637_()) {
            event.setCanceled(true);
            telekinesisStage = 0;
            if (WandsAndRoses.CHANNEL != null) {
                WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(8));
            }
            return;
        }

        if (event.getAction() == GLFW.GLFW_PRESS && event.getButton() == GLFW.GLFW_MOUSE_BUTTON_MIDDLE && player != null && isMainHandWand(player)
                && telekinesisStage == 3) {
            event.setCanceled(true);
            telekinesisStage = 0;
            if (WandsAndRoses.CHANNEL != null) {
                WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(9));
            }
            return;
        }

        if (event.getAction() == GLFW.GLFW_PRESS && event.getButton() == GLFW.GLFW_MOUSE_BUTTON_MIDDLE && player != null && isMainHandWand(player)) {
            event.setCanceled(true);
            // Stage 3 was handled above, so only 0, 1 or 2 arrive here and the modulo yields 1, 2
            // or 0.
            telekinesisStage = (telekinesisStage + 1) % 3;
            if (WandsAndRoses.CHANNEL != null) {
                WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(5));
            }
            return;
        }

        // Unlike the middle branches, this one needs CHANNEL. With no channel, the stage stays at
        // 1 and the right click is not cancelled.
        if (event.getAction() == GLFW.GLFW_PRESS
                && event.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT
                && player != null
                && isMainHandWand(player)
                && telekinesisStage == 1
                && WandsAndRoses.CHANNEL != null) {
            event.setCanceled(true);
            telekinesisStage = 0;
            WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(7));
            return;
        }

        // Cancelling and returning keeps this left press from also reaching the action 4 branch
        // below.
        if (event.getAction() == GLFW.GLFW_PRESS
                && player != null
                && isMainHandWand(player)
                && telekinesisStage == 2
                && WandsAndRoses.CHANNEL != null
                && event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            event.setCanceled(true);
            telekinesisStage = 0;
            WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(6));
            return;
        }

        // Every other left press sends action 4 whether or not a wand is held, and the click is
        // left uncancelled.
        if (event.getAction() == GLFW.GLFW_PRESS && event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            if (player != null && WandsAndRoses.CHANNEL != null) {
                WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(4));
            }
        }
    }

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Mirrors the right- and left-click branches of onMouse for interaction key mappings.
        // setSwingHand(false) suppresses the hand swing along with the cancelled interaction.
        if (player != null && isMainHandWand(player) && WandsAndRoses.CHANNEL != null) {
            if (telekinesisStage == 1 && event.isUseItem()) {
                event.setCanceled(true);
                event.setSwingHand(false);
                telekinesisStage = 0;
                WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(7));
                return;
            }
            if (telekinesisStage == 2 && event.isAttack()) {
                event.setCanceled(true);
                event.setSwingHand(false);
                telekinesisStage = 0;
                WandsAndRoses.CHANNEL.sendToServer(new WandAbilityPacket(6));
            }
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // With a main-hand wand, stage 0 leaves scrolling alone. Stages 1-3 swallow the scroll,
        // and only stages 2 and 3 forward it scaled by 1.5, e.g. a delta of -1.0 is sent as -1.5.
        if (player != null && isMainHandWand(player)) {
            if (telekinesisStage == 0) {
                return;
            }
            event.setCanceled(true);
            if ((telekinesisStage == 2 || telekinesisStage == 3) && WandsAndRoses.CHANNEL != null) {
                WandsAndRoses.CHANNEL.sendToServer(new TelekinesisScrollPacket(event.getScrollDelta() * 1.5));
            }
            return;
        }
        // Scrolling without a main-hand wand drops any stage back to 0.
        telekinesisStage = 0;
    }

    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGuiOverlayEvent.Pre event) {
        if (!VanillaGuiOverlay.CROSSHAIR.id().equals(event.getOverlay().id())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Clearing here means that taking a wand up again starts with a fresh lookup instead of a
        // stale result. The camera type's m_90612_() must also be true.
        if (player == null || !isHoldingWand(player) || !minecraft.f_91066_.m_92176_().m_90612_()) {
            resetCrosshairCache();
            return;
        }

        // A new player, or a counter below the cached tick, invalidates the cache. The reset sets
        // the tick to -20, so the lookup below runs at once.
        if (!player.m_20148_().equals(cachedCrosshairPlayerId) || player.f_19797_ < cachedCrosshairTargetTick) {
            resetCrosshairCache();
            cachedCrosshairPlayerId = player.m_20148_();
        }

        // The target lookup is refreshed at most every other tick
        if (player.f_19797_ - cachedCrosshairTargetTick >= 2) {
            // With a cached tick of 100, a counter of 101 gives 1 and reuses the result, while 102
            // gives 2 and looks up again.
            cachedCrosshairTargetTick = player.f_19797_;
            Entity target = BaseWandItem.findTarget(player, wandStack(player));
            cachedCrosshairHasTarget = target != null;
        }

        // Without a target the event stays uncancelled and the normal crosshair is drawn.
        if (!cachedCrosshairHasTarget) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int centerX = minecraft.m_91268_().m_85445_() / 2;
        int centerY = minecraft.m_91268_().m_85446_() / 2;
        int color = 0xFFFF3030;
        // Two fills spanning centerX-4 to centerX+5 and centerY-4 to centerY+5 cross at the centre
        // in fully opaque colour. Cancelling afterwards replaces the normal crosshair with this
        // one.
        graphics.m_280509_(centerX - 4, centerY, centerX + 5, centerY + 1, color);
        graphics.m_280509_(centerX, centerY - 4, centerX + 1, centerY + 5, color);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderOverlayPost(RenderGuiOverlayEvent.Post event) {
        // Runs after the hotbar overlay, so the counter is drawn over it.
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }

        // wandStack falls back to the offhand stack even when it is not a wand; the instanceof
        // check then returns early.
        ItemStack stack = wandStack(player);
        if (!(stack.m_41720_() instanceof BaseWandItem wand)) {
            return;
        }

        Font font = minecraft.f_91062_;
        String focusText = BaseWandItem.getFocus(stack) + "/100 Focus";
        String text = wand.getShotsLeft(stack) + "/" + wand.getMaxShots() + " " + wand.getAmmoLabel();
        int textWidth = Math.max(font.m_92895_(text), font.m_92895_(focusText));
        // Placed 110 right of centre, but pulled left to keep an 8-pixel margin. Width 427 with
        // textWidth 60 gives min(359, 323) = 323; width 300 with textWidth 80 gives min(212, 260)
        // = 212.
        int x = Math.min(minecraft.m_91268_().m_85445_() - textWidth - 8,
                minecraft.m_91268_().m_85445_() / 2 + 110);
        int y = minecraft.m_91268_().m_85446_() - 16;
        // Focus of 10 or below switches to a warning colour.
        int focusColor = BaseWandItem.getFocus(stack) <= 10 ? 0xFFFFB86B : 0xFFFFF1D6;
        // The low-ammo threshold is a fifth of the maximum, at least 1. With 12 max shots it warns
        // at 2 or fewer; with 3 max shots it warns at 1 or fewer, since 3 / 5 is 0.
        int color = wand.getShotsLeft(stack) <= Math.max(1, wand.getMaxShots() / 5) ? 0xFFFF6060 : 0xFFFFE6F6;

        // The 0x99-alpha backdrop spans y-11 to y+9, covering both text rows, which are drawn at
        // y-10 and y.
        event.getGuiGraphics().m_280509_(x - 2, y - 11, x + textWidth + 2, y + 9, 0x99000000);
        event.getGuiGraphics().m_280056_(font, focusText, x, y - 10, focusColor, true);
        event.getGuiGraphics().m_280056_(font, text, x, y, color, true);
    }

    /**
     * Restoring the initial values makes the next overlay pass look the target up again and
     * re-record the player.
     */
    private static void resetCrosshairCache() {
        cachedCrosshairTargetTick = -20;
        cachedCrosshairHasTarget = false;
        cachedCrosshairPlayerId = null;
    }

    private static boolean isHoldingWand(LocalPlayer player) {
        return isWand(player.m_21205_()) || isWand(player.m_21206_());
    }

    private static ItemStack wandStack(LocalPlayer player) {
        ItemStack mainHand = player.m_21205_();
        // The main hand wins when both hands hold wands.
        return isWand(mainHand) ? mainHand : player.m_21206_();
    }

    private static boolean isMainHandWand(LocalPlayer player) {
        return isWand(player.m_21205_());
    }

    private static boolean isWand(ItemStack stack) {
        // ModItems.isWand decides here, while onRenderOverlayPost uses an instanceof BaseWandItem
        // check instead.
        return ModItems.isWand(stack.m_41720_());
    }
}
