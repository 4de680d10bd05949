package sk.minotra.hungryworms.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.hungryworms.util.Rectangle;

public class Rendering2D {

	/**
	 * The caller's clip narrowed to the rectangle being skinned.
	 */
	private static int clipX, clipY, clipW, clipH;

	/**
	 * Fills rect with a 3x3 skin: frames 0 to 8 left to right, top to bottom. The corners sit at
	 * the corners, the edges repeat along the sides and the centre repeats inside. Nothing is drawn
	 * outside rect, and the caller's clip is restored afterwards.
	 */
	public static void paintImageFromSkin3HV(Graphics g, Sprite skin, Rectangle rect) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(rect.x, rect.y, rect.width, rect.height);
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipW = g.getClipWidth();
		clipH = g.getClipHeight();

		int fw = skin.getWidth(), fh = skin.getHeight();
		int innerX = rect.x + fw, innerY = rect.y + fh;
		int innerW = rect.width - (fw << 1), innerH = rect.height - (fh << 1);
		int right = rect.getRight() - fw, bottom = rect.getBottom() - fh;

		paintTiled(g, skin, 4, innerX, innerY, innerW, innerH);
		paintTiled(g, skin, 1, innerX, rect.y, innerW, fh);
		paintTiled(g, skin, 7, innerX, bottom, innerW, fh);
		paintTiled(g, skin, 3, rect.x, innerY, fw, innerH);
		paintTiled(g, skin, 5, right, innerY, fw, innerH);
		paintTiled(g, skin, 0, rect.x, rect.y, fw, fh);
		paintTiled(g, skin, 2, right, rect.y, fw, fh);
		paintTiled(g, skin, 6, rect.x, bottom, fw, fh);
		paintTiled(g, skin, 8, right, bottom, fw, fh);

		g.setClip(cx, cy, cw, ch);
	}

	private static void paintTiled(Graphics g, Sprite skin, int frame, int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		g.setClip(clipX, clipY, clipW, clipH);
		g.clipRect(x, y, w, h);
		skin.setFrame(frame);
		for (int ty = y; ty < y + h; ty += skin.getHeight()) {
			for (int tx = x; tx < x + w; tx += skin.getWidth()) {
				skin.setPosition(tx, ty);
				skin.paint(g);
			}
		}
	}
}
