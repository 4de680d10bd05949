// Stand-in for the phone: launches the J2ME-on-Android bridge's activity under Robolectric and
// plays a script of user input (-Dphone.script=FILE), one command a line:
//   wait MS | tap X Y | press X Y | drag X Y | release X Y | key NAME | pause | resume | shot FILE.png
// X Y are canvas coordinates; NAME is back, menu, up, down, left, right, fire or 0-9. Empty lines
// and lines starting with # are skipped. -Dphone.display=WxH sets the display size in pixels;
// -Dphone.storage=DIR keeps the device's storage (the record stores) between runs;
// -Dphone.language=CODE sets the device's language (de, say).
package phone;

import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import inlogic.android.app.InlogicMidletActivity;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	private static long downTime;

	@Test
	public void run() throws Exception {
		String display = System.getProperty("phone.display");
		String language = System.getProperty("phone.language");
		if (display != null) {
			String[] wh = display.split("x");
			RuntimeEnvironment.setQualifiers((language == null ? "" : language + "-") + "w" + wh[0] + "dp-h" + wh[1] + "dp");
		} else if (language != null) {
			RuntimeEnvironment.setQualifiers(language);
		}
		String storage = System.getProperty("phone.storage");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		if (storage != null) {
			copy(new File(storage), files);
		}
		List<String> script = Files.readAllLines(Paths.get(System.getProperty("phone.script")));

		ActivityController<InlogicMidletActivity> controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		View view = view(controller.get());
		boolean paused = false;
		for (String line : script) {
			String[] a = line.trim().split("\\s+");
			switch (a[0]) {
				case "wait": idle(Long.parseLong(a[1])); break;
				case "tap": touch(view, MotionEvent.ACTION_DOWN, a); touch(view, MotionEvent.ACTION_UP, a); break;
				case "press": touch(view, MotionEvent.ACTION_DOWN, a); break;
				case "drag": touch(view, MotionEvent.ACTION_MOVE, a); break;
				case "release": touch(view, MotionEvent.ACTION_UP, a); break;
				case "key": key(controller.get(), a[1]); break;
				case "pause": controller.pause(); paused = true; break;
				case "resume": controller.resume(); paused = false; break;
				case "shot": shot(new File(a[1])); break;
				default:
					if (!a[0].isEmpty() && !a[0].startsWith("#")) {
						throw new IllegalArgumentException("unknown command: " + line);
					}
			}
		}
		if (!paused) {
			controller.pause();
		}
		controller.stop().destroy();
		if (storage != null) {
			copy(files, new File(storage));
		}
	}

	/** The activity's view, which shows the canvas. */
	public static View view(InlogicMidletActivity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The game's thread runs on while the main looper handles what is posted to it. */
	public static void idle(long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	public static Canvas canvas() {
		return (Canvas) Display.getDisplay(MIDlet.DEFAULT_MIDLET).getCurrent();
	}

	private static void touch(View view, int action, String[] a) {
		touch(view, action, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
	}

	/** A touch at the centre of canvas pixel (X, Y), in the view's coordinates. */
	public static void touch(View view, int action, int cx, int cy) {
		Canvas c = canvas();
		float x = (cx + 0.5f) * view.getWidth() / c.getWidth();
		float y = (cy + 0.5f) * view.getHeight() / c.getHeight();
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	public static void key(InlogicMidletActivity activity, String name) {
		int code;
		switch (name) {
			case "back": code = KeyEvent.KEYCODE_BACK; break;
			case "menu": code = KeyEvent.KEYCODE_MENU; break;
			case "up": code = KeyEvent.KEYCODE_DPAD_UP; break;
			case "down": code = KeyEvent.KEYCODE_DPAD_DOWN; break;
			case "left": code = KeyEvent.KEYCODE_DPAD_LEFT; break;
			case "right": code = KeyEvent.KEYCODE_DPAD_RIGHT; break;
			case "fire": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
			default: code = KeyEvent.KEYCODE_0 + Integer.parseInt(name);
		}
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private static void shot(File file) throws Exception {
		Canvas c = canvas();
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, c.getWidth(), c.getHeight(), c.getPixels(), 0, c.getWidth());
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		ImageIO.write(img, "png", file);
	}

	private static void copy(File from, File to) throws Exception {
		File[] list = from.listFiles(File::isFile);
		if (list != null) {
			to.mkdirs();
			for (File f : list) {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
