// Stand-in for Minecraft's Screen (the game is not available here): called members only.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

public class Screen {
    public static boolean m_96637_() {
        return Minecraft.m_91087_().isControlDown();
    }
}
