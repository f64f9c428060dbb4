// Stand-in for Minecraft's screen: lays out its widgets, draws them, and hands them input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Font font;
    public int width;
    public int height;

    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.font = Minecraft.getInstance().font;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void setInitialFocus(AbstractWidget widget) {
        widget.setFocused(true);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A clicked widget is not made the focus here, unlike Minecraft's screen, which focuses
        // it; only EditBox sets its own focus.
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(event)) {
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling reaches no widget in this stub, whereas Minecraft's screen passes it to the
        // child under the mouse.
        return false;
    }

    public boolean charTyped(char character) {
        for (AbstractWidget widget : widgets) {
            if (widget.isFocused() && widget.charTyped(character)) {
                return true;
            }
        }
        return false;
    }

    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
