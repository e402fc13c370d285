/*
 * Settings screen with two sliders and a cycle button, each writing straight into MonoViewConfig
 * when its value is applied. The Filtering choice also refreshes the renderer's live textures at
 * once. Done routes through the close method, which saves the config and hands control back to the
 * parent screen.
 */
package com.valnetix.screenblock.client.gui;

import com.valnetix.screenblock.client.renderer.ScreenBlockRenderer;
import com.valnetix.screenblock.config.MonoViewConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Mod settings screen (accessible from the Mods menu): capture FPS and render resolution sliders. */
@OnlyIn(Dist.CLIENT)
public class MonoViewSettingsScreen extends Screen {
    private final Screen parent;

    public MonoViewSettingsScreen(Screen parent) {
        super(Component.m_237113_("MonoView Settings"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Widgets stack in a 220-wide column centred on the screen, starting a quarter of the way
        // down plus 12 and stepping 28 pixels. For a 240-high screen the rows sit at 72, 100 and
        // 128, and Done sits at 162 after an extra 6.
        int cx = this.f_96543_ / 2;
        int w = 220;
        int x = cx - w / 2;
        int y = this.f_96544_ / 4 + 12;
        int gap = 28;

        m_142416_(new FpsSlider(x, y, w, 20));
        y += gap;
        m_142416_(new ScaleSlider(x, y, w, 20));
        y += gap;
        m_142416_(CycleButton.m_168894_((MonoViewConfig.Filtering f) -> Component.m_237113_(f.display))
                .m_168961_(MonoViewConfig.Filtering.values())
                .m_168948_(MonoViewConfig.filtering())
                .m_168936_(x, y, w, 20, Component.m_237113_("Quality"), (btn, value) -> {
                    MonoViewConfig.setFiltering(value);
                    ScreenBlockRenderer.refreshFiltering(); // apply to live textures immediately
                }));
        y += gap + 6;

        m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> this.m_7379_())
                .m_252987_(cx - 100, y, 200, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        // The config is saved on every close through this method; the parent screen is then handed
        // back only if the client reference is set.
        MonoViewConfig.save();
        if (this.f_96541_ != null) this.f_96541_.m_91152_(this.parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 4 - 16, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Capture FPS slider: 5–120 FPS. */
    private static class FpsSlider extends AbstractSliderButton {
        private static final int MIN = 5;
        private static final int MAX = 120;

        FpsSlider(int x, int y, int w, int h) {
            super(x, y, w, h, Component.m_237119_(), toSlider(MonoViewConfig.captureFps()));
            m_5695_();
        }

        /**
         * Clamps to 5..120 and then normalises to 0..1, so 20 FPS gives 15/115 ≈ 0.130 and 200
         * clamps to 120, giving 1.0.
         */
        private static double toSlider(int fps) {
            return (Mth.clamp(fps, MIN, MAX) - MIN) / (double) (MAX - MIN);
        }

        private int fps() {
            // This is the inverse of toSlider with rounding: 0.130 maps back to round(5 + 14.96) =
            // 20.
            return (int) Math.round(MIN + f_93577_ * (MAX - MIN));
        }

        @Override
        protected void m_5695_() {
            m_93666_(Component.m_237113_("Capture FPS: " + fps()));
        }

        @Override
        protected void m_5697_() {
            MonoViewConfig.setCaptureFps(fps());
        }
    }

    /** Render resolution slider: 25%–100%. */
    private static class ScaleSlider extends AbstractSliderButton {
        ScaleSlider(int x, int y, int w, int h) {
            // Maps a scale of 0.25..1.0 onto 0..1, so a scale of 0.5 starts the slider at 0.333.
            super(x, y, w, h, Component.m_237119_(), (MonoViewConfig.renderScale() - 0.25) / 0.75);
            m_5695_();
        }

        private int percent() {
            // At position 0.333 the scale is 0.5, and both the label and the config get 50, so the
            // stored scale moves in whole-percent steps.
            double scale = 0.25 + this.f_93577_ * 0.75;
            return (int) Math.round(scale * 100.0);
        }

        @Override
        protected void m_5695_() {
            m_93666_(Component.m_237113_("Resolution: " + percent() + "%"));
        }

        @Override
        protected void m_5697_() {
            MonoViewConfig.setRenderScale(percent() / 100.0);
        }
    }

    private static final class Mth {
        static int clamp(int v, int lo, int hi) {
            return v < lo ? lo : Math.min(v, hi);
        }
    }
}
