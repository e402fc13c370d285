/*
 * Adds a MonoView button to the game options screen each time that screen finishes building its
 * widgets. Pressing the button passes a new settings screen, with the options screen as its
 * parent, to the client instance.
 */
package com.valnetix.screenblock.client;

import com.valnetix.screenblock.client.gui.MonoViewSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Adds a "MonoView" button to the game-options menu that opens the settings screen. */
@Mod.EventBusSubscriber(modid = "screenblock", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OptionsScreenHook {
    private OptionsScreenHook() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Any other screen is left untouched; the pattern binding supplies the options screen to
        // use as the parent.
        if (!(event.getScreen() instanceof OptionsScreen options)) {
            return;
        }
        // The button sits at 6,6 with a size of 78x20.
        Button btn = Button.m_253074_(Component.m_237113_("MonoView"),
                b -> Minecraft.m_91087_().m_91152_(new MonoViewSettingsScreen(options)))
                .m_252987_(6, 6, 78, 20).m_253136_();
        event.addListener(btn);
    }
}
