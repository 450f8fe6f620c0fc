/*
 * Static helpers: an event holder created lazily in the root widget's slot 1, and a rectangle
 * overlap test.
 */
package unnamed;

public final class UiManager {
    public static Widget getEventHolder() {
        if (Globals.rootWidget.slots[1] == null) {
            Globals.rootWidget.slots[1] = new Widget(43);
        }
        return (Widget) Globals.rootWidget.slots[1];
    }

    public static boolean intersects(short x1, short y1, short w1, short h1, short x2, short y2, short w2, short h2) {
        // Strict comparisons mean rectangles that only share an edge do not intersect: (0,0,10,10)
        // against (10,0,5,5) fails at 10 < 10.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }
}
