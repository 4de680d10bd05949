package sk.minotra.hungryworms;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.view.MotionEvent;

import inlogic.android.app.InlogicMidletActivity;
import javax.microedition.lcdui.Canvas;
import phone.Phone;
import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.graphics.GFont;
import sk.minotra.hungryworms.powV2.PowV2Sounds;
import sk.minotra.hungryworms.rms.RMSConnect;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.text.ResourceBundle;
import sk.minotra.hungryworms.util.Rectangle;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Runs the app as the phone does: launches the activity, lets the game thread run and plays
 * touches and keys through the activity. The app's statics outlive a test in Robolectric's
 * sandbox, so each test starts them as a fresh process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected ActivityController<InlogicMidletActivity> controller;

	@Before
	public void freshProcess() throws Exception {
		X.mainCanvas = null;
		Field screen = MainCanvas.class.getDeclaredField("activeScreen");
		screen.setAccessible(true);
		screen.set(null, null);
		MainCanvas.touchActivated = false;
		MainCanvas.rPaint = false;
		MainCanvas.loading = false;
		MainCanvas.tutorial1Seen = MainCanvas.tutorial2Seen = MainCanvas.tutorial3Seen = MainCanvas.tutorial4Seen = false;
		MainCanvas.tutorial5Seen = MainCanvas.tutorial6Seen = MainCanvas.tutorial7Seen = MainCanvas.tutorial8Seen = false;
		Resources.resImgs = new Image[Resources.TOTAL_IMGS];
		Resources.resSprs = new Sprite[Resources.TOTAL_SPRS];
		Resources.resGFonts = new GFont[Resources.TOTAL_GFONTS];
		Resources.resTexts = new ResourceBundle[Resources.TOTAL_TEXTS];
		RMSObjects.rmsConnects = new RMSConnect[RMSObjects.TOTAL_RMSS];
		PowV2Sounds.soundChoice = 2;
		SoundManager.bSoundsOn = false;
		PointerController.angle = 270;
		PointerController.nextShotTriple = false;
		PointerController.selectingStrength = false;
		PointerController.destroyAllProjectiles();
	}

	/** Ends the game thread, which would otherwise spin on into the next test. */
	@After
	public void endProcess() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
		Field f = MainCanvas.class.getDeclaredField("mainThread");
		f.setAccessible(true);
		Thread t = (Thread) f.get(null);
		f.set(null, null);
		if (t != null) {
			t.join(2000);
		}
	}

	/** Quits and starts the app again on 480x800, with the storage kept. */
	protected MainCanvas restart() throws Exception {
		endProcess();
		freshProcess();
		return launch(480, 800);
	}

	/** Launches the app on a display of the given size in pixels. */
	protected MainCanvas launch(int w, int h) {
		return launch("", w, h);
	}

	/** Launches on a device set to the language, e.g. "de" ("" keeps the default). */
	protected MainCanvas launch(String lang, int w, int h) {
		RuntimeEnvironment.setQualifiers((lang.isEmpty() ? "" : lang + "-") + "w" + w + "dp-h" + h + "dp");
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		return X.mainCanvas;
	}

	/** Waits for the start to hand over to the logos (ScreenFake then sets rPaint). */
	private static void awaitLogos() throws Exception {
		for (int i = 0; i < 200 && !MainCanvas.rPaint; i++) {
			Phone.idle(50);
		}
	}

	/**
	 * After the logos came up, shows the screen as the code does, under the event lock, and paints
	 * it on this thread so that a paint error reaches the test.
	 */
	protected static IScreen show(MainCanvas mc, int screen) throws Exception {
		awaitLogos();
		synchronized (Canvas.LOCK) {
			mc.setActiveScreen(screen, null);
		}
		canvas().repaint();
		return screen();
	}

	protected static IScreen screen() throws Exception {
		return (IScreen) get(MainCanvas.class, "activeScreen");
	}

	/** Waits up to ten seconds for a screen of the class to be shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends IScreen> T waitFor(Class<T> screen) throws Exception {
		for (int i = 0; i < 200 && !screen.isInstance(screen()); i++) {
			Phone.idle(50);
		}
		if (!screen.isInstance(screen())) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", shown: " + screen());
		}
		Phone.idle(100);
		return (T) screen();
	}

	/** Launches on 480x800, skips the logos, answers the sound question if asked and waits for the menu. */
	protected MainCanvas toMenu(boolean sound) throws Exception {
		MainCanvas mc = launch(480, 800);
		awaitLogos();
		// on a slow start the logos may be over already
		if (screen() instanceof ScreenLogos) {
			tap(240, 400);
			Phone.idle(200);
		}
		if (screen() instanceof ScreenSounds) {
			// the left button turns sound on, the right one off
			tap(sound ? 48 : 432, 751);
		}
		waitFor(ScreenSplash.class);
		tap(240, 400);
		waitFor(ScreenMainMenu.class);
		return mc;
	}

	/** From the main menu on 480x800: Play, the right arrow to the pack, its table. */
	protected ScreenSelectLevel openPack(int pack) throws Exception {
		tap(240, 751);
		Rectangle next = waitFor(ScreenSelectPack.class).rectItems[1];
		for (int i = 0; i < pack; i++) {
			tap(next.getCenterX(), next.getCenterY());
		}
		tap(240, 400);
		return waitFor(ScreenSelectLevel.class);
	}

	/** From the main menu on 480x800: the level's pack, then the level's cell. */
	protected ScreenGame openLevel(int level) throws Exception {
		Rectangle cell = openPack(level / 20).rectItems[3 + level % 20];
		tap(cell.getCenterX(), cell.getCenterY());
		return waitFor(ScreenGame.class);
	}

	protected void tap(int x, int y) throws Exception {
		press(x, y);
		release(x, y);
	}

	protected void press(int x, int y) {
		Phone.touch(Phone.view(controller.get()), MotionEvent.ACTION_DOWN, x, y);
	}

	protected void release(int x, int y) throws Exception {
		Phone.touch(Phone.view(controller.get()), MotionEvent.ACTION_UP, x, y);
		Phone.idle(100);
	}

	/** back, menu, up, down, left, right, fire or a digit, pressed and released. */
	protected void key(String name) throws Exception {
		Phone.key(controller.get(), name);
		Phone.idle(100);
	}

	/** A private field of an object, or a static one of a class. */
	protected static Object get(Object o, String name) throws Exception {
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	protected static Canvas canvas() {
		return Phone.canvas();
	}
}
