// Stand-in for Forge's FMLJavaModLoadingContext (Forge is not available here): called members only.
package net.minecraftforge.fml.javafmlmod;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus = new EventBus();

    // Reads the mod's META-INF/mods.toml and pack.mcmeta and refuses a mod class whose id it does not list.
    public FMLJavaModLoadingContext(Class<?> modClass) {
        String modId = modClass.getAnnotation(Mod.class).value();
        Config modsToml = new TomlParser().parse(read(modClass, "META-INF/mods.toml"));
        List<Config> mods = modsToml.get("mods");
        if (mods == null || mods.stream().noneMatch(mod -> modId.equals(mod.get("modId")))) {
            throw new IllegalStateException("The mod " + modId + " is not listed in META-INF/mods.toml");
        }
        if (!JsonParser.parseString(read(modClass, "pack.mcmeta")).getAsJsonObject().has("pack")) {
            throw new IllegalStateException("pack.mcmeta has no pack section");
        }
        ModLoadingContext.get().setActiveMod(modId);
    }

    private static String read(Class<?> modClass, String resource) {
        try (InputStream in = modClass.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Missing " + resource);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
