// Stand-in for Minecraft's text field: typed characters go to the end of its value.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xFFE0E0E0;
    private Consumer<String> responder = value -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean charTyped(char character) {
        if (value.length() >= maxLength) {
            return false;
        }
        // Unlike Minecraft's box, this takes characters without checking focus or editability and
        // keeps every character, even ones chat disallows; Screen checks focus before calling it.
        value += character;
        responder.accept(value);
        return true;
    }

    /** A click inside focuses the box, a click elsewhere unfocuses it. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event) {
        setFocused(isMouseOver(event));
        return isFocused();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getX() + getWidth() + 1, getY() + getHeight() + 1, 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000);
        }
        int inset = bordered ? 4 : 0;
        graphics.text(font, value, getX() + inset, getY() + (getHeight() - 8) / 2, textColor, true);
    }
}
