/*
 * Declares a Forge config spec with a capture section (frames per second and resolution scale) and
 * a quality section (filtering mode), built once into SPEC in the static block. Getters fall back
 * to the define defaults on any failure, setters clamp to the defined ranges before storing, and
 * save writes the spec out.
 */
package com.valnetix.screenblock.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * User-tunable performance/quality settings.
 */
public final class MonoViewConfig {

    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.IntValue CAPTURE_FPS;
    private static final ForgeConfigSpec.EnumValue<Filtering>  FILTERING;
    private static final ForgeConfigSpec.DoubleValue RENDER_SCALE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("capture");
        // Range 5 to 144, default 60; setCaptureFps clamps to the same bounds, so 200 is stored as
        // 144 and 2 as 5.
        CAPTURE_FPS = b
                .comment("How many frames per second to capture from the monitor/window.",
                         "Higher = smoother but more CPU. 60 is a good default.")
                .defineInRange("captureFps", 60, 5, 144);
        // Range 0.25 to 1.0, default 1.0; setRenderScale clamps the same way, so 0.1 is stored as
        // 0.25.
        RENDER_SCALE = b
                .comment("Resolution scale of the capture (1.0 = full native quality).",
                         "Lower this only if you need more performance on large displays.")
                .defineInRange("renderScale", 1.0, 0.25, 1.0);
        b.pop();

        b.push("quality");
        FILTERING = b
                .comment("Texture filtering: SMOOTH (bilinear) or SHARP (nearest-neighbour).")
                .defineEnum("filtering", Filtering.SMOOTH);
        b.pop();

        SPEC = b.build();
    }

    /**
     * display holds a readable label for each mode, separate from the constant name.
     */
    public enum Filtering {
        SMOOTH("Smooth"), SHARP("Sharp");
        public final String display;
        Filtering(String d) { display = d; }
    }

    private MonoViewConfig() {}

    // ------------------------- accessors -------------------------

    public static int captureFps() {
        // Any failure reading the value returns 60, matching the defined default; the other two
        // getters follow the same pattern.
        try { return CAPTURE_FPS.get(); } catch (Throwable t) { return 60; }
    }

    public static double renderScale() {
        try { return RENDER_SCALE.get(); } catch (Throwable t) { return 1.0; }
    }

    public static Filtering filtering() {
        try { return FILTERING.get(); } catch (Throwable t) { return Filtering.SMOOTH; }
    }

    public static boolean smoothFiltering() {
        return filtering() == Filtering.SMOOTH;
    }

    // ------------------------- setters ---------------------------

    public static void setCaptureFps(int fps) { CAPTURE_FPS.set(Math.max(5, Math.min(144, fps))); }
    public static void setRenderScale(double scale) { RENDER_SCALE.set(Math.max(0.25, Math.min(1.0, scale))); }
    /**
     * Unlike the numeric setters, this stores the value with no range check.
     */
    public static void setFiltering(Filtering f) { FILTERING.set(f); }

    public static void save() {
        // Any failure while saving is caught and dropped, so callers get no error.
        try { SPEC.save(); } catch (Throwable ignored) {}
    }
}
