/*
 * Plays the mod from a script of text commands. load builds the shared client and replays the
 * loader's lifecycle once per process, recording what each creative tab receives. start opens a
 * server over a world folder, adds one player and joins the client to it. handle turns one command
 * into actions on the server, level, player or client, then syncs the client. The client and tab
 * map are static, so every instance from start shares one loaded mod while getting its own server
 * and player, and main feeds standard input to handle one line at a time.
 */
package calvifen.wandsandroses.example;

import calvifen.wandsandroses.WandsAndRoses;
import calvifen.wandsandroses.client.ClientWandsAndRoses;
import calvifen.wandsandroses.item.BaseWandItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

/** Does the host's part that Forge does in the game: loads the mod, starts a world and plays it from standard input. */
public final class WandsAndRosesExample {
    /**
     * Printed whenever run returns false or a command throws a parse or index error; it is the
     * only feedback a malformed line gets.
     */
    private static final String USAGE = "usage: hold <item> [offhand] | enchant <id> <level> | xp <levels> | spawn <zombie|pig|iron_golem|wolf> <x> <y> <z>"
            + " | block <x> <y> <z> <stone|dirt|bedrock|chest|air> | look <x> <y> <z> | use <ticks> | click <left|right|middle> [ctrl]"
            + " | key <1|2|3|f5|t|escape> | scroll <amount> | tick <n> | anvil <lapis> | craft <9 items> | smith <template> <base> <addition>"
            + " | /<command> | as-player /<command> | status";
    /**
     * Filled once by load with one entry per tab in CreativeModeTabs.ALL, kept in that iteration
     * order; creativeTabs hands out this same map.
     */
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CREATIVE_TABS = new LinkedHashMap<>();
    /**
     * Null until the first load; being static, later start calls reuse it and only join it to
     * their new server.
     */
    private static Minecraft client;

    public final MinecraftServer server;
    public final ServerPlayer player;

    private WandsAndRosesExample(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public static void main(String[] args) throws Exception {
        // The first argument names the world folder; with none, run/world is resolved against the
        // working directory.
        WandsAndRosesExample game = start(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Ends when readLine returns null at end of input; blank lines are skipped with no echo
        // and no usage.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                // The trimmed line is echoed with a "> " prefix before it is handled, so each
                // command shows above its own output.
                System.out.println("> " + line.trim());
                game.handle(line.trim());
            }
        }
    }

    // Forge's part, once a process: construct the mod, register its subscribers, fill the registries, post setup.
    public static synchronized Minecraft load() {
        // Makes load idempotent: after the first call it returns the same client without posting
        // any event again, and synchronized makes concurrent first calls wait instead of building
        // twice.
        if (client != null) {
            return client;
        }
        Bootstrap.m_135870_();
        client = new Minecraft();
        // The context is made for the mod class and handed to its constructor, so listeners the
        // constructor adds to the context's mod bus are in place before any event below is posted.
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(WandsAndRoses.class);
        new WandsAndRoses(context);
        IEventBus modBus = context.getModEventBus();
        // Only nested classes of WandsAndRoses are scanned. One is registered when its annotation
        // lists Dist.CLIENT, on the mod bus for Bus.MOD and on the Forge bus otherwise; a class
        // marked only for the dedicated server is skipped.
        for (Class<?> nested : WandsAndRoses.class.getDeclaredClasses()) {
            Mod.EventBusSubscriber subscriber = nested.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(nested);
            }
        }
        // One RegisterEvent per registry, posted in this list order; registries not in the list
        // get none.
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.MOB_EFFECTS, ForgeRegistries.ENCHANTMENTS, ForgeRegistries.PARTICLE_TYPES, ForgeRegistries.RECIPE_SERIALIZERS)) {
            modBus.post(new RegisterEvent(registry));
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        // Work that listeners enqueued during setup runs right after the event, before renderer
        // and particle registration.
        setup.runEnqueuedWork();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(client.getRenderers()));
        modBus.post(new RegisterParticleProvidersEvent(client.f_91061_));
        // Every tab gets its own event and a map entry even when nothing was added, which is why
        // LoadingTest finds an empty list for a tab the mod leaves alone.
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            CREATIVE_TABS.put(tab, event.getEntries());
        }
        return client;
    }

    public static Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs() {
        return CREATIVE_TABS;
    }

    // A world in that folder: the integrated server, its survival operator at 0,64,0, and the client joined to it.
    public static WandsAndRosesExample start(Path worldDir) {
        // A no-op after the first game, so a second start on any folder reuses the loaded mod and
        // client but builds a fresh server and player.
        load();
        MinecraftServer server = new MinecraftServer(worldDir);
        ServerPlayer player = server.addPlayer(0.0, 64.0, 0.0);
        client.joinWorld(server, player);
        // Syncing here gives the client the server's state before the first command; handle syncs
        // again after each one.
        client.syncClient();
        return new WandsAndRosesExample(server, player);
    }

    public Minecraft client() {
        return client;
    }

    public ServerLevel level() {
        return player.m_284548_();
    }

    public void handle(String line) {
        // Splits on runs of whitespace. main trims first, but a direct call with leading spaces
        // yields an empty first word, which falls to default and prints usage.
        String[] words = line.split("\\s+");
        // A bad number throws NumberFormatException, an IllegalArgumentException, as does an
        // unknown name in registered, and too few words throw ArrayIndexOutOfBoundsException. All
        // three print usage, while any other exception propagates and skips the sync below.
        try {
            if (!run(words)) {
                System.out.println(USAGE);
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            System.out.println(USAGE);
        }
        client.syncClient();
    }

    private boolean run(String[] w) {
        switch (w[0]) {
            case "hold" -> {
                // A third word of exactly "offhand" picks the off hand; anything else or nothing
                // means the main hand, e.g. "hold rose_wand" versus "hold rose_wand offhand".
                player.m_21008_(w.length > 2 && w[2].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, new ItemStack(item(w[1])));
            }
            case "enchant" -> enchant(registered(ForgeRegistries.ENCHANTMENTS, w[1]), Integer.parseInt(w[2]));
            // Sets the field rather than adding to it, so "xp 10" then "xp 1" leaves 1.
            case "xp" -> player.f_36079_ = Integer.parseInt(w[1]);
            case "spawn" -> {
                Entity mob = registered(ForgeRegistries.ENTITY_TYPES, w[1]).m_20615_(level());
                // Non-living types are refused with usage before the entity is placed or added to
                // the level.
                if (!(mob instanceof LivingEntity)) {
                    return false;
                }
                // Words 2 to 4 are x, y, z parsed as doubles, and both angles are set to zero.
                mob.m_7678_(num(w[2]), num(w[3]), num(w[4]), 0.0F, 0.0F);
                // Tamable mobs get m_21828_ with the player before they are added; ClientTest's
                // wolf comes through this path.
                if (mob instanceof TamableAnimal tamable) {
                    tamable.m_21828_(player);
                }
                level().m_7967_(mob);
                System.out.println("spawned " + describe(mob));
            }
            // Coordinates parse as integers, so "block 0.5 64 4 stone" throws and prints usage;
            // the block name goes through registered like every other name.
            case "block" -> level().m_7731_(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])),
                    registered(ForgeRegistries.BLOCKS, w[4]).m_49966_(), 3);
            case "look" -> lookAt(new Vec3(num(w[1]), num(w[2]), num(w[3])));
            case "use" -> {
                // Button 1 is the index click gives "right". It stays pressed across all n ticks
                // and is released afterwards, so "use 0" presses and releases with no tick in
                // between.
                client.pressMouse(1, false);
                tick(Integer.parseInt(w[1]));
                client.releaseMouse(1);
            }
            case "click" -> {
                // The list index is the button number: left 0, right 1, middle 2; any other word
                // returns false.
                int button = List.of("left", "right", "middle").indexOf(w[1]);
                if (button < 0) {
                    return false;
                }
                // Only a third word of exactly "ctrl" sets the modifier. No tick runs between
                // press and release, which is why scripts follow a click with "tick".
                client.pressMouse(button, w.length > 2 && w[2].equals("ctrl"));
                client.releaseMouse(button);
            }
            case "key" -> client.pressKey(switch (w[1]) {
                case "f5" -> GLFW.GLFW_KEY_F5;
                case "t" -> GLFW.GLFW_KEY_T;
                case "escape" -> GLFW.GLFW_KEY_ESCAPE;
                // Digit keys have consecutive GLFW codes, so "key 1" is GLFW_KEY_0 + 1, the code
                // of the 1 key. A word that is neither listed nor a number throws and prints
                // usage.
                default -> GLFW.GLFW_KEY_0 + Integer.parseInt(w[1]);
            });
            case "scroll" -> client.scroll(num(w[1]));
            case "tick" -> tick(Integer.parseInt(w[1]));
            case "anvil" -> anvil(Integer.parseInt(w[1]));
            case "craft" -> {
                // Needs exactly nine item words after "craft", placed row-major into the 3x3 grid,
                // with "-" for an empty slot; fewer words throw an index error and extra ones are
                // ignored.
                ItemStack[] grid = new ItemStack[9];
                for (int slot = 0; slot < 9; slot++) {
                    grid[slot] = w[slot + 1].equals("-") ? ItemStack.f_41583_ : new ItemStack(item(w[slot + 1]));
                }
                TransientCraftingContainer container = new TransientCraftingContainer(3, 3, grid);
                // The lookup is restricted to CustomRecipe, so the output is either that recipe's
                // assembled stack or "nothing".
                Optional<Recipe<TransientCraftingContainer>> recipe = server.m_129894_().getRecipeFor(CustomRecipe.class, container, level());
                System.out.println("craft: " + recipe.map(found -> found.m_5874_(container, RegistryAccess.EMPTY).toString()).orElse("nothing"));
            }
            case "smith" -> smith(item(w[1]), item(w[2]), item(w[3]));
            // Runs the rest of the line, from its slash word on, with a source built from the
            // server and the player rather than the server's own source; LoadingTest expects the
            // config command to be refused this way.
            case "as-player" -> server.m_129892_().m_230957_(new CommandSourceStack(server, player, 0), line(w, 1));
            case "status" -> status();
            // A first word starting with "/" runs the whole line as a server command. The words
            // are rejoined with single spaces, so extra spacing collapses.
            default -> {
                if (!w[0].startsWith("/")) {
                    return false;
                }
                server.m_129892_().m_230957_(server.m_129893_(), line(w, 0));
            }
        }
        // True means only that the command was recognised, even when the action printed a refusal
        // such as "cannot enchant".
        return true;
    }

    public void tick(int ticks) {
        // One client tick per iteration; zero or a negative count runs none.
        for (int i = 0; i < ticks; i++) {
            client.runTick();
        }
    }

    private void lookAt(Vec3 point) {
        // The delta runs from the player's m_146892_ point to the target. Yaw is minus atan2 of
        // the two horizontal components and pitch is minus atan2 of the vertical one over the
        // horizontal length, both in degrees: a delta of (1, 0, 0) gives yaw -90 and pitch 0, and
        // (0, 1, 1) gives yaw 0 and pitch -45.
        Vec3 delta = point.m_82546_(player.m_146892_());
        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        player.m_146922_((float) -Math.toDegrees(Math.atan2(delta.f_82479_, delta.f_82481_)));
        player.m_146926_((float) -Math.toDegrees(Math.atan2(delta.f_82480_, horizontal)));
    }

    // As an anvil with a book: the enchantment must fit the item and the enchantments already on it.
    private void enchant(Enchantment enchantment, int level) {
        // Works on the main-hand stack. The check passes when every enchantment already present is
        // this one or is accepted by m_44695_, so a stack without enchantments only has to pass
        // m_6081_; levels outside 1 to m_6586_() are refused.
        ItemStack stack = player.m_21205_();
        boolean compatible = EnchantmentHelper.m_44831_(stack).keySet().stream()
                .allMatch(other -> other == enchantment || enchantment.m_44695_(other));
        if (!enchantment.m_6081_(stack) || !compatible || level < 1 || level > enchantment.m_6586_()) {
            System.out.println("cannot enchant " + stack + " with " + enchantment + " " + level);
            return;
        }
        // The map is re-read, the level put and the map written back, so an enchantment already
        // present is replaced: level 1 becomes 2 after "enchant thistle_damage 2".
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        enchantments.put(enchantment, level);
        EnchantmentHelper.m_44865_(enchantments, stack);
        System.out.println("enchanted " + stack);
    }

    private void anvil(int lapis) {
        // The main-hand stack is the left input and the right is a new stack whose count is the
        // argument, so nothing is taken from the player's inventory.
        AnvilUpdateEvent event = new AnvilUpdateEvent(player.m_21205_(), new ItemStack(Items.f_42534_, lapis));
        // "no output" covers both a listener cancelling the event and no listener setting an
        // output.
        if (MinecraftForge.EVENT_BUS.post(event) || event.getOutput().m_41619_()) {
            System.out.println("anvil: no output");
            return;
        }
        ItemStack output = event.getOutput();
        System.out.println("anvil: " + output.m_41720_() + " damage " + output.m_41773_() + "/" + output.m_41776_()
                + ", cost " + event.getCost() + ", lapis used " + event.getMaterialCost());
        // The result is taken only when the xp field covers the cost or m_7500_ is true, and in
        // that second case 0 goes to m_6756_ instead of the negated cost; otherwise the main hand
        // keeps its stack.
        if (player.f_36079_ >= event.getCost() || player.m_7500_()) {
            player.m_6756_(player.m_7500_() ? 0 : (int) -event.getCost());
            player.m_21008_(InteractionHand.MAIN_HAND, output);
        } else {
            System.out.println("anvil: needs " + event.getCost() + " levels to take it");
        }
    }

    // The base comes from the main hand when it holds that item, so its damage and enchantments count.
    private void smith(Item template, Item base, Item addition) {
        boolean fromHand = player.m_21205_().m_150930_(base);
        SimpleContainer container = new SimpleContainer(new ItemStack(template), fromHand ? player.m_21205_() : new ItemStack(base), new ItemStack(addition));
        Optional<Recipe<SimpleContainer>> recipe = server.m_129894_().getRecipeFor(SmithingTransformRecipe.class, container, level());
        if (recipe.isEmpty()) {
            System.out.println("smith: nothing");
            return;
        }
        // Assembled from the same container, so a base taken from the hand brings its own stack
        // into the recipe.
        ItemStack result = recipe.get().m_5874_(container, RegistryAccess.EMPTY);
        System.out.println("smith: " + result);
        // With a fresh base the result is only printed, so a main hand holding something else is
        // left alone.
        if (fromHand) {
            player.m_21008_(InteractionHand.MAIN_HAND, result);
        }
    }

    /**
     * Prints the player, both hands, every other entity in the level, then client state: the stage
     * read by reflection, the strings of the last drawn frame and the live particle counts.
     */
    private void status() {
        System.out.printf("player: health %.1f/%.1f at %s, xp %d, effects %s%n", player.m_21223_(), player.m_21233_(), player.m_20182_(),
                player.f_36079_, player.m_21220_());
        System.out.println("  main hand: " + hand(player.m_21205_()));
        System.out.println("  off hand: " + hand(player.m_21206_()));
        for (Entity entity : level().getAllEntities()) {
            if (entity != player) {
                System.out.println(describe(entity));
            }
        }
        System.out.println("telekinesis stage: " + clientTelekinesisStage());
        System.out.println("hud: " + client.getLastFrame().getDrawn());
        System.out.println("particles: " + client.f_91061_.liveCounts());
    }

    /**
     * Damage appears only when m_41763_ is true; wands add shots and focus, and enchantments
     * appear only when the map is non-empty.
     */
    private static String hand(ItemStack stack) {
        if (stack.m_41619_()) {
            return "empty";
        }
        String text = stack.m_41720_() + (stack.m_41763_() ? " damage " + stack.m_41773_() + "/" + stack.m_41776_() : "");
        if (stack.m_41720_() instanceof BaseWandItem wand) {
            text += ", shots " + wand.getShotsLeft(stack) + "/" + wand.getMaxShots() + ", focus " + BaseWandItem.getFocus(stack);
        }
        return text + (EnchantmentHelper.m_44831_(stack).isEmpty() ? "" : ", enchantments " + EnchantmentHelper.m_44831_(stack));
    }

    /**
     * Begins with the path of the type's registry key, the m_19879_ number and position. Living
     * entities add health, effects, fire and freeze values, falling blocks add their block, and
     * the two flags are appended only when true.
     */
    private static String describe(Entity entity) {
        String text = EntityType.m_20613_(entity.m_6095_()).m_135815_() + " #" + entity.m_19879_() + " at " + entity.m_20182_();
        if (entity instanceof LivingEntity living) {
            text += String.format(", health %.2f/%.1f, effects %s, on fire %s, frozen %d", living.m_21223_(), living.m_21233_(),
                    living.m_21220_(), living.m_20094_() > 0, living.m_146888_());
        }
        if (entity instanceof FallingBlockEntity falling) {
            text += ", block " + falling.m_31980_();
        }
        return text + (entity.m_142038_() ? ", glowing" : "") + (entity.m_20068_() ? ", no gravity" : "");
    }

    // The client's stage is private to the mod's client class; the host reads it for the status line.
    public static int clientTelekinesisStage() {
        // Looks the field up by name on each call and reads it as a static int through
        // getInt(null); a missing or renamed field throws NoSuchFieldException, which is rethrown
        // as IllegalStateException.
        try {
            Field stage = ClientWandsAndRoses.class.getDeclaredField("telekinesisStage");
            stage.setAccessible(true);
            return stage.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Item item(String name) {
        return registered(ForgeRegistries.ITEMS, name);
    }

    /**
     * A name with a colon is the full id. Without one, the mod's namespace is tried first and then
     * a plain ResourceLocation, which defaults to minecraft: "rose_wand" finds the mod's item and
     * "stone" falls through to minecraft:stone. When nothing is found, IllegalArgumentException
     * reaches handle as usage.
     */
    private static <T> T registered(IForgeRegistry<T> registry, String name) {
        ResourceLocation id = new ResourceLocation(name.contains(":") ? name : WandsAndRoses.MOD_ID + ":" + name);
        T value = registry.getValue(id);
        if (value == null && !name.contains(":")) {
            value = registry.getValue(new ResourceLocation(name));
        }
        if (value == null) {
            throw new IllegalArgumentException("unknown " + name);
        }
        return value;
    }

    private static double num(String word) {
        return Double.parseDouble(word);
    }

    /**
     * Joins from the given index to the end with single spaces; from 0 keeps the slash word, from
     * 1 drops "as-player".
     */
    private static String line(String[] words, int from) {
        return Arrays.stream(words, from, words.length).collect(Collectors.joining(" "));
    }
}
