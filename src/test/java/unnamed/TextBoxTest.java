/*
 * Drives TextBox wrapping, painting and byte loading on the headless device, with the font
 * widget's aux as extra space between rows. Helpers build a word-wrapping box from a fixed text
 * and check each line's width and break point. They paint into a 200 by 200 image through a
 * context whose clip height sits in posX.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextBoxTest {
    /**
     * The carriage return forces a break after "six" whatever the width.
     */
    static final String TEXT = "one two three four five six\rseven eight nine ten";

    static Widget font(int aux) {
        Host.setUp();
        Widget font = new Widget(7);
        font.lcdFont = Font.getDefaultFont();
        font.aux = (short) aux;
        return font;
    }

    static TextBox box(int width, int aux) {
        TextBox box = new TextBox();
        box.wordWrap = true;
        box.setFont(font(aux));
        // Height 0 is passed; assertWrapped expects the box to work out its own height from its
        // lines.
        box.setSize((short) width, (short) 0);
        box.setText(Globals.fromJavaString(TEXT));
        return box;
    }

    static void assertWrapped(TextBox box, int width) {
        int rowHeight = box.font.getLineHeight() + box.font.aux;
        // Spacing lies only between rows: three lines of height 10 with aux 3 give 3 × 13 − 3 =
        // 36.
        assertEquals(box.lineCount * rowHeight - box.font.aux, box.height);
        for (int i = 0; i < box.lineCount; i++) {
            assertTrue(box.lineWidths[i] <= width);
            if (i > 0) {
                // Each line after the first must begin right after a space or a carriage return.
                short before = box.text.chars[box.lineStarts[i] - 1];
                assertTrue(before == ' ' || before == '\r');
            }
        }
    }

    @Test
    public void wrapsAtSpacesAndReturnsAndAgainOnResize() {
        TextBox box = box(70, 3);
        assertTrue(box.lineCount > 3);
        assertWrapped(box, 70);

        box.setSize((short) 1000, box.height);
        // At width 1000 only the carriage return breaks, so the second line starts one past it.
        assertEquals(2, box.lineCount);
        assertEquals(TEXT.indexOf('\r') + 1, box.lineStarts[1]);
        assertWrapped(box, 1000);

        StringBuffer words = new StringBuffer("ab");
        for (int i = 0; i < 60; i++) {
            words.append(" ab");
        }
        // One pixel less than "ab ab" fits one word but never two, so each of the 61 words gets
        // its own line.
        int narrow = box.font.lcdFont.stringWidth("ab ab") - 1;
        box.setSize((short) narrow, box.height);
        box.setText(Globals.fromJavaString(words.toString()));
        assertEquals(61, box.lineCount);
        assertWrapped(box, narrow);
    }

    static Image paint(TextBox box, int clipHeight) {
        Image image = Image.createImage(200, 200);
        Widget context = new Widget(43);
        context.graphics = image.getGraphics();
        context.clipWidth = 200;
        // The clip origin stays at 0, 0 and posX carries the clip height, matching the slots
        // Renderer fills.
        context.posX = (short) clipHeight;
        box.paint(context);
        return image;
    }

    @Test
    public void paintsEachLineAndNothingOutsideTheClip() {
        TextBox box = box(90, 2);
        box.alignment = 1;
        Image image = paint(box, 200);
        int lineHeight = box.font.getLineHeight();
        for (int i = 0; i < box.lineCount; i++) {
            assertTrue("line " + i, Host.darkIn(image, i * (lineHeight + 2), lineHeight));
        }

        TextBox single = new TextBox();
        single.setFont(font(0));
        single.setText(Globals.fromJavaString("far below"));
        single.posY = 100;
        single.setSize((short) 100, (short) lineHeight);
        assertTrue(Host.darkIn(paint(single, 200), 100, lineHeight));
        // With clip height 50, a line at y 100 lies outside the clip, so nothing dark is drawn
        // anywhere.
        assertTrue(!Host.darkIn(paint(single, 50), 0, 200));
    }

    @Test
    public void loadsFieldsFromBytes() {
        byte[] data = new byte[64];
        // Big-endian shorts: bytes 1 and 44 make 300 for posX, then posY 5, width 40 and height 0.
        byte[] rect = {1, 44, 0, 5, 0, 40, 0, 0};
        System.arraycopy(rect, 0, data, 0, 8);
        // The string is followed by face, style and size bytes and three more; the assertions
        // expect alignment 2 and word wrap on.
        int o = Globals.writeString("ab cd ef gh", data, 8) + 2;
        data[o++] = (byte) Font.FACE_MONOSPACE;
        data[o++] = (byte) Font.STYLE_BOLD;
        data[o++] = (byte) Font.SIZE_SMALL;
        data[o++] = 2;
        data[o++] = 9;
        data[o] = 1;
        Host.setUp();
        Widget source = new Widget(43);
        source.data = data;

        TextBox box = new TextBox();
        box.readFields(source);
        assertEquals(300, box.posX);
        assertEquals(5, box.posY);
        assertEquals(40, box.width);
        assertEquals("ab cd ef gh", StorageUtil.toJavaString(box.text));
        assertEquals(Font.FACE_MONOSPACE, box.font.lcdFont.getFace());
        assertEquals(Font.STYLE_BOLD, box.font.lcdFont.getStyle());
        assertEquals(Font.SIZE_SMALL, box.font.lcdFont.getSize());
        assertEquals(2, box.alignment);
        assertTrue(box.wordWrap);
        assertTrue(box.lineCount > 1);
        // readFields must consume every byte written, leaving dataPos one past the last.
        assertEquals(o + 1, source.dataPos);
    }

    @Test
    public void offsetsForLeftCentreAndRight() {
        assertEquals(0, Globals.computeOffset((byte) 0, (short) 100, (short) 40));
        // Centring 40 in 100 gives (100 − 40) / 2 = 30; right alignment gives 100 − 40 = 60.
        assertEquals(30, Globals.computeOffset((byte) 1, (short) 100, (short) 40));
        assertEquals(60, Globals.computeOffset((byte) 2, (short) 100, (short) 40));
    }
}
