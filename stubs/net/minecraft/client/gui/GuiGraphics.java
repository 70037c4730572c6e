// Stand-in for Minecraft's GuiGraphics: records what is drawn (no renderer here): called members only.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color));
    }

    /**
     * Records the call and ignores the shadow flag; Minecraft renders the text.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format("text \"%s\" at %d,%d #%08X", text, x, y, color));
        return x + font.m_92895_(text);
    }

    public void drawVanilla(String overlay) {
        drawn.add("vanilla " + overlay);
    }

    public List<String> getDrawn() {
        return drawn;
    }
}
