/*
 * Drives the block renderer through TestGame by placing screen blocks, choosing a source and
 * pushing frames into its session. It then reads back the render type and the vertices, each as x,
 * y, z, u, v. One test checks the texture that holds the newest frame; the other checks how a
 * connected group splits one image.
 */
package com.valnetix.screenblock;

import static org.junit.jupiter.api.Assertions.*;

import com.valnetix.screenblock.block.ScreenBlock;
import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.capture.ScreenCapture;
import com.valnetix.screenblock.config.MonoViewConfig;
import com.valnetix.screenblock.example.StartGame;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class RenderTest {

    /** The smallest and largest u, then v, that the block drew with. */
    private static float[] uvSpan(StartGame.Game game, BlockPos pos) {
        // Minimums start at the largest float and maximums at the most negative, so the first
        // vertex sets all four.
        float[] span = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] v : TestGame.render(game, pos).vertices()) {
            // Index 3 of a vertex is u and index 4 is v.
            span[0] = Math.min(span[0], v[3]);
            span[1] = Math.max(span[1], v[3]);
            span[2] = Math.min(span[2], v[4]);
            span[3] = Math.max(span[3], v[4]);
        }
        return span;
    }

    @Test
    void frontFaceShowsTheNewestFrame() throws Exception {
        StartGame.Game game = TestGame.start();
        BlockPos pos = new BlockPos(200, 64, 0);
        TestGame.place(game, pos, Direction.SOUTH);
        TestGame.select(game, pos, ScreenBlockEntity.SOURCE_MONITOR, 5, "");
        assertNull(TestGame.render(game, pos).type(), "nothing is drawn before the first frame");

        // The 2 by 2 frame is stored by rows, so pixel (1, 0) is the second int and (0, 1) the
        // third, as the asserts below read back.
        TestGame.showFrame(0, 5, "", new ScreenCapture.Frame(new int[]{0xFF0000FF, 0xFF00FF00, 0xFFFF0000, 0xFFFFFFFF}, 2, 2));
        TestGame.Drawn drawn = TestGame.render(game, pos);
        DynamicTexture texture = game.client().m_91097_().getTexture(drawn.type().texture());
        assertEquals(0xFF00FF00, texture.m_117991_().getPixel(1, 0));
        assertEquals(0xFFFF0000, texture.m_117991_().getPixel(0, 1));
        // The texture's blur flag follows the Smooth or Sharp filtering setting.
        assertEquals(MonoViewConfig.smoothFiltering(), texture.blur);

        // The north face, a whole image: u runs from 1 at the west edge to 0 at the east edge.
        assertEquals(4, drawn.vertices().size());
        float[] first = drawn.vertices().get(0), second = drawn.vertices().get(1);
        // A z of -0.002 sets the face just off the block's north side. The corner at x 0 takes u
        // 1, and the one at x 1 takes u 0.
        assertArrayEquals(new float[]{0f, 1f, -0.002f, 1f, 0f}, first, 1e-6f);
        assertArrayEquals(new float[]{1f, 1f, -0.002f, 0f, 0f}, second, 1e-6f);

        // A larger frame gets a texture of its size.
        TestGame.showFrame(0, 5, "", new ScreenCapture.Frame(new int[12], 4, 3));
        // Going from 2 by 2 to 4 by 3 makes the renderer draw with a texture under a new location.
        DynamicTexture larger = game.client().m_91097_().getTexture(TestGame.render(game, pos).type().texture());
        assertEquals(4, larger.m_117991_().m_84982_());
        assertEquals(3, larger.m_117991_().m_85084_());
        assertNull(game.client().m_91097_().getTexture(drawn.type().texture()), "the smaller texture is released");
    }

    @Test
    void connectedBlocksOfOneFacingAndSourceShareOneImage() throws Exception {
        StartGame.Game game = TestGame.start();
        BlockPos west = new BlockPos(210, 64, 0), middle = new BlockPos(211, 64, 0), east = new BlockPos(212, 64, 0);
        TestGame.place(game, middle, Direction.SOUTH);
        // The middle block gets its source first, so west and east, placed beside it afterwards,
        // take its window source.
        TestGame.select(game, middle, ScreenBlockEntity.SOURCE_WINDOW, 0, "Row");
        TestGame.place(game, west, Direction.SOUTH);
        TestGame.place(game, east, Direction.SOUTH);
        // Another source beside the row, and a block of the row's source facing the other way.
        BlockPos other = new BlockPos(213, 64, 0);
        TestGame.place(game, other, Direction.SOUTH);
        TestGame.select(game, other, ScreenBlockEntity.SOURCE_MONITOR, 7, "");
        BlockPos turned = new BlockPos(209, 64, 0);
        // Set directly, without a player, so this block faces EAST while the row faces NORTH.
        game.serverLevel().setBlock(turned, ModBlocks.SCREEN_BLOCK.get().m_49966_().m_61124_(ScreenBlock.FACING, Direction.EAST));
        TestGame.select(game, turned, ScreenBlockEntity.SOURCE_WINDOW, 0, "Row");
        TestGame.showFrame(1, 0, "Row", new ScreenCapture.Frame(new int[6], 3, 2));

        // Three blocks across split u into thirds, with u falling from west to east. The turned
        // block to the west and the monitor block to the east would widen the group if they
        // joined, so these thirds show that both stay out.
        assertArrayEquals(new float[]{2 / 3f, 1f, 0f, 1f}, uvSpan(game, west), 1e-6f);
        assertArrayEquals(new float[]{1 / 3f, 2 / 3f, 0f, 1f}, uvSpan(game, middle), 1e-6f);
        assertArrayEquals(new float[]{0f, 1 / 3f, 0f, 1f}, uvSpan(game, east), 1e-6f);

        // A block above the middle adds a row: v grows downwards.
        BlockPos above = middle.m_121945_(Direction.UP);
        TestGame.place(game, above, Direction.SOUTH);
        // The group is now three wide and two tall: u keeps its thirds, and v is halved, with the
        // upper block taking 0 to 0.5.
        assertArrayEquals(new float[]{1 / 3f, 2 / 3f, 0f, 0.5f}, uvSpan(game, above), 1e-6f);
        assertArrayEquals(new float[]{1 / 3f, 2 / 3f, 0.5f, 1f}, uvSpan(game, middle), 1e-6f);
    }
}
