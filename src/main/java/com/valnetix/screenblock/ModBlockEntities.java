/*
 * Registers the single block entity type used by the screen block, under the screenblock
 * namespace. Its supplier calls ModBlocks.SCREEN_BLOCK.get(), so it can only run once that block
 * has been registered.
 */
package com.valnetix.screenblock;

import com.valnetix.screenblock.blockentity.ScreenBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "screenblock");

    /**
     * Each entity of this type is created through the ScreenBlockEntity (pos, state) constructor
     * and belongs only to the screen block.
     */
    public static final RegistryObject<BlockEntityType<ScreenBlockEntity>> SCREEN_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("screen_block",
                    () -> BlockEntityType.Builder.m_155273_(ScreenBlockEntity::new,
                            ModBlocks.SCREEN_BLOCK.get()).m_58966_(null));

}
