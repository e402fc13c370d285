// Stand-in for Minecraft's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public record BlockState(Block block, Map<DirectionProperty, Direction> values) {
    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    public Direction m_61143_(DirectionProperty property) {
        Direction value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property.name() + " as it does not exist in " + block);
        return value;
    }

    public BlockState m_61124_(DirectionProperty property, Direction value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.name() + " as it does not exist in " + block);
        if (!property.values().contains(value)) throw new IllegalArgumentException("Cannot set property " + property.name() + " to " + value);
        // Builds a new state on each call, while Minecraft returns one shared instance per value
        // combination, so == between states can differ.
        Map<DirectionProperty, Direction> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }
}
