// Stand-in for the J2ME-on-Android bridge: MIDP's MIDlet, run by the Android activity through the
// dispatch methods (serialised with painting and input on Canvas.LOCK).
package javax.microedition.midlet;

import javax.microedition.lcdui.Canvas;

public abstract class MIDlet {
	/** The running MIDlet. */
	public static MIDlet DEFAULT_MIDLET;
	public static Platform platform;

	protected MIDlet() {
		DEFAULT_MIDLET = this;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public final String getAppProperty(String key) {
		return platform.getProperty(key);
	}

	/** Opens the URL while the MIDlet runs on, so it need not exit first: false. */
	public final boolean platformRequest(String url) {
		platform.openUrl(url);
		return false;
	}

	public final void notifyDestroyed() {
		platform.exit();
	}

	public void dispatchStart() throws MIDletStateChangeException {
		synchronized (Canvas.LOCK) {
			startApp();
		}
	}

	public void dispatchPause() {
		synchronized (Canvas.LOCK) {
			pauseApp();
		}
	}

	public void dispatchDestroy() throws MIDletStateChangeException {
		synchronized (Canvas.LOCK) {
			destroyApp(true);
		}
	}
}
