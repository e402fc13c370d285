/*
 * Holds the deferred block and item registers for the screenblock namespace. It defines the screen
 * block and the item that places it, both under the id screen_block, so the block and item share
 * one name.
 */
package com.valnetix.screenblock;

import com.valnetix.screenblock.block.ScreenBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "screenblock");
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "screenblock");

    /**
     * The supplier runs only when the register fires, so this property chain builds the one
     * ScreenBlock instance that every other reference obtains through SCREEN_BLOCK.get().
     */
    public static final RegistryObject<Block> SCREEN_BLOCK =
            BLOCKS.register("screen_block", () -> new ScreenBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(1.5f, 6f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60955_()));

    /**
     * SCREEN_BLOCK.get() is called inside the supplier, so the block must already be registered
     * when items are created; the resulting item places that block.
     */
    public static final RegistryObject<Item> SCREEN_BLOCK_ITEM =
            ITEMS.register("screen_block",
                    () -> new BlockItem(SCREEN_BLOCK.get(), new Item.Properties()));

}
