// Stand-in for Minecraft's VertexConsumer: records the position and texture coordinates of each vertex drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    /** x, y, z, u, v of each finished vertex. */
    public final List<float[]> vertices = new ArrayList<>();
    private final float[] current = new float[5];

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        current[0] = p.x;
        current[1] = p.y;
        current[2] = p.z;
        return this;
    }

    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    public VertexConsumer m_7421_(float u, float v) {
        current[3] = u;
        current[4] = v;
        return this;
    }

    public VertexConsumer m_86008_(int overlay) { return this; }

    public VertexConsumer m_85969_(int light) { return this; }

    public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    public void m_5752_() { vertices.add(current.clone()); }
}
