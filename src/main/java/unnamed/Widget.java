/*
 * General-purpose node whose fields take different roles by use: a laid-out element with position
 * and size, a paint context carrying Graphics and clip, a font wrapping an LCDUI Font, a cursor
 * reading big-endian values from a byte array, and an event target. Resizing runs setSize,
 * refreshLayout and checkWrapOnResize in that order. readFields and readObject consume bytes from
 * dataPos, so calls must follow the stored byte order.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Widget {
    public byte type;
    /**
     * Slot 4 links to the next widget and slot 5 heads the list that processEvent walks; the root
     * widget keeps the event holder in slot 1.
     */
    public Object[] slots = new Object[6];
    public byte[] byteSlots = new byte[2];
    public int[] randomSeed = new int[1];
    public short posX;
    public short posY;
    public short width;
    public short height;

    // As a render context: the clip lies in posY, width, clipWidth and posX
    public Graphics graphics;
    public short offsetX;
    public short offsetY;
    public short clipWidth;
    public short aux;

    // As a font (type 7)
    public Font lcdFont;

    // As a layout reader
    public byte[] data;
    public int dataPos;

    // The last message posted to this widget
    public int messageCode;
    public int messageParam;

    public Widget(int type) {
        this.type = (byte) type;
    }

    public void setSize(short width, short height) {
        this.width = width;
        this.height = height;
        refreshLayout();
    }

    public void refreshLayout() {
        checkWrapOnResize();
    }

    /**
     * Empty here, so a resize on a plain widget only stores the size; an override runs on every
     * setSize.
     */
    public void checkWrapOnResize() {
    }

    public final void invalidate() {
        if (Globals.handler != null) {
            Globals.handler.repaint();
        }
    }

    public final boolean isActive() {
        return !Globals.paused;
    }

    public void paint(Widget context) {
    }

    public void readFields(Widget source) {
        posX = source.readShort();
        posY = source.readShort();
        width = source.readShort();
        height = source.readShort();
    }

    /**
     * The first and last flags are not used; width comes straight from the LCDUI font, so lcdFont
     * must be set.
     */
    public final int charWidth(short ch, boolean first, boolean last) {
        return lcdFont.charWidth((char) ch);
    }

    public final int getLineHeight() {
        return lcdFont.getHeight();
    }

    public final int stringWidth(NullTermString text, int start, int length, boolean recalc) {
        // The whole text is converted before measuring, so start and length index that Java
        // string.
        return lcdFont.substringWidth(StorageUtil.toJavaString(text), start, length);
    }

    public final void drawString(Widget context, NullTermString text, short x, short y, int start, int length) {
        Graphics g = context.graphics;
        g.setFont(lcdFont);
        g.drawSubstring(StorageUtil.toJavaString(text), start, length,
                x + context.offsetX, y + context.offsetY, Graphics.TOP | Graphics.LEFT);
    }

    public final byte readByte() {
        return data[dataPos++];
    }

    public final boolean readBoolean() {
        return readByte() != 0;
    }

    public final short readShort() {
        int high = readByte() << 8;
        // The low byte is masked so it does not sign-extend: bytes 1 and 44 give 256 + 44 = 300,
        // and bytes 0 and -1 give 255.
        return (short) (high | (readByte() & 0xFF));
    }

    public final void skipValue() {
        dataPos++;
    }

    public final Object readObject(short type, boolean shared, boolean optional) {
        if (type == 14) {
            int start = dataPos;
            // The scan stops after consuming the zero terminator, so the count includes it: "ab"
            // takes six bytes and yields three chars, the last being 0.
            while (readShort() != 0) {
            }
            short[] chars = new short[(dataPos - start) >> 1];
            dataPos = start;
            for (int i = 0; i < chars.length; i++) {
                chars[i] = readShort();
            }
            return new NullTermString(chars);
        }
        if (type == 7) {
            Widget font = new Widget(7);
            // Java evaluates arguments left to right, so the bytes are read as face, style and
            // size in that order.
            font.lcdFont = Font.getFont(readByte(), readByte(), readByte());
            return font;
        }
        return null;
    }

    public final void processEvent(Widget event) {
        // Each listed widget receives the event's byteSlots[1].
        for (Widget w = (Widget) event.slots[5]; w != null; w = (Widget) w.slots[4]) {
            w.byteSlots[1] = event.byteSlots[1];
        }
    }

    /**
     * Only the last message is kept; the sender is not used.
     */
    public final void postEvent(Widget sender, int message, int param) {
        messageCode = message;
        messageParam = param;
    }
}
