// Stand-in for the J2ME-on-Android bridge: MIDP's Graphics, drawing with java.awt into an image.
package javax.microedition.lcdui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	private final Graphics2D g;
	private int clipX, clipY, clipW, clipH;

	Graphics(BufferedImage target) {
		g = target.createGraphics();
		setClip(0, 0, target.getWidth(), target.getHeight());
	}

	void dispose() {
		g.dispose();
	}

	public void setColor(int rgb) {
		g.setColor(new Color(rgb));
	}

	public void fillRect(int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
	}

	public void drawRect(int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = Math.max(w, 0);
		clipH = Math.max(h, 0);
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public void clipRect(int x, int y, int w, int h) {
		int x1 = Math.max(x, clipX), y1 = Math.max(y, clipY);
		setClip(x1, y1, Math.min(x + w, clipX + clipW) - x1, Math.min(y + h, clipY + clipH) - y1);
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	/** A null image draws nothing. */
	public void drawImage(Image img, int x, int y, int anchor) {
		// MIDP throws NullPointerException for a null image instead.
		if (img != null) {
			drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
		}
	}

	/**
	 * The game only passes transform 0 (none). BASELINE, which images lack, counts as HCENTER.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int x, int y, int anchor) {
		if ((anchor & (HCENTER | BASELINE)) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		// Neither transform nor region bounds are checked; MIDP throws IllegalArgumentException
		// for a region outside the source image.
		g.drawImage(src.img, x, y, x + w, y + h, xSrc, ySrc, xSrc + w, ySrc + h, null);
	}
}
