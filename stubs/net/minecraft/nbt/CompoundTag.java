// Stand-in for Minecraft's CompoundTag: named values, with the game's defaults for missing ones.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void m_128405_(String key, int value) { tags.put(key, value); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
    public void m_128359_(String key, String value) { tags.put(key, value); }
    public void m_128379_(String key, boolean value) { tags.put(key, value); }

    /**
     * Only a stored int counts, unlike Minecraft, which converts any number tag, so a stored long
     * reads as its int there but 0 here.
     */
    public int m_128451_(String key) { return tags.get(key) instanceof Integer v ? v : 0; }
    public long m_128454_(String key) { return tags.get(key) instanceof Long v ? v : 0L; }
    public String m_128461_(String key) { return tags.get(key) instanceof String v ? v : ""; }
    public boolean m_128471_(String key) { return tags.get(key) instanceof Boolean v && v; }
}
