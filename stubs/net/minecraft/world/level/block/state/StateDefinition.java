// Stand-in for Minecraft's StateDefinition: the properties a block's states have.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<DirectionProperty> properties;

    private StateDefinition(O owner, List<DirectionProperty> properties) {
        this.owner = owner;
        this.properties = properties;
    }

    /** A state with each property at its first value. */
    @SuppressWarnings("unchecked")
    public S m_61090_() {
        Map<DirectionProperty, Direction> values = new LinkedHashMap<>();
        for (DirectionProperty p : properties) values.put(p, p.values().get(0));
        return (S) new BlockState((Block) owner, values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<DirectionProperty> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Nothing is checked here; Minecraft's Builder throws on a duplicate or badly named
         * property, or one with fewer than two values.
         */
        public Builder<O, S> m_61104_(DirectionProperty... added) {
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> build() { return new StateDefinition<>(owner, List.copyOf(properties)); }
    }
}
