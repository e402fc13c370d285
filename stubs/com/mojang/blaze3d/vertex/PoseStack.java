// Stand-in for Minecraft's PoseStack: the current transform.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/**
 * Holds a single pose, unlike Minecraft's PoseStack, which pushPose and popPose grow and shrink.
 */
public class PoseStack {
    private final Pose pose = new Pose();

    public Pose m_85850_() { return pose; }

    public static final class Pose {
        private final Matrix4f matrix = new Matrix4f();

        public Matrix4f m_252922_() { return matrix; }
    }
}
