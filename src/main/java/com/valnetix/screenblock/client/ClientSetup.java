/*
 * Client-side startup wiring for the mod. init first registers a factory that builds the MonoView
 * settings screen, with the caller's screen as its parent, and then runs a capture self-test that
 * only logs what it finds. registerRenderers is a separate entry point that binds the screen block
 * entity type to its renderer. Neither path keeps any state of its own.
 */
package com.valnetix.screenblock.client;

import com.valnetix.screenblock.ModBlockEntities;
import com.valnetix.screenblock.ScreenBlockMod;
import com.valnetix.screenblock.capture.GDICapture;
import com.valnetix.screenblock.capture.ScreenCapture;
import com.valnetix.screenblock.capture.WindowInfo;
import com.valnetix.screenblock.client.gui.MonoViewSettingsScreen;
import com.valnetix.screenblock.client.renderer.ScreenBlockRenderer;

import java.awt.Rectangle;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModLoadingContext;

import org.slf4j.Logger;

@OnlyIn(Dist.CLIENT)
public class ClientSetup {
    public static void init() {
        registerConfigScreen();
        runCaptureDiagnostic();
    }

    private static void registerConfigScreen() {
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> new MonoViewSettingsScreen(parent)));
    }

    /** One-time self-test on startup so failures are visible before any block is placed. */
    private static void runCaptureDiagnostic() {
        Logger log = ScreenBlockMod.LOGGER;
        // Catching Throwable keeps a native or linkage failure in the capture code from escaping
        // init; the error is logged and startup continues.
        try {
            List<String> monitors = ScreenCapture.listMonitors();
            log.info("[diag] monitors detected: {} -> {}", monitors.size(), monitors);

            List<WindowInfo> windows = ScreenCapture.listWindows();
            log.info("[diag] windows detected: {}", windows.size());

            // A fixed 64x64 region at the origin with scale 1.0 keeps the test capture small; a
            // null result is logged as NULL rather than treated as an error.
            Rectangle bounds = new Rectangle(0, 0, 64, 64);
            ScreenCapture.Frame img = GDICapture.capture(bounds, 1.0);
            log.info("[diag] test GDI capture 64x64 -> {}", img == null ? "NULL" : img.width() + "x" + img.height() + " OK");
        } catch (Throwable t) {
            log.error("[diag] capture self-test FAILED", t);
        }
    }

    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(
                ModBlockEntities.SCREEN_BLOCK_ENTITY.get(),
                ScreenBlockRenderer::new
        );
    }
}
