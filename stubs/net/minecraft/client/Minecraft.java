// Stand-in for Minecraft's client (the game is not available here): called members only.
// Besides the game's members it holds the input that a real client reads from the mouse and keyboard.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    private final Window window = new Window(427, 240);
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private boolean controlDown;
    private boolean useHeld;
    private int rightClickDelay;
    private GuiGraphics lastFrame = new GuiGraphics();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    public Map<EntityType<?>, EntityRenderer<?>> getRenderers() {
        return renderers;
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public boolean isControlDown() {
        return controlDown;
    }

    public GuiGraphics getLastFrame() {
        return lastFrame;
    }

    // Joins the integrated server's world as its player.
    public void joinWorld(MinecraftServer server, ServerPlayer serverPlayer) {
        this.server = server;
        this.serverPlayer = serverPlayer;
        this.f_91073_ = new ClientLevel(server.m_129783_());
        this.f_91074_ = new LocalPlayer(f_91073_);
        server.m_129783_().setClient(f_91073_);
        f_91061_.setLevel(f_91073_);
        useHeld = false;
    }

    // One game tick: the server, then the client (held use, mirror, particles, tick event, a frame).
    public void runTick() {
        server.m_5705_();
        if (useHeld && --rightClickDelay <= 0 && !serverPlayer.m_6117_()) {
            startUseItem();
        }
        syncClient();
        f_91073_.tickEntities();
        f_91061_.m_107388_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        render();
    }

    public void syncClient() {
        f_91073_.mirror(f_91074_, serverPlayer);
    }

    private void render() {
        GuiGraphics graphics = new GuiGraphics();
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay))) {
                graphics.drawVanilla(overlay.id().m_135815_());
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay));
        }
        lastFrame = graphics;
    }

    public void pressKey(int number) {
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_0 + number, GLFW.GLFW_PRESS));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_0 + number, GLFW.GLFW_RELEASE));
    }

    public void scroll(double amount) {
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(amount));
    }

    public void pressMouse(int button, boolean control) {
        controlDown = control;
        if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, GLFW.GLFW_PRESS))) {
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                startAttack();
            } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                useHeld = true;
                startUseItem();
            }
        }
        controlDown = false;
    }

    public void releaseMouse(int button) {
        if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, GLFW.GLFW_RELEASE)) && button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            useHeld = false;
            if (serverPlayer.m_6117_()) {
                serverPlayer.m_21253_();
            }
        }
    }

    private void startUseItem() {
        rightClickDelay = 4;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(GLFW.GLFW_MOUSE_BUTTON_RIGHT))) {
            return;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = serverPlayer.m_21120_(hand);
            if (stack.m_41619_() || serverPlayer.m_36335_().m_41519_(stack.m_41720_())) {
                continue;
            }
            if (stack.m_41720_().m_7203_(serverPlayer.m_284548_(), serverPlayer, hand).m_19089_() != InteractionResult.PASS) {
                return;
            }
        }
    }

    // Attacks the living entity under the crosshair within reach.
    private void startAttack() {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(GLFW.GLFW_MOUSE_BUTTON_LEFT))) {
            return;
        }
        Vec3 eye = serverPlayer.m_146892_();
        Vec3 end = eye.m_82549_(serverPlayer.m_20154_().m_82490_(3.0));
        for (Entity entity : serverPlayer.m_9236_().m_6249_(serverPlayer, serverPlayer.m_20191_().m_82400_(4.0), Entity::m_6087_)) {
            Optional<Vec3> hit = entity.m_20191_().m_82371_(eye, end);
            if (hit.isPresent()) {
                entity.m_6469_(entity.m_269291_().m_269075_(serverPlayer), 1.0F);
                return;
            }
        }
    }
}
