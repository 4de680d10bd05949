// Stand-in for the J2ME-on-Android bridge: MIDP's Canvas. It paints into its own image; the
// activity shows that image and passes the device's input in through dispatch.
package javax.microedition.lcdui;

import java.awt.image.BufferedImage;

import javax.microedition.midlet.MIDlet;

public abstract class Canvas extends Displayable {
	public static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = 8;
	/** Events that dispatch delivers. */
	public static final int KEY_PRESSED = 0, KEY_RELEASED = 1, POINTER_PRESSED = 2, POINTER_DRAGGED = 3,
			POINTER_RELEASED = 4, SHOWN = 5, HIDDEN = 6;
	/**
	 * As MIDP's event thread does, this lock keeps painting, input and the MIDlet's life-cycle
	 * calls from running at the same time; the thread that asks for a repaint paints under it.
	 */
	public static final Object LOCK = new Object();

	private BufferedImage image;
	private Thread dispatching;
	private boolean pending;

	protected Canvas() {
	}

	public int getWidth() {
		return MIDlet.platform.getCanvasWidth();
	}

	public int getHeight() {
		return MIDlet.platform.getCanvasHeight();
	}

	/** The canvas always fills the screen here. */
	public void setFullScreenMode(boolean mode) {
	}

	public int getGameAction(int keyCode) {
		switch (keyCode) {
			case -1: case 50: return UP;
			case -2: case 56: return DOWN;
			case -3: case 52: return LEFT;
			case -4: case 54: return RIGHT;
			case -5: case 53: return FIRE;
		}
		return 0;
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	public final void repaint() {
		repaint(0, 0, getWidth(), getHeight());
	}

	/**
	 * Paints at once on the calling thread, clipped to the rectangle; nothing while not shown. A
	 * repaint asked for by an input callback is left, whole, to the game thread's next repaint, as
	 * MIDP paints later: so no paint runs while the game thread's update changes screens.
	 */
	public final void repaint(int x, int y, int w, int h) {
		if (Display.current != this) {
			return;
		}
		synchronized (LOCK) {
			if (Thread.currentThread() == dispatching) {
				pending = true;
				return;
			}
			if (pending) {
				pending = false;
				x = 0;
				y = 0;
				w = getWidth();
				h = getHeight();
			}
			Graphics g = new Graphics(image());
			g.setClip(x, y, w, h);
			paint(g);
			g.dispose();
		}
		MIDlet.platform.refresh();
	}

	/** Repaints are painted when asked for. */
	public final void serviceRepaints() {
	}

	private BufferedImage image() {
		if (image == null) {
			image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		}
		return image;
	}

	/** The canvas's image as it stands, row by row, as 0xAARRGGBB. */
	public int[] getPixels() {
		synchronized (LOCK) {
			BufferedImage img = image();
			return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		}
	}

	/** Delivers an event of the device: a key code in a, or a pointer at (a, b). */
	public void dispatch(int event, int a, int b) {
		synchronized (LOCK) {
			dispatching = Thread.currentThread();
			try {
				switch (event) {
					case KEY_PRESSED: keyPressed(a); break;
					case KEY_RELEASED: keyReleased(a); break;
					case POINTER_PRESSED: pointerPressed(a, b); break;
					case POINTER_DRAGGED: pointerDragged(a, b); break;
					case POINTER_RELEASED: pointerReleased(a, b); break;
					case SHOWN: showNotify(); break;
					case HIDDEN: hideNotify(); break;
				}
			} finally {
				dispatching = null;
			}
		}
	}
}
