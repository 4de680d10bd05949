// Stand-in for the J2ME-on-Android bridge: what the device does for the MIDlet. The Android
// activity implements it and registers itself in MIDlet.platform before it creates the MIDlet.
package javax.microedition.midlet;

import java.io.File;

public interface Platform {
	/** A canvas was shown or painted: show its image again. Any thread; must not wait for the UI thread. */
	void refresh();

	/** The canvas size chosen for the display. */
	int getCanvasWidth();

	int getCanvasHeight();

	/** A descriptor attribute, or the device's language code for "locale". */
	String getProperty(String key);

	/** The folder that keeps the record stores. */
	File getStorage();

	void openUrl(String url);

	/** The MIDlet has destroyed itself: close the app. */
	void exit();
}
