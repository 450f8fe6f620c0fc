/*
 * Canvas that clears to white, stores its Graphics and clip in one reused context widget, and has
 * the assigned widget paint over it in black.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Renderer extends Canvas {
    public Widget widget;
    public Widget context = new Widget(43);

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        context.graphics = g;
        // The clip goes into the slots Widget's render-context comment lists, the same ones
        // TextBoxTest's paint helper fills.
        context.posY = (short) g.getClipX();
        context.width = (short) g.getClipY();
        context.clipWidth = (short) g.getClipWidth();
        context.posX = (short) g.getClipHeight();
        widget.paint(context);
    }
}
