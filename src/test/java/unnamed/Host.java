package unnamed;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Sets up MicroEmulator's headless device and memory record store once per test JVM. */
public final class Host {
    static {
        // Runs once, when the class is first used. setUp is empty and only forces this to happen.
        Headless.main(new String[0]);
    }

    public static void setUp() {
    }

    /** Whether the band of rows from top, height rows high, holds a dark pixel. */
    public static boolean darkIn(Image image, int top, int height) {
        int[] rgb = new int[image.getWidth() * height];
        image.getRGB(rgb, 0, image.getWidth(), 0, top, image.getWidth(), height);
        for (int i = 0; i < rgb.length; i++) {
            // Only the low, blue byte is tested: white 0xFFFFFF gives 0xFF and is not dark, black
            // gives 0.
            if ((rgb[i] & 0xFF) < 0x80) {
                return true;
            }
        }
        return false;
    }
}
