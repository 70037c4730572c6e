// Stand-in for Minecraft's client (the game is not available here): called members only.
// Besides the game's members it holds the input that a real client reads from the mouse and keyboard.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    /**
     * Scaled size is fixed at 427 by 240 here, where Minecraft takes it from the real window and
     * GUI scale.
     */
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
        f_91073_.m_7465_().m_44024_(readRecipes(writeRecipes(server.m_129894_().getRecipes())));
        useHeld = false;
        f_91080_ = null;
    }

    // The server sends every recipe to the joining client: its serializer's id, its own id, then the serializer's bytes.
    @SuppressWarnings("unchecked")
    private static FriendlyByteBuf writeRecipes(List<Recipe<?>> recipes) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(recipes.size());
        for (Recipe<?> recipe : recipes) {
            buffer.m_130070_(ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_()).toString());
            buffer.m_130070_(recipe.m_6423_().toString());
            ((RecipeSerializer<Recipe<?>>) recipe.m_7707_()).m_6178_(buffer, recipe);
        }
        return buffer;
    }

    // The client reads each recipe back through the serializer that its id names.
    private static List<Recipe<?>> readRecipes(FriendlyByteBuf buffer) {
        List<Recipe<?>> recipes = new ArrayList<>();
        for (int count = buffer.m_130242_(); count > 0; count--) {
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(buffer.m_130277_()));
            recipes.add(serializer.m_8005_(new ResourceLocation(buffer.m_130277_()), buffer));
        }
        return recipes;
    }

    // One game tick: the server, then the client (held use, mirror, particles, tick event, a frame).
    public void runTick() {
        // The server ticks inline on this thread, unlike Minecraft's integrated server, which runs
        // on its own thread.
        server.m_5705_();
        if (useHeld && --rightClickDelay <= 0 && !serverPlayer.m_6117_()) {
            startUseItem();
        }
        syncClient();
        f_91073_.tickEntities();
        f_91061_.m_107388_();
        // START and END are posted back to back after the level and particles tick; Minecraft
        // posts START before its client tick work and END after it.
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
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay))
                    && (overlay != VanillaGuiOverlay.CROSSHAIR || f_91066_.m_92176_().m_90612_())) {
                graphics.drawVanilla(overlay.id().m_135815_());
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay));
        }
        lastFrame = graphics;
    }

    // One press of a GLFW key; with no screen open T opens the chat and F5 cycles the camera (first person, third person back,
    // third person front); Escape closes the open screen. Forge posts the key event either way.
    public void pressKey(int key) {
        if (f_91080_ != null) {
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                f_91080_ = null;
            }
        } else if (key == GLFW.GLFW_KEY_T) {
            f_91080_ = new Screen();
        } else if (key == GLFW.GLFW_KEY_F5) {
            f_91066_.m_92157_(CameraType.values()[(f_91066_.m_92176_().ordinal() + 1) % CameraType.values().length]);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_PRESS));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_RELEASE));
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
            // Releases on the server player directly; Minecraft releases through the client's game
            // mode, which tells the server.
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
        // Calls each hand's item use straight on the server player, skipping the entity and block
        // interactions Minecraft tries first for the crosshair target.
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
                // A flat 1 damage as a player attack, where Minecraft goes through Player.attack
                // with the player's attack damage.
                entity.m_6469_(entity.m_269291_().m_269075_(serverPlayer), 1.0F);
                return;
            }
        }
    }
}
