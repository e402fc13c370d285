// Stand-in for Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) { normal = new Vec3i(x, y, z); }

    /** The opposite direction: the constants stand in opposite pairs. */
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    /** Turns clockwise seen from above: NORTH, EAST, SOUTH, WEST. */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Vec3i m_122436_() { return normal; }
}
