// Stand-in for the J2ME-on-Android bridge: the Android activity that runs the MIDlet named by the
// descriptor's MIDlet-1, shows its canvas scaled to the display and passes the device's input in.
package inlogic.android.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.midlet.Platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Runs the MIDlet under Android: onCreate reads /app.jad's key: value lines, becomes
 * MIDlet.platform, instantiates the class after MIDlet-1's last comma and picks, by area, the
 * largest resolution added through addSupportedResolution that fits the display, else the
 * smallest, so at least one must be added beforehand. onResume starts the MIDlet before SHOWN,
 * onPause sends HIDDEN before pausing it, and onDestroy skips dispatchDestroy after exit. Mapped
 * keys (held repeats dropped) and touches scaled to canvas pixels reach the current Canvas through
 * dispatch. refresh keeps at most one invalidate posted, and the view stretches the canvas's
 * pixels over itself.
 */
public class InlogicMidletActivity extends Activity implements Platform {
	public static InlogicMidletActivity DEFAULT_ACTIVITY;
	/** false keeps the screen on. */
	public static boolean bDisableWakeLock = false;
	private static final ArrayList<int[]> resolutions = new ArrayList<>();

	private final HashMap<String, String> descriptor = new HashMap<>();
	private Handler handler;
	private MIDlet midlet;
	private boolean midletDestroyed;
	private int canvasW, canvasH;
	private File storage;
	private View view;
	private volatile boolean refreshPosted;

	public static void addSupportedResolution(int w, int h) {
		resolutions.add(new int[] {w, h});
	}

	protected void onCreate(Bundle state) {
		super.onCreate(state);
		DEFAULT_ACTIVITY = this;
		handler = new Handler(Looper.getMainLooper());
		storage = getFilesDir();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/app.jad"), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					descriptor.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
			MIDlet.platform = this;
			String m1 = descriptor.get("MIDlet-1");
			midlet = (MIDlet) Class.forName(m1.substring(m1.lastIndexOf(',') + 1).trim()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The largest supported resolution that fits the display, else the smallest.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int[] fit = null, smallest = null;
		for (int[] r : resolutions) {
			if (smallest == null || r[0] * r[1] < smallest[0] * smallest[1]) {
				smallest = r;
			}
			if (r[0] <= dm.widthPixels && r[1] <= dm.heightPixels && (fit == null || r[0] * r[1] > fit[0] * fit[1])) {
				fit = r;
			}
		}
		if (fit == null) {
			fit = smallest;
		}
		canvasW = fit[0];
		canvasH = fit[1];
		if (!bDisableWakeLock) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		view = new Screen();
		setContentView(view);
	}

	protected void onResume() {
		super.onResume();
		try {
			midlet.dispatchStart();
		} catch (MIDletStateChangeException e) {
			throw new RuntimeException(e);
		}
		dispatch(Canvas.SHOWN, 0, 0);
	}

	protected void onPause() {
		dispatch(Canvas.HIDDEN, 0, 0);
		midlet.dispatchPause();
		super.onPause();
	}

	protected void onDestroy() {
		Display.getDisplay(midlet).setCurrent(null);
		if (!midletDestroyed) {
			try {
				midlet.dispatchDestroy();
			} catch (MIDletStateChangeException e) {
			}
		}
		super.onDestroy();
	}

	private boolean dispatch(int event, int a, int b) {
		Displayable d = Display.getDisplay(midlet).getCurrent();
		if (d instanceof Canvas) {
			((Canvas) d).dispatch(event, a, b);
			return true;
		}
		return false;
	}

	/** Android key codes as MIDP key codes; 0 for keys the MIDlet doesn't get. */
	private static int midpKey(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: return -7;
			case KeyEvent.KEYCODE_MENU: return -6;
			case KeyEvent.KEYCODE_DPAD_UP: return -1;
			case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
			case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
			case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
			case KeyEvent.KEYCODE_DPAD_CENTER: return -5;
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		}
		return 0;
	}

	/** Repeats of a held key are swallowed. */
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		int k = midpKey(keyCode);
		if (k == 0) {
			return super.onKeyDown(keyCode, e);
		}
		if (e.getRepeatCount() == 0) {
			dispatch(Canvas.KEY_PRESSED, k, 0);
		}
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent e) {
		int k = midpKey(keyCode);
		if (k == 0) {
			return super.onKeyUp(keyCode, e);
		}
		dispatch(Canvas.KEY_RELEASED, k, 0);
		return true;
	}

	public void refresh() {
		if (!refreshPosted) {
			refreshPosted = true;
			handler.post(() -> {
				refreshPosted = false;
				view.invalidate();
			});
		}
	}

	public int getCanvasWidth() {
		return canvasW;
	}

	public int getCanvasHeight() {
		return canvasH;
	}

	public String getProperty(String key) {
		return "locale".equals(key) ? getResources().getConfiguration().getLocales().get(0).getLanguage() : descriptor.get(key);
	}

	public File getStorage() {
		return storage;
	}

	public void openUrl(String url) {
		handler.post(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
	}

	public void exit() {
		midletDestroyed = true;
		handler.post(this::finish);
	}

	/** Shows the canvas's image stretched over the view; touches come back in canvas coordinates. */
	private final class Screen extends View {
		private final Bitmap bitmap = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888);
		private final Rect dst = new Rect();

		Screen() {
			super(InlogicMidletActivity.this);
		}

		protected void onDraw(android.graphics.Canvas c) {
			Displayable d = Display.getDisplay(midlet).getCurrent();
			if (d instanceof Canvas) {
				bitmap.setPixels(((Canvas) d).getPixels(), 0, canvasW, 0, 0, canvasW, canvasH);
				dst.set(0, 0, getWidth(), getHeight());
				c.drawBitmap(bitmap, null, dst, null);
			}
		}

		public boolean onTouchEvent(MotionEvent e) {
			int x = (int) (e.getX() * canvasW / getWidth()), y = (int) (e.getY() * canvasH / getHeight());
			switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: return dispatch(Canvas.POINTER_PRESSED, x, y);
				case MotionEvent.ACTION_MOVE: return dispatch(Canvas.POINTER_DRAGGED, x, y);
				case MotionEvent.ACTION_UP: return dispatch(Canvas.POINTER_RELEASED, x, y);
			}
			return false;
		}
	}
}
