// Stand-in for Minecraft's widget: a rectangle on a screen that draws itself and takes input.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class AbstractWidget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    protected boolean isMouseOver(MouseButtonEvent event) {
        return event.x() >= x && event.x() < x + width && event.y() >= y && event.y() < y + height;
    }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    /**
     * Every click is ignored in this stub, whereas Minecraft's widget reacts to a valid button
     * pressed inside its bounds.
     */
    public boolean mouseClicked(MouseButtonEvent event) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }
}
