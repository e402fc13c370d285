// Stand-in for Forge's EntityRenderersEvent.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    /** Keeps the providers that the game renders block entities with. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            providers.put(type, provider);
        }

        /** The renderer the game draws block entities of this type with. */
        @SuppressWarnings("unchecked")
        public <T extends BlockEntity> BlockEntityRenderer<T> rendererFor(BlockEntityType<T> type) {
            return ((BlockEntityRendererProvider<T>) providers.get(type)).m_173570_(new BlockEntityRendererProvider.Context());
        }
    }
}
