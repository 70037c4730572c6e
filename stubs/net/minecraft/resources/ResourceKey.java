// Stand-in for Minecraft's ResourceKey (the game is not available here): called members only.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> m_135785_(ResourceLocation registry, ResourceLocation location) {
        return new ResourceKey<>(new ResourceLocation(registry.m_135815_(), location.toString()));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceKey<?> key && key.location.equals(location);
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }

    @Override
    public String toString() {
        // Prints only the path part, whereas the game prints ResourceKey[registry / location].
        return location.m_135815_();
    }
}
