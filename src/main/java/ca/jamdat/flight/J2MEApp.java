/*
 * MIDlet entry point that, on its first start, builds the shared globals, a canvas renderer and a
 * centred word-wrapping text box filling the screen. It then shows the canvas on every start or
 * resume. The one-time setup is keyed on Globals.midlet, so a startApp call after pauseApp only
 * clears the paused flag and shows the canvas again.
 */
package ca.jamdat.flight;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import unnamed.Globals;
import unnamed.Renderer;
import unnamed.TextBox;
import unnamed.Widget;

public class J2MEApp extends MIDlet {
    protected void startApp() {
        // The MIDP lifecycle calls startApp again after each pause, so this guard keeps the
        // widgets and seed from being rebuilt.
        if (Globals.midlet == null) {
            Globals.midlet = this;
            Globals.display = this;
            Globals.rootWidget = new Widget(43);
            Globals.rootWidget.randomSeed[0] = (int) System.currentTimeMillis();
            Renderer renderer = new Renderer();
            Globals.handler = renderer;

            Widget font = new Widget(7);
            font.lcdFont = Font.getDefaultFont();
            TextBox box = new TextBox();
            box.wordWrap = true;
            // Alignment 1 centres each line; TextBoxTest expects computeOffset to place it at
            // (container − content) / 2.
            box.alignment = 1;
            box.setFont(font);
            box.setSize((short) renderer.getWidth(), (short) renderer.getHeight());
            // The carriage return inside the text forces a break whatever width is left on the
            // line.
            box.setText(Globals.fromJavaString("A word-wrapping text box breaks its text at spaces "
                    + "so that no line is wider than the screen. Each line is centred. "
                    + "A carriage return\rstarts a new line of its own."));
            renderer.widget = box;
        }
        Globals.paused = false;
        Display.getDisplay(this).setCurrent(Globals.handler);
    }

    protected void pauseApp() {
        Globals.paused = true;
    }

    protected void destroyApp(boolean unconditional) {
    }
}
