// Stand-in for Forge's ScreenEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Init extends ScreenEvent {
        protected Init(Screen screen) { super(screen); }

        /** Posted after a screen's init; widgets added here join the screen. */
        public static class Post extends Init {
            public Post(Screen screen) { super(screen); }

            /**
             * Takes only an AbstractWidget, unlike Forge's addListener, which accepts any
             * GuiEventListener.
             */
            public void addListener(AbstractWidget widget) { getScreen().widgets.add(widget); }
        }
    }
}
