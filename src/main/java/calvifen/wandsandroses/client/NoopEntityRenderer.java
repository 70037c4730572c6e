/*
 * An entity renderer that can be bound to any entity type and draws nothing. It overrides m_7392_
 * with an empty body and answers m_5478_ with one fixed resource location shared by every
 * instance.
 */
package calvifen.wandsandroses.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class NoopEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    private static final ResourceLocation EMPTY_TEXTURE = new ResourceLocation("wandsandroses",
            "textures/entity/empty.png");

    public NoopEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The empty body never calls the superclass version, so none of that method's inherited work
     * runs.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight) {
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return EMPTY_TEXTURE;
    }
}
