// Stand-in for the J2ME-on-Android bridge: MIDP's Display, the one screen of the device.
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {
	private static final Display DISPLAY = new Display();
	static volatile Displayable current;

	public static Display getDisplay(MIDlet m) {
		return DISPLAY;
	}

	/** null sends the app to the background: nothing is shown or painted. */
	public void setCurrent(Displayable d) {
		current = d;
		MIDlet.platform.refresh();
	}

	public Displayable getCurrent() {
		return current;
	}
}
