/*
 * Draws each screen block entity as a textured quad on its front face, showing one slice of a
 * shared image for each connected group. On each draw, the block's source key is recorded. Any new
 * captured frame for that source is then copied into a per-key dynamic texture, which is rebuilt
 * when the frame size changes. A flood fill over neighbouring screen blocks with the same facing
 * and key finds the group's bounds and this block's cell, and these set the UV rectangle. The
 * static texture maps are shared by all instances, so every block with the same key draws from the
 * same texture.
 */
package com.valnetix.screenblock.client.renderer;

import com.valnetix.screenblock.block.ScreenBlock;
import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.capture.ScreenCapture;
import com.valnetix.screenblock.config.MonoViewConfig;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.lwjgl.system.MemoryUtil;

/**
 * BlockEntityRenderer for screen blocks:
 *  - drains any freshly grabbed frame of this block's source into the GPU
 *    texture kept for that source key,
 *  - draws this block's slice of that texture onto its front face, using the
 *    connected group of screen blocks with the same facing and source key so
 *    the group shows one continuous image.
 */
@OnlyIn(Dist.CLIENT)
public class ScreenBlockRenderer implements BlockEntityRenderer<ScreenBlockEntity> {

    /** one GPU texture per source key, always sized to its own latest frame */
    private static final Map<String, DynamicTexture> TEXTURES = new HashMap<>();
    /**
     * Location each key's texture was registered under. It is replaced together with TEXTURES, and
     * it is used both to bind the texture when drawing and to release it before a resize.
     */
    private static final Map<String, ResourceLocation> TEX_LOCS = new HashMap<>();
    /** which source key each block is currently showing */
    private static final Map<BlockPos, String> BLOCK_SOURCE = new HashMap<>();

    /**
     * Keeps nothing from the context; all state lives in static fields.
     */
    public ScreenBlockRenderer(BlockEntityRendererProvider.Context ctx) {}

    /**
     * Draw for one block entity. It returns with nothing drawn if the entity has no level, if the
     * block at its position is no longer a ScreenBlock, or if no texture exists yet for its key
     * (no frame has been polled for it).
     */
    @Override
    public void m_6922_(ScreenBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {

        Level level = be.m_58904_();
        if (level == null) return;

        BlockPos pos = be.m_58899_();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof ScreenBlock)) return;
        Direction facing = state.m_61143_(ScreenBlock.FACING);

        String sourceKey = be.sourceKey();
        // Written on every draw, so a block whose key changes overwrites its old entry;
        // invalidateAt is the only removal.
        BLOCK_SOURCE.put(pos, sourceKey);

        // pull freshest frame for this source into its texture (the capture
        // session for the source is obtained on demand)
        uploadFrameIfDirty(sourceKey, be.getSourceType(), be.getSourceIndex(), be.getWindowTitle());

        ResourceLocation texLoc = TEX_LOCS.get(sourceKey);
        if (texLoc == null) return;

        // find connected span: grid bounds + this block's cell
        int[] grid = findGridBounds(level, pos, facing, sourceKey);
        // Sizes in blocks come from the inclusive offsets; e.g. minCol -2 and maxCol 0 give gridW
        // 3, and this block's col is -minCol = 2.
        int gridW = grid[2] - grid[0] + 1;
        int gridH = grid[3] - grid[1] + 1;
        int col = grid[4], row = grid[5];

        // u runs opposite to the column index
        float u0 = 1f - (float) col / gridW;
        // Example with gridW 3: col 0 spans u from 1 to about 0.667, and col 2 spans about 0.333
        // to 0.
        float u1 = 1f - (float) (col + 1) / gridW;
        // Row 0 is the top row, so it takes v from 0 to 1/gridH.
        float v0 = (float) row / gridH;
        float v1 = (float) (row + 1) / gridH;

        // Passes a fixed packed light value rather than packedLight, so the screen's brightness
        // does not follow the world lighting at this block.
        renderFace(poseStack, bufferSource, texLoc, facing, u0, v0, u1, v1, 15728880);
    }

    /**
     * Takes at most one pending frame from the source's capture session; a null poll leaves the
     * texture as it is, so the last frame keeps showing. The texture is rebuilt when it is absent,
     * when its image is null, or when the image size differs from the frame, so the image matches
     * the frame before the copy.
     */
    private static void uploadFrameIfDirty(String key, int sourceType, int sourceIndex,
                                           String windowTitle) {
        ScreenCapture.CaptureSession session =
                ScreenCapture.getSession(sourceType, sourceIndex, windowTitle);
        ScreenCapture.Frame frame = session.pollFrame();
        if (frame == null) return;

        int w = frame.width(), h = frame.height();
        DynamicTexture tex = TEXTURES.get(key);
        if (tex == null || tex.m_117991_() == null
                || tex.m_117991_().m_84982_() != w || tex.m_117991_().m_85084_() != h) {
            // The old texture is released under its old location and closed before the replacement
            // is created.
            if (tex != null) {
                Minecraft.m_91087_().m_91097_().m_118513_(TEX_LOCS.get(key));
                tex.close();
            }
            tex = new DynamicTexture(w, h, false);
            // resource path segments are restricted to [a-z0-9/._-]; sanitize the
            // source key so it's a lawful unique id per source.
            String safe = key.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
            // Example: key "Window:Foo Bar" becomes the segment "window_foo_bar", passed with the
            // "screenblock/" prefix.
            ResourceLocation loc = Minecraft.m_91087_().m_91097_()
                    .m_118490_("screenblock/" + safe, tex);
            // Filtering is read from config only here at creation; refreshFiltering updates
            // textures that already exist.
            tex.m_117960_(MonoViewConfig.smoothFiltering(), false);
            TEXTURES.put(key, tex);
            TEX_LOCS.put(key, loc);
        }

        NativeImage img = tex.m_117991_();
        if (img == null) return;
        // Pixels are written into the image's memory first; the next call on the texture then
        // uploads the updated image.
        uploadInto(img, frame.pixels(), w, h);
        tex.m_117985_();
    }

    private static boolean reflectionTried = false;

    /**
     * Copy {@code src} pixels into the NativeImage's native buffer. Fast
     * path: bulk-copy through the backing pixel pointer. Fallback (if reflection
     * fails): set each pixel individually.
     */
    private static void uploadInto(NativeImage img, int[] src, int w, int h) {
        long ptr = nativePointer(img);
        if (ptr != 0) {
            // memIntBuffer wraps w*h ints at the native address, and put copies the whole src
            // array, throwing BufferOverflowException if src holds more than w*h values.
            IntBuffer dst = MemoryUtil.memIntBuffer(ptr, w * h);
            dst.put(src);
            return;
        }
        // Per-pixel fallback reading src row by row: pixel (3, 2) of a 10-wide frame is src[23].
        for (int y = 0; y < h; y++) {
            int rowOff = y * w;
            for (int x = 0; x < w; x++) {
                img.m_84988_(x, y, src[rowOff + x]);
            }
        }
    }

    /** Reflectively read NativeImage's private pixel address; 0 if unavailable. */
    private static long nativePointer(NativeImage img) {
        // The flag is set before the lookup, so the reflective lookup runs once. After a failure
        // the field stays null, and every later call returns 0 at once, which sends all uploads
        // down the per-pixel path.
        if (!reflectionTried) {
            reflectionTried = true;
            try {
                Field f = NativeImage.class.getDeclaredField("pixels");
                f.setAccessible(true);
                NI_PIXELS_FIELD = f;
            } catch (Throwable t) {
                NI_PIXELS_FIELD = null;
            }
        }
        if (NI_PIXELS_FIELD == null) return 0;
        try {
            // A failure reading the value also gives 0, which uploadInto treats as having no
            // pointer.
            return NI_PIXELS_FIELD.getLong(img);
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Cached result of the one-time lookup in nativePointer; null until it runs or if it failed.
     */
    private static Field NI_PIXELS_FIELD;

    /** Forgets the source recorded for a block position. */
    public static void invalidateAt(BlockPos pos) {
        BLOCK_SOURCE.remove(pos);
    }

    /**
     * Applies the current config filtering to every texture already created.
     */
    public static void refreshFiltering() {
        boolean smooth = MonoViewConfig.smoothFiltering();
        for (DynamicTexture tex : TEXTURES.values()) {
            if (tex != null) tex.m_117960_(smooth, false);
        }
    }

    // ------------------------- grid solving --------------------------------

    /** A block "belongs to the same screen" if it is a connected ScreenBlock
     *  with the same facing and the same source key as the anchor. */
    private int[] findGridBounds(Level level, BlockPos origin, Direction facing, String sourceKey) {
        // Breadth-first flood fill in the plane spanned by right and up, starting at origin, which
        // is accepted without being checked. Returns {minCol, minRow, maxCol, maxRow, col, row}:
        // the group's extreme offsets from origin, plus origin's own cell counted from the minimum
        // column and minimum row.
        Direction right = facing.m_122427_();
        Direction up = Direction.UP;

        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        queue.add(origin);
        visited.add(origin);

        while (!queue.isEmpty()) {
            BlockPos cur = queue.poll();
            for (Direction d : new Direction[]{right, right.m_122424_(), up, up.m_122424_()}) {
                BlockPos n = cur.m_121945_(d);
                // The visited set keeps each accepted position from being queued twice.
                if (visited.contains(n)) continue;
                BlockState ns = level.m_8055_(n);
                if (!(ns.m_60734_() instanceof ScreenBlock)) continue;
                if (ns.m_61143_(ScreenBlock.FACING) != facing) continue;
                BlockEntity nbe = level.m_7702_(n);
                if (!(nbe instanceof ScreenBlockEntity sbe)) continue;
                if (!sbe.sourceKey().equals(sourceKey)) continue;
                visited.add(n);
                queue.add(n);
            }
        }

        // Starting every bound at 0 includes origin's own zero offset. Row is the negated up
        // component, so rows grow downward: a block one above origin has row -1, making minRow -1
        // and origin's row index 1.
        int minCol = 0, maxCol = 0, minRow = 0, maxRow = 0;
        for (BlockPos p : visited) {
            BlockPos delta = p.m_121996_(origin);
            int col = dot(delta, right.m_122436_());
            int row = -dot(delta, up.m_122436_());
            if (col < minCol) minCol = col;
            if (col > maxCol) maxCol = col;
            if (row < minRow) minRow = row;
            if (row > maxRow) maxRow = row;
        }
        return new int[]{minCol, minRow, maxCol, maxRow, -minCol, -minRow};
    }

    /**
     * Integer dot product; with a unit axis vector it projects an offset onto that axis, e.g. (2,
     * 0, 0) on a unit x axis gives 2.
     */
    private static int dot(Vec3i v, Vec3i n) {
        return v.m_123341_() * n.m_123341_() + v.m_123342_() * n.m_123342_() + v.m_123343_() * n.m_123343_();
    }

    // ------------------------- face quad -----------------------------------

    private static void renderFace(PoseStack poseStack, MultiBufferSource bufferSource,
                                   ResourceLocation texLoc, Direction facing,
                                   float u0, float v0, float u1, float v1, int light) {
        VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110458_(texLoc));
        Matrix4f mat = poseStack.m_85850_().m_252922_();

        // Each quad sits 0.002 outside the block face, so it is drawn in front of the block's own
        // surface rather than competing with it for depth. Facings other than the four horizontal
        // ones draw nothing.
        float o = 0.002f;
        switch (facing) {
            case NORTH -> buildQuad(mat, vc, 0, 1, -o, 1, 1, -o, 1, 0, -o, 0, 0, -o, 0, 0, -1, u0, v0, u1, v1, light);
            case SOUTH -> buildQuad(mat, vc, 1, 1, 1 + o, 0, 1, 1 + o, 0, 0, 1 + o, 1, 0, 1 + o, 0, 0, 1, u0, v0, u1, v1, light);
            // The west and east cases receive u0 and u1 swapped, mirroring the slice horizontally
            // relative to north and south.
            case WEST  -> buildQuad(mat, vc, -o, 1, 0, -o, 1, 1, -o, 0, 1, -o, 0, 0, -1, 0, 0, u1, v0, u0, v1, light);
            case EAST  -> buildQuad(mat, vc, 1 + o, 1, 1, 1 + o, 1, 0, 1 + o, 0, 0, 1 + o, 0, 1, 1, 0, 0, u1, v0, u0, v1, light);
            default -> {}
        }
    }

    /**
     * Emits four vertices in the given order with UV corners (u0,v0), (u1,v0), (u1,v1), (u0,v1),
     * opaque white colour, the overlay constant, the shared light, and one normal for all four.
     */
    private static void buildQuad(Matrix4f mat, VertexConsumer vc,
                                  float x0, float y0, float z0, float x1, float y1, float z1,
                                  float x2, float y2, float z2, float x3, float y3, float z3,
                                  float nx, float ny, float nz,
                                  float u0, float v0, float u1, float v1, int light) {
        int ov = OverlayTexture.f_118083_;
        vc.m_252986_(mat, x0, y0, z0).m_6122_(255, 255, 255, 255).m_7421_(u0, v0).m_86008_(ov).m_85969_(light).m_5601_(nx, ny, nz).m_5752_();
        vc.m_252986_(mat, x1, y1, z1).m_6122_(255, 255, 255, 255).m_7421_(u1, v0).m_86008_(ov).m_85969_(light).m_5601_(nx, ny, nz).m_5752_();
        vc.m_252986_(mat, x2, y2, z2).m_6122_(255, 255, 255, 255).m_7421_(u1, v1).m_86008_(ov).m_85969_(light).m_5601_(nx, ny, nz).m_5752_();
        vc.m_252986_(mat, x3, y3, z3).m_6122_(255, 255, 255, 255).m_7421_(u0, v1).m_86008_(ov).m_85969_(light).m_5601_(nx, ny, nz).m_5752_();
    }

    /**
     * Answers true whatever block entity is passed.
     */
    @Override
    public boolean m_5932_(ScreenBlockEntity be) {
        return true;
    }
}
