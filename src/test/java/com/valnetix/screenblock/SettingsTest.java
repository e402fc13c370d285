/*
 * Tests the MonoView settings screen against MonoViewConfig. Sliders and the quality button change
 * the config at once, and live textures follow the quality setting straight away. The file is
 * written only when Done closes the screen. It also covers the ranges the sliders and the config
 * keep, and what happens when the file holds a value out of range.
 */
package com.valnetix.screenblock;

import static org.junit.jupiter.api.Assertions.*;

import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.capture.ScreenCapture;
import com.valnetix.screenblock.client.gui.MonoViewSettingsScreen;
import com.valnetix.screenblock.config.MonoViewConfig;
import com.valnetix.screenblock.example.StartGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SettingsTest {
    /**
     * The same path that StartGame.loadConfigs builds: the mod id, a hyphen, the lower-case CLIENT
     * type and .toml.
     */
    private static final Path FILE = TestGame.DIR.resolve("config/screenblock-client.toml");

    private static <T extends AbstractWidget> List<T> widgets(Screen screen, Class<T> type) {
        // Keeps the widgets of the given type in the order the screen holds them, so index 0 is
        // the first such widget.
        return screen.widgets.stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static String label(AbstractWidget widget) {
        return widget.getMessage().getString();
    }

    private static Button button(Screen screen, String label) {
        // Throws when no button has exactly this label.
        return widgets(screen, Button.class).stream().filter(b -> label(b).equals(label)).findFirst().orElseThrow();
    }

    @AfterEach
    void restoreDefaults() {
        MonoViewConfig.setCaptureFps(60);
        MonoViewConfig.setRenderScale(1.0);
        MonoViewConfig.setFiltering(MonoViewConfig.Filtering.SMOOTH);
        // Saving the defaults back means a later test that reloads the file starts from 60 fps,
        // scale 1.0 and SMOOTH.
        MonoViewConfig.save();
    }

    @Test
    void settingsFromTheOptionsScreenChangeAndSaveTheConfig() throws Exception {
        StartGame.Game game = TestGame.start();
        BlockPos pos = new BlockPos(300, 64, 0);
        TestGame.place(game, pos, Direction.SOUTH);
        TestGame.select(game, pos, ScreenBlockEntity.SOURCE_MONITOR, 8, "");
        TestGame.showFrame(0, 8, "", new ScreenCapture.Frame(new int[1], 1, 1));
        var texture = game.client().m_91097_().getTexture(TestGame.render(game, pos).type().texture());
        // Smooth is the default filtering, so the texture starts blurred.
        assertTrue(texture.blur);

        OptionsScreen options = new OptionsScreen();
        game.client().m_91152_(options);
        button(options, "MonoView").press();
        Screen settings = game.client().screen;
        assertInstanceOf(MonoViewSettingsScreen.class, settings);

        List<AbstractSliderButton> sliders = widgets(settings, AbstractSliderButton.class);
        assertEquals("Capture FPS: 60", label(sliders.get(0)));
        sliders.get(0).slideTo(1.0);
        assertEquals("Capture FPS: 120", label(sliders.get(0)));
        assertEquals(120, MonoViewConfig.captureFps());
        // The resolution slider's range is 0.25 to 1.0, so a third of the way gives 0.25 + 0.75 /
        // 3 = 0.5.
        sliders.get(1).slideTo(1 / 3.0);
        assertEquals("Resolution: 50%", label(sliders.get(1)));
        assertEquals(0.5, MonoViewConfig.renderScale());

        CycleButton<?> quality = widgets(settings, CycleButton.class).get(0);
        assertEquals("Quality: Smooth", label(quality));
        quality.cycle();
        assertEquals(MonoViewConfig.Filtering.SHARP, MonoViewConfig.filtering());
        assertFalse(texture.blur, "live textures follow Quality at once");
        // The file still holds SMOOTH from the last save, because changes stay in memory until the
        // screen is closed.
        assertTrue(Files.readString(FILE).contains("SMOOTH"), "nothing is written before the screen closes");

        button(settings, "Done").press();
        assertSame(options, game.client().screen);
        String saved = Files.readString(FILE);
        // The filtering value is saved as a quoted name, and the numbers are saved bare. The whole
        // file is the failure message.
        assertTrue(saved.contains("captureFps = 120") && saved.contains("renderScale = 0.5") && saved.contains("\"SHARP\""), saved);

        // Setting 30 in memory and then reloading shows that the load takes the saved 120 from the
        // file.
        MonoViewConfig.setCaptureFps(30);
        StartGame.loadConfigs();
        assertEquals(120, MonoViewConfig.captureFps());
        assertEquals(MonoViewConfig.Filtering.SHARP, MonoViewConfig.filtering());
        game.client().m_91152_(null);
    }

    @Test
    void slidersAndConfigKeepToTheirRanges() throws Exception {
        StartGame.Game game = TestGame.start();
        MonoViewConfig.setCaptureFps(20);
        MonoViewConfig.setRenderScale(0.1);
        // 0.1 is below the config's lowest scale, so it is stored as 0.25.
        assertEquals(0.25, MonoViewConfig.renderScale());
        game.client().m_91152_(new MonoViewSettingsScreen(null));
        List<AbstractSliderButton> sliders = widgets(game.client().screen, AbstractSliderButton.class);
        assertEquals("Capture FPS: 20", label(sliders.get(0)));
        assertEquals("Resolution: 25%", label(sliders.get(1)));
        sliders.get(0).slideTo(0.0);
        // The FPS slider runs from 5 at its left end to 120 at its right.
        assertEquals(5, MonoViewConfig.captureFps());

        // Values above the slider's range are kept within the config's own.
        MonoViewConfig.setCaptureFps(1000);
        assertEquals(144, MonoViewConfig.captureFps());
        game.client().m_91152_(new MonoViewSettingsScreen(null));
        assertEquals("Capture FPS: 120", label(widgets(game.client().screen, AbstractSliderButton.class).get(0)));

        // A file value out of range is read as the default.
        MonoViewConfig.save();
        // Turns the saved 144 into 500, beyond the config's upper limit.
        Files.writeString(FILE, Files.readString(FILE).replace("captureFps = 144", "captureFps = 500"));
        StartGame.loadConfigs();
        // A value out of range loads as the default of 60 rather than being clamped to 144.
        assertEquals(60, MonoViewConfig.captureFps());
        game.client().m_91152_(null);
    }
}
