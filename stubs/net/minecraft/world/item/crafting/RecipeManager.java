// Stand-in for Minecraft's RecipeManager (the game is not available here): called members only.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    // Reads every data/<namespace>/recipes/*.json on the class path through the serializer its type names.
    public void load() {
        recipes.clear();
        try {
            for (URL url : Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try (FileSystem jar = FileSystems.newFileSystem(uri, java.util.Map.of())) {
                        loadFrom(jar.getPath("data"));
                    }
                } else {
                    loadFrom(Path.of(uri));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the recipes", e);
        }
    }

    private void loadFrom(Path data) throws IOException {
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".json")).sorted().toList()) {
                Path relative = data.relativize(file);
                // Files in subfolders of a recipes folder are skipped here, whereas Minecraft
                // reads them too, with the subfolder path in the id.
                if (relative.getNameCount() != 3 || !relative.getName(1).toString().equals("recipes")) {
                    continue;
                }
                String name = relative.getName(2).toString();
                ResourceLocation id = new ResourceLocation(relative.getName(0).toString(), name.substring(0, name.length() - 5));
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(GsonHelper.m_289747_(json, "type").getAsString()));
                if (serializer == null) {
                    // One bad recipe stops the whole load in this stub, whereas Minecraft logs the
                    // parsing error and skips only that recipe.
                    throw new IllegalStateException("Unknown recipe type in " + id);
                }
                recipes.add(serializer.m_6729_(id, json));
            }
        }
    }

    public void m_44024_(Iterable<Recipe<?>> recipes) {
        this.recipes.clear();
        recipes.forEach(this.recipes::add);
    }

    public List<Recipe<?>> getRecipes() {
        return recipes;
    }

    @SuppressWarnings("unchecked")
    public <C extends Container> Optional<Recipe<C>> getRecipeFor(Class<?> kind, C container, Level level) {
        for (Recipe<?> recipe : recipes) {
            // Recipes are picked by their Java class here, not by the recipe type that Minecraft
            // matches on.
            if (kind.isInstance(recipe) && ((Recipe<C>) recipe).m_5818_(container, level)) {
                return Optional.of((Recipe<C>) recipe);
            }
        }
        return Optional.empty();
    }
}
