/*
 * Starts the app on the headless device and checks that the box wraps into several lines, none
 * wider than the canvas, and that painting leaves dark text pixels.
 */
package ca.jamdat.flight;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.Globals;
import unnamed.Host;
import unnamed.TextBox;

public class J2MEAppTest {
    @Test
    public void startShowsWrappedText() {
        // Calling Host.setUp loads Host, whose static initialiser starts the headless device.
        Host.setUp();
        new J2MEApp().startApp();
        TextBox box = (TextBox) Globals.handler.widget;
        assertTrue(box.lineCount > 1);
        for (int i = 0; i < box.lineCount; i++) {
            assertTrue(box.lineWidths[i] <= Globals.handler.getWidth());
        }
        Image image = Image.createImage(Globals.handler.getWidth(), Globals.handler.getHeight());
        Globals.handler.paint(image.getGraphics());
        assertTrue(Host.darkIn(image, 0, image.getHeight()));
    }
}
