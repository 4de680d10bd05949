/*
 * Application entry point. The constructor stores the singleton, registers a list of supported
 * resolutions with the hosting activity, and sets NOOK_DEV and disables the wake lock when the
 * activity's package name contains the checked marker. startApp creates the MainCanvas and starts
 * the game only on the first start, calls showNotify on every start, and picks the language
 * directory from the locale property, falling back to en. quitApp and requestLink stop all sounds
 * before ending the app.
 */
package sk.minotra.hungryworms;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import trck.connect2media.Tracker;

public class X extends MIDlet {
	public static X singleton = null;
	public static MainCanvas mainCanvas = null;
	public static Tracker tracker = null;

	public static boolean NOOK_DEV = false;

	private boolean sentMessages = false;

	public X() {
		singleton = this;
		if (InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")) {
			InlogicMidletActivity.bDisableWakeLock = true;
			NOOK_DEV = true;
		}

		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(240, 400);
		InlogicMidletActivity.addSupportedResolution(320, 480);
		InlogicMidletActivity.addSupportedResolution(360, 640);
		InlogicMidletActivity.addSupportedResolution(480, 640);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		InlogicMidletActivity.addSupportedResolution(480, 854);
		InlogicMidletActivity.addSupportedResolution(540, 960);
		InlogicMidletActivity.addSupportedResolution(600, 1024);
		InlogicMidletActivity.addSupportedResolution(640, 1024);
		InlogicMidletActivity.addSupportedResolution(720, 1280);
		InlogicMidletActivity.addSupportedResolution(800, 1280);
		InlogicMidletActivity.addSupportedResolution(900, 1440);
		InlogicMidletActivity.addSupportedResolution(1080, 1920);
		InlogicMidletActivity.addSupportedResolution(1200, 1920);
		InlogicMidletActivity.addSupportedResolution(1280, 1920);
		singleton = this;
	}

	protected void startApp() throws MIDletStateChangeException {
		// mainCanvas is static, so a restart after pauseApp reuses the canvas and only calls
		// showNotify.
		if (mainCanvas == null) {
			mainCanvas = new MainCanvas();
			Display.getDisplay(this).setCurrent(mainCanvas);
			mainCanvas.startGame();
		}

		mainCanvas.showNotify();
		// Only the language prefix is checked, so de_AT is passed whole to initLangDirs while
		// it_IT falls back to en.
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");
		
		boolean bSupported = false;
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("es");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("pt");
		
		if (bSupported) {
			Resources.initLangDirs(strDefaultLanguage);
		} else {
			Resources.initLangDirs("en");
		}
	}

	protected void pauseApp() {
		// Pairs with the showNotify call in startApp.
		mainCanvas.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
	}

	public void requestLink(String link) {
		// Sounds are stopped first, and the app ends even when platformRequest throws, because the
		// exception is ignored.
		MainCanvas.soundManager.stopAll();
		singleton.destroyApp(true);
		try {
			platformRequest(link);
		} catch (Exception e) {
		}
		singleton.notifyDestroyed();
	}

	/**
	 * Same shutdown order as requestLink, without opening a link.
	 */
	public static void quitApp() {
		MainCanvas.soundManager.stopAll();
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
}
