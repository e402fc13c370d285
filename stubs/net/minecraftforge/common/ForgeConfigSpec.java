// Stand-in for Forge's ForgeConfigSpec: config values bound to a TOML file through NightConfig.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private CommentedFileConfig config;

    /** Binds the spec to its file; what the file lacks, or holds out of range, takes its default. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig c = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build();
        c.load();
        for (ConfigValue<?> v : values) {
            if (v.read.apply(c.get(v.path)) == null) c.set(v.path, v.writeDefault());
            c.setComment(v.path, v.comment);
        }
        config = c;
        c.save();
    }

    public void save() { loaded().save(); }

    private CommentedFileConfig loaded() {
        if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
        return config;
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment = "";

        /**
         * Adds the name as one path element; Forge's push splits it at dots into several.
         */
        public Builder push(String name) {
            path.add(name);
            return this;
        }

        /**
         * Popping an empty path throws IndexOutOfBoundsException here, not Forge's
         * IllegalArgumentException.
         */
        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public IntValue defineInRange(String name, int def, int min, int max) { return define(new IntValue(min, max), name, def); }

        public DoubleValue defineInRange(String name, double def, double min, double max) { return define(new DoubleValue(min, max), name, def); }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E def) { return define(new EnumValue<>(def.getDeclaringClass()), name, def); }

        private <T, V extends ConfigValue<T>> V define(V value, String name, T def) {
            value.spec = spec;
            value.path = new ArrayList<>(path);
            value.path.add(name);
            value.def = def;
            value.comment = comment;
            comment = "";
            spec.values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return spec; }
    }

    public static class ConfigValue<T> {
        ForgeConfigSpec spec;
        List<String> path;
        T def;
        String comment;
        /** The value in the file, or null where it is missing or not valid. */
        private final Function<Object, T> read;

        ConfigValue(Function<Object, T> read) { this.read = read; }

        Object write(T value) { return value; }

        private Object writeDefault() { return write(def); }

        public T get() { return read.apply(spec.loaded().get(path)); }

        public void set(T value) { spec.loaded().set(path, write(value)); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int min, int max) {
            super(raw -> raw instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double min, double max) {
            super(raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(Class<E> type) {
            // Matches the exact constant name only; Forge's default defineEnum ignores case.
            super(raw -> Arrays.stream(type.getEnumConstants()).filter(e -> e.name().equals(raw)).findFirst().orElse(null));
        }

        @Override
        Object write(E value) { return value.name(); }
    }
}
