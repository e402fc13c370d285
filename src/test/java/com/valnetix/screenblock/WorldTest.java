/*
 * Tests the world side of screen blocks on the shared test game. It covers the facing a placed
 * block gets and when a new block copies a neighbour's source. It also covers how a use ends on
 * the server and the distance and loaded-position checks on a source selection. Further tests
 * follow the source through saved and update data, and check when the renderer drops a block's
 * recorded source. Each test uses its own x range so that blocks from different tests stay apart.
 */
package com.valnetix.screenblock;

import static org.junit.jupiter.api.Assertions.*;

import com.valnetix.screenblock.block.ScreenBlock;
import com.valnetix.screenblock.blockentity.ScreenBlockEntity;
import com.valnetix.screenblock.client.renderer.ScreenBlockRenderer;
import com.valnetix.screenblock.example.StartGame;
import com.valnetix.screenblock.network.PacketHandler;
import com.valnetix.screenblock.network.SelectSourcePacket;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class WorldTest {

    private static Direction facing(BlockState state) {
        return state.m_61143_(ScreenBlock.FACING);
    }

    private static ScreenBlockEntity serverEntity(StartGame.Game game, BlockPos pos) {
        return (ScreenBlockEntity) game.serverLevel().m_7702_(pos);
    }

    @Test
    void placedBlockFacesThePlayerOrTheFirstConfiguredNeighbour() throws Exception {
        StartGame.Game game = TestGame.start();
        BlockPos pos = new BlockPos(100, 64, 0);
        // Without configured neighbours the block faces back toward the player: a player looking
        // NORTH gives SOUTH.
        assertEquals(Direction.SOUTH, facing(TestGame.place(game, pos, Direction.NORTH)));

        // An unconfigured neighbour does not decide.
        assertEquals(Direction.EAST, facing(TestGame.place(game, pos.m_121945_(Direction.UP), Direction.WEST)));

        // Configured neighbours below (SOUTH) and to the west (EAST): DOWN comes first.
        TestGame.select(game, pos, ScreenBlockEntity.SOURCE_MONITOR, 0, "");
        BlockPos west = new BlockPos(99, 65, 0);
        // Placed by a player looking WEST, so it faces EAST.
        TestGame.place(game, west, Direction.WEST);
        TestGame.select(game, west, ScreenBlockEntity.SOURCE_MONITOR, 0, "");
        BlockPos above = new BlockPos(100, 65, 0);
        // Removes the block placed above pos earlier, so the spot can be placed again now that its
        // neighbours are configured.
        game.serverLevel().setBlock(above, Level.AIR);
        // By the player alone, looking south, it would face NORTH. The SOUTH here comes from the
        // configured block below.
        assertEquals(Direction.SOUTH, facing(TestGame.place(game, above, Direction.SOUTH)));

        // Configured blocks in front or behind count for the facing too.
        assertEquals(Direction.SOUTH, facing(TestGame.place(game, pos.m_121945_(Direction.SOUTH), Direction.EAST)));
    }

    @Test
    void newBlockInheritsFromConfiguredNeighbourInTheScreenPlane() throws Exception {
        StartGame.Game game = TestGame.start();
        BlockPos source = new BlockPos(110, 64, 0);
        TestGame.place(game, source, Direction.SOUTH); // faces NORTH; its plane runs along x and y
        TestGame.select(game, source, ScreenBlockEntity.SOURCE_WINDOW, 2, "Editor");

        BlockPos right = source.m_121945_(Direction.EAST);
        TestGame.place(game, right, Direction.SOUTH);
        // The new block lies east of the source, in its x-y plane, and faces NORTH like it, so it
        // copies the window source.
        assertEquals("W:Editor", serverEntity(game, right).sourceKey());
        // The copied source reaches the client's entity as well as the server's.
        assertEquals("W:Editor", TestGame.clientEntity(game, right).sourceKey());
        assertTrue(TestGame.clientEntity(game, right).isConfigured());
        // The block below is in the same plane, so it also copies the source.
        TestGame.place(game, source.m_121945_(Direction.DOWN), Direction.SOUTH);
        assertEquals("W:Editor", serverEntity(game, source.m_121945_(Direction.DOWN)).sourceKey());

        // Behind the source: same facing, but out of the plane.
        BlockPos behind = source.m_121945_(Direction.SOUTH);
        // The block to the south shares the facing but differs in z, the axis that the
        // north-facing plane does not span.
        TestGame.place(game, behind, Direction.SOUTH);
        assertFalse(serverEntity(game, behind).isConfigured());

        // Beside the source, but facing another way.
        BlockPos left = source.m_121945_(Direction.WEST);
        // Set directly so the block faces EAST, whatever a placement by the player would choose.
        BlockState east = ModBlocks.SCREEN_BLOCK.get().m_49966_().m_61124_(ScreenBlock.FACING, Direction.EAST);
        game.serverLevel().setBlock(left, east);
        // Runs the block's placed-by hook by hand on the block set above, so the neighbour check
        // runs for an EAST-facing block.
        ModBlocks.SCREEN_BLOCK.get().m_6402_(game.serverLevel(), left, east, game.player(), new ItemStack());
        assertFalse(serverEntity(game, left).isConfigured());

        // Beside a block that has no source of its own.
        BlockPos next = behind.m_121945_(Direction.EAST);
        // The block to the east of behind has no source, so there is nothing to copy.
        TestGame.place(game, next, Direction.SOUTH);
        assertFalse(serverEntity(game, next).isConfigured());
    }

    @Test
    void usingTheBlockOnTheServerIsConsumedAndOpensNothing() throws Exception {
        StartGame.Game game = TestGame.start();
        BlockPos pos = new BlockPos(120, 64, 0);
        BlockState state = TestGame.place(game, pos, Direction.NORTH);
        assertEquals(InteractionResult.CONSUME, state.m_60734_().m_6227_(state, game.serverLevel(), pos,
                game.player(), InteractionHand.MAIN_HAND, null));
        assertNull(game.client().screen);
    }

    @Test
    void selectedSourceIsAppliedWithinEightBlocksOfALoadedBlock() throws Exception {
        StartGame.Game game = TestGame.start();
        BlockPos pos = new BlockPos(130, 64, 0);
        TestGame.place(game, pos, Direction.NORTH);
        // The select helper sends from above the block's centre, well within range, so both sides
        // take the window source.
        TestGame.select(game, pos, ScreenBlockEntity.SOURCE_WINDOW, 4, "Player");
        assertEquals("W:Player", serverEntity(game, pos).sourceKey());
        assertEquals("W:Player", TestGame.clientEntity(game, pos).sourceKey());

        // Offsets 4, 4, 5 from the centre: 57, within 64.
        game.player().setPos(134.5, 68.5, 5.5);
        // The distance from the block's centre is compared squared, against 8 * 8 = 64.
        PacketHandler.CHANNEL.sendToServer(new SelectSourcePacket(pos, 0, 3, 0L, ""));
        assertEquals("M:3", serverEntity(game, pos).sourceKey());

        // Offsets 8, 0, 1: 65, beyond.
        game.player().setPos(138.5, 64.5, 1.5);
        // The key stays M:3, so the distant request changes nothing.
        PacketHandler.CHANNEL.sendToServer(new SelectSourcePacket(pos, 0, 5, 0L, ""));
        assertEquals("M:3", serverEntity(game, pos).sourceKey());

        // Above the build height the position is not loaded.
        BlockPos high = new BlockPos(130, 320, 0);
        TestGame.place(game, high, Direction.NORTH);
        // The select helper puts the player right at the block, so the distance passes and only
        // the loaded check turns the request down.
        TestGame.select(game, high, 0, 1, "");
        assertFalse(serverEntity(game, high).isConfigured());
    }

    @Test
    void sourceSurvivesSavingAndReachesTheClient() throws Exception {
        StartGame.Game game = TestGame.start();
        BlockPos pos = new BlockPos(140, 64, 0);
        BlockState state = TestGame.place(game, pos, Direction.NORTH);
        ScreenBlockEntity be = serverEntity(game, pos);
        // For a window source the key is built from the title, "3", giving W:3. The index 3 and
        // the hwnd are kept beside it.
        be.setSource(ScreenBlockEntity.SOURCE_WINDOW, 3, 0x1234L, "3");

        ScreenBlockEntity loaded = new ScreenBlockEntity(pos, state);
        // A fresh entity loaded from this tag gets back the key, the index, the hwnd and the
        // configured state.
        loaded.m_142466_(be.m_187482_());
        assertEquals("W:3", loaded.sourceKey());
        assertEquals(3, loaded.getSourceIndex());
        assertEquals(0x1234L, loaded.getHwnd());
        assertTrue(loaded.isConfigured());

        ScreenBlockEntity fromTag = new ScreenBlockEntity(pos, state);
        // The key also survives the second tag and the tag carried by the block-entity data
        // packet.
        fromTag.m_142466_(be.m_5995_());
        assertEquals("W:3", fromTag.sourceKey());
        ScreenBlockEntity fromPacket = new ScreenBlockEntity(pos, state);
        fromPacket.m_142466_(((ClientboundBlockEntityDataPacket) be.m_58483_()).tag());
        assertEquals("W:3", fromPacket.sourceKey());

    }

    @Test
    void breakingOrReplacingForgetsTheRenderedSourceButTurningDoesNot() throws Exception {
        StartGame.Game game = TestGame.start();
        // Passing the class makes TestGame.field look up a static field, so get takes null. The
        // map is keyed by block position.
        Map<?, ?> recorded = (Map<?, ?>) TestGame.field(ScreenBlockRenderer.class, "BLOCK_SOURCE").get(null);
        BlockPos pos = new BlockPos(150, 64, 0);
        BlockState state = TestGame.place(game, pos, Direction.NORTH);
        // Rendering once records the block's source under its position.
        TestGame.render(game, pos);
        assertTrue(recorded.containsKey(pos));

        // Only the facing changes and the block stays the same, so the entry is kept.
        game.serverLevel().setBlock(pos, state.m_61124_(ScreenBlock.FACING, Direction.EAST));
        assertTrue(recorded.containsKey(pos));

        // Replacing the block with air removes its entry.
        game.serverLevel().setBlock(pos, Level.AIR);
        assertFalse(recorded.containsKey(pos));
    }
}
