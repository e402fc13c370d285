// Stand-in for Minecraft's LivingEntity, with the level and position of the game's Entity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity {
    private final Level level;
    private double x, y, z;

    public LivingEntity(Level level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }

    public Level m_9236_() { return level; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
