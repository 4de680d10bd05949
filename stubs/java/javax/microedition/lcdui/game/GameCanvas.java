// Stand-in for the J2ME-on-Android bridge: MIDP's GameCanvas. The game paints through
// Canvas.paint and never uses the off-screen buffer, and it asks for all key events.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas {
	protected GameCanvas(boolean suppressKeyEvents) {
	}
}
