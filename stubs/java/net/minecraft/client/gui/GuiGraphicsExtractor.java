// Stand-in for Minecraft's GUI renderer: paints into a headless image at twice the GUI scale, and
// keeps every text it draws so the host can read the screen.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private static final int SCALE = 2;

    public final List<String> texts = new ArrayList<>();
    public String tooltip;

    private final BufferedImage image;
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.scale(SCALE, SCALE);
        // Ten-point monospace advances 6 pixels a glyph, as the stand-in Font measures.
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if (shadow) {
            // The shadow is the colour at a quarter brightness, one pixel down and right.
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(text, x + 1, y + 9);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 8);
    }

    /** Items have no textures here: each is a blank placeholder square. */
    public void item(ItemStack stack, int x, int y) {
        fill(x + 2, y + 2, x + 14, y + 14, 0xFFE8E8E8);
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        graphics.setClip(x0, y0, x1 - x0, y1 - y0);
    }

    public void disableScissor() {
        graphics.setClip(null);
    }

    /** Drawn at once: the screens here call it last, after everything it must cover. */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        String name = stack.getHoverName().getString();
        tooltip = name;
        fill(x + 9, y - 15, x + 15 + font.width(name), y - 1, 0xF0100010);
        text(font, name, x + 12, y - 12, 0xFFFFFFFF, false);
    }

    public void save(Path png) throws IOException {
        ImageIO.write(image, "png", png.toFile());
    }
}
