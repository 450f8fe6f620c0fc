/*
 * A text widget that lays out a NullTermString with a font widget and draws it clipped to a target
 * widget. wrapLines breaks the text greedily at spaces or carriage returns, fills lineStarts and
 * lineWidths, and resizes the box to fit. Without word wrap it keeps one line, and
 * updateLineWidths measures that line. setText, setFont and readFields each rerun this layout,
 * calling wrapLines first because updateLineWidths needs lineStarts when wrapping. paint draws
 * line by line for wrapped multi-line text and with a single drawString otherwise.
 */
package unnamed;

public final class TextBox extends Widget {
    public NullTermString text = new NullTermString();
    /**
     * Holds one entry per line plus a last entry with the text length, so line i spans
     * lineStarts[i] up to lineStarts[i+1].
     */
    public short[] lineStarts;
    public short lineCount = 1;
    public short[] lineWidths;
    public short topLine;
    public boolean wordWrap;
    /**
     * Holds the width used by the last wrap, which checkWrapOnResize compares against.
     */
    public short lastWidth;
    public Widget font;

    /**
     * Passed to Globals.computeOffset: 0 means no offset, 1 half the spare width, and any other
     * value all of it.
     */
    public byte alignment = 0;

    public TextBox() {
        super(8);
    }

    public final void setText(NullTermString text) {
        this.text = text;
        wrapLines();
        if (!wordWrap) {
            updateLineWidths(true);
        }
        short top;
        // topLine ends up 0 here, so a new text shows from its first line.
        if (0 >= lineCount && lineCount > 0) {
            top = (short)(lineCount - 1);
        } else {
            top = 0;
        }
        topLine = top;
        invalidate();
    }

    private void wrapLines() {
        short maxWidth = this.width;
        Widget font = this.font;
        // With zero width or no font nothing is recomputed, and the previous line data stays.
        if (maxWidth != 0 && font != null) {
            // Without wrapping only lineCount is reset, and lineStarts, the size and lastWidth are
            // left as they were.
            if (!wordWrap) {
                lineCount = 1;
                return;
            }

            NullTermString text = this.text;
            short pos = 0;
            short lastBreak = -1;
            int lineWidth = 0;
            int breakWidth = 0;

            // Allocate buffers: capacity = text.length + 1, as each line starts at its own position
            int capacity = StorageUtil.lengthOf(text.chars) + 1;
            short[] starts = new short[capacity];
            short[] widths = new short[capacity];

            short lines = 1;
            starts[0] = 0;

            while (true) {
                short ch = text.chars[pos];
                if (ch == 0) break;

                // A space or CR is remembered as the latest break, along with the width up to it.
                // This runs before the overflow test, so a space that itself overflows still
                // serves as the break.
                if (ch == '\r' || ch == ' ') {
                    lastBreak = pos;
                    breakWidth = lineWidth;
                }

                // Breaks on a CR or when the next char would pass maxWidth. For "ab cd", advance 2
                // per char, no adjustment and maxWidth 5: the space is the break at width 4 and
                // 4+2 > 5, so this gives starts [0,3,5] and widths [4,4].
                if (ch == '\r' || lineWidth + font.charWidth(ch, lineWidth == 0, true) > maxWidth) {
                    short breakChar = 0;
                    // With no break on the line, the previous char ends the line and the next line
                    // starts at pos.
                    if (lastBreak == -1) {
                        lastBreak = (short)(pos - 1);
                        breakWidth = lineWidth;
                        breakChar = text.chars[lastBreak];
                    } else if (lastBreak > 0) {
                        breakChar = text.chars[lastBreak - 1];
                    }

                    // Adds the difference between charWidth with last argument true and with it
                    // false for the line's final char.
                    breakWidth += font.charWidth(breakChar, breakWidth == 0, true) - font.charWidth(breakChar, breakWidth == 0, false);
                    widths[lines - 1] = (short)breakWidth;
                    starts[lines++] = (short)(lastBreak + 1);

                    // Resume scanning right after the break position
                    pos = lastBreak;
                    lastBreak = -1;
                    lineWidth = 0;
                } else {
                    lineWidth += font.charWidth(ch, lineWidth == 0, false);
                }

                pos++;
            }

            // Trims the buffers to their exact size, with one extra start slot for the end
            // position.
            short[] newStarts = new short[lines + 1];
            short[] newWidths = new short[lines];
            for (int i = 0; i < lines; i++) {
                newStarts[i] = starts[i];
                newWidths[i] = widths[i];
            }

            if (pos > 0) {
                short lastChar = text.chars[pos - 1];
                lineWidth += (font.charWidth(lastChar, lineWidth == 0, true) - font.charWidth(lastChar, lineWidth == 0, false));
            }

            // pos now indexes the terminator, which equals the text length.
            newStarts[lines] = pos;
            newWidths[lines - 1] = (short)lineWidth;

            this.lineStarts = newStarts;
            this.lineWidths = newWidths;
            this.lineCount = lines;
            this.lastWidth = maxWidth;

            // Rows after the first add font.aux as spacing, so 3 lines of height 10 with aux 2
            // give 2*12+10 = 34.
            int rowHeight = font.getLineHeight() + (byte)font.aux;
            short totalHeight = (short)((lines - 1) * rowHeight + font.getLineHeight());
            setSize(maxWidth, totalHeight);
        }
    }

    /**
     * Measures the whole text into lineWidths[0] only, sized by lineCount. It returns early while
     * wrapping has not yet produced lineStarts, and recalc is passed on to stringWidth.
     */
    public final void updateLineWidths(boolean recalc) {
        Widget font = this.font;
        NullTermString text = this.text;
        if (text == null || font == null) return;
        if (wordWrap && lineStarts == null) return;

        short[] widths = new short[lineCount];
        widths[0] = (short)font.stringWidth(text, 0, StorageUtil.lengthOf(text.chars), recalc);
        this.lineWidths = widths;
    }

    /**
     * Reads fields in stream order: text, font, alignment, one skipped value, then the wrap flag.
     * Layout runs only after all of them are set.
     */
    public final void readFields(Widget source) {
        super.readFields(source);
        text = (NullTermString) source.readObject((short) 14, false, false);
        font = (Widget) source.readObject((short) 7, false, false);
        alignment = source.readByte();
        source.skipValue();
        wordWrap = source.readBoolean();
        wrapLines();
        if (!wordWrap) {
            updateLineWidths(true);
        }
    }

    public final void paint(Widget w) {
        NullTermString text = this.text;
        Widget font = this.font;
        if (text.chars[0] == 0 || font == null) return;

        // A wrapped text of only one line takes the single-line path, which uses lineWidths[0]
        // from wrapLines.
        if (wordWrap && lineCount > 1) {
            // Multi-line paint path
            short[] starts = this.lineStarts;
            short lines = lineCount;
            short left = this.posX;
            short top = this.posY;
            short width = this.width;
            short height = this.height;
            short firstLine = this.topLine;
            byte align = this.alignment;
            short[] widths = this.lineWidths;

            if (font == null) {
                return;
            }

            int lineHeight = font.getLineHeight();
            int rowHeight = lineHeight + (byte)font.aux;
            short drawY = (short)(top + w.offsetY);
            int partialTop = drawY;
            short drawXBase = (short)(left + w.offsetX);

            int xFullyInside;
            // The code treats w.posY and w.clipWidth as the horizontal clip span and w.width and
            // w.posX as the vertical one. The flag is 1 when the box's full width fits inside
            // horizontally.
            if (drawXBase >= w.posY && ((short)(drawXBase + width - 1)) <= (short)(w.posY + w.clipWidth - 1)) {
                xFullyInside = 1; // x range fully inside
            } else {
                xFullyInside = 0;
            }

            short clipTop = w.width;
            short clipBottom = (short)(w.width + w.posX - 1);
            short drawYBottom = (short)(drawY + height - 1);

            // skip is how far the clip top lies below the box top.
            int skip = clipTop - drawY;
            int firstVisibleLine = firstLine;
            if (skip > 0) {
                partialTop = drawY + skip;
                // Skips whole rows: line height 10, row height 12 and skip 30 give firstLine + 1 +
                // 20/12 = firstLine + 2, the line at 24..33. lineHeight then becomes rowHeight for
                // that line's bounds.
                if (skip > lineHeight) {
                    firstVisibleLine = firstLine + 1 + (skip - lineHeight) / rowHeight;
                    lineHeight = rowHeight;
                }
            }

            // The clip starts below the last line, so nothing is drawn.
            if (firstVisibleLine > lines - 1) return;

            short maxY = drawYBottom > clipBottom ? clipBottom : drawYBottom;
            int skippedHeight = (firstVisibleLine - firstLine) * rowHeight;
            // loopY and the line bounds are in the box's own coordinates, so the clip limits lose
            // w.offsetY before they are compared.
            int loopY = drawY - w.offsetY + skippedHeight;

            int innerTopFull = partialTop - w.offsetY;
            int innerBottomFull = maxY - w.offsetY;

            int lineIndex = firstVisibleLine;
            int lineTop = top + skippedHeight;
            int lineBottom = lineTop + lineHeight - 1;

            // Draws at least the first visible line, and stops after the last line or once a
            // line's top passes the visible bottom.
            do {
                int clip;
                if (xFullyInside != 0 && lineTop >= innerTopFull && lineBottom <= innerBottomFull) {
                    clip = 1;
                } else {
                    clip = 0;
                }
                // w.aux is 1 only for a line lying wholly inside the clip in both directions, and
                // it is reset to 0 after the loop.
                w.aux = (short) clip;
                short offset = Globals.computeOffset(align, width, widths[lineIndex]);
                int strLen = starts[lineIndex + 1] - starts[lineIndex];
                font.drawString(w, text, (short)(left + offset), (short)loopY,
                        starts[lineIndex], strLen);

                lineTop = lineBottom + 1;
                lineBottom = lineTop + rowHeight - 1;
                lineIndex++;
                loopY += rowHeight;
            } while (lineIndex < lines && lineTop <= innerBottomFull);

            w.aux = 0;

        } else {
            // Simple single-line paint path
            short left = this.posX;
            short top = this.posY;
            short width = this.width;
            short height = this.height;
            int length = StorageUtil.lengthOf(text.chars);
            // Relies on lineWidths having been set by wrapLines or updateLineWidths.
            short xOffset = Globals.computeOffset(alignment, width, lineWidths[0]);
            if (text.chars[0] == 0) {
                return;
            }
            short drawX = (short)(left + w.offsetX);
            short drawY = (short)(top + w.offsetY);

            // A box fully inside the clip sets w.aux to 1, and a box that misses the clip entirely
            // is skipped.
            if (drawX >= w.posY && drawY >= w.width
                    && (short) (drawX + width - 1) <= (short) (w.posY + w.clipWidth - 1)
                    && (short) (drawY + height - 1) <= (short) (w.width + w.posX - 1)) {
                w.aux = 1;
            } else if (!UiManager.intersects(w.posY, w.width, w.clipWidth, w.posX, drawX, drawY, width, height)) {
                return;
            }

            // Passes top rather than drawY, the same box coordinates the multi-line path gives
            // through loopY.
            font.drawString(w, text, (short)(left + xOffset), top, 0, length);
            w.aux = 0;
        }
    }

    /**
     * Layout is redone only for a different font reference; passing the same one does nothing.
     */
    public final void setFont(Widget font) {
        if (this.font != font) {
            this.font = font;
            wrapLines();
            if (!wordWrap) {
                updateLineWidths(true);
            }
            invalidate();
        }
    }

    /**
     * Invalidates only while the box is active and wrapping, then runs the base refresh.
     */
    public final void refreshLayout() {
        if (isActive() && wordWrap) {
            invalidate();
        }
        super.refreshLayout();
    }

    /**
     * Rewraps only if the width changed since the last wrap; only the wrapping branch of wrapLines
     * updates lastWidth.
     */
    public final void checkWrapOnResize() {
        if (wordWrap && lastWidth != width) {
            wrapLines();
        }
    }
}
