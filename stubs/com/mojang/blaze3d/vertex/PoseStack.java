// Stand-in for Minecraft's PoseStack (no renderer here): called members only.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
