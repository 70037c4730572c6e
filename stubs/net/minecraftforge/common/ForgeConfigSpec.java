// Stand-in for Forge's ForgeConfigSpec, backed by night-config (Forge is not available here): called members only.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return config != null;
    }

    // Loads the file, writing each missing value with its default and comment.
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
        config.load();
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            if (!value.defaultValue.getClass().isInstance(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
                changed = true;
            }
            config.setComment(value.path, value.comment);
        }
        if (changed) {
            config.save();
        }
    }

    public void save() {
        if (config == null) {
            throw new IllegalStateException("Cannot save config value without assigned Config object present");
        }
        config.save();
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";
        private ForgeConfigSpec spec;

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            // Popping with an empty path throws IndexOutOfBoundsException in this stub, where
            // Forge throws IllegalArgumentException.
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = " " + comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            BooleanValue value = new BooleanValue(this, path, defaultValue, comment);
            values.add(value);
            comment = "";
            return value;
        }

        public ForgeConfigSpec build() {
            spec = new ForgeConfigSpec(values);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final Builder builder;
        private final List<String> path;
        private final T defaultValue;
        private final String comment;

        ConfigValue(Builder builder, List<String> path, T defaultValue, String comment) {
            this.builder = builder;
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public T get() {
            if (builder.spec == null || !builder.spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return builder.spec.config.get(path);
        }

        public void set(T value) {
            if (builder.spec == null || !builder.spec.isLoaded()) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            builder.spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, List<String> path, Boolean defaultValue, String comment) {
            super(builder, path, defaultValue, comment);
        }
    }
}
