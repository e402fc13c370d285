// Stand-in for Minecraft's CycleButton: a button that steps through values.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component caption;
    private final List<T> values;
    private final Function<T, Component> stringifier;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component caption, Builder<T> b, OnValueChange<T> onValueChange) {
        super(x, y, width, height, caption);
        this.caption = caption;
        this.values = b.values;
        this.stringifier = b.stringifier;
        this.onValueChange = onValueChange;
        this.index = Math.max(0, values.indexOf(b.initial));
        showValue();
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> stringifier) { return new Builder<>(stringifier); }

    /** Steps to the next value, as a click does. */
    public void cycle() {
        // Always steps forward, unlike Minecraft, where a click with Shift held steps backward.
        index = (index + 1) % values.size();
        showValue();
        onValueChange.onValueChange(this, values.get(index));
    }

    private void showValue() {
        // Always shows caption and value, unlike Minecraft's builder, which can be set to show the
        // value alone.
        m_93666_(Component.m_237113_(caption.getString() + ": " + stringifier.apply(values.get(index)).getString()));
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> stringifier;
        private List<T> values = List.of();
        private T initial;

        private Builder(Function<T, Component> stringifier) { this.stringifier = stringifier; }

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> m_168948_(T initial) {
            this.initial = initial;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component caption, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, caption, this, onValueChange);
        }
    }
}
