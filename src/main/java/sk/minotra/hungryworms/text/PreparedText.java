package sk.minotra.hungryworms.text;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.graphics.GFont;
import sk.minotra.hungryworms.util.Rectangle;

/**
 * A text wrapped into lines of a given width, one font height per line.
 */
public class PreparedText {

	private GFont font;
	private Vector lines = new Vector();

	public PreparedText(GFont font) {
		this.font = font;
	}

	/**
	 * Breaks at each '\n' and wraps at spaces; a word wider than the width keeps a line of its own.
	 */
	public void prepareText(String text, int width) {
		lines.removeAllElements();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			wrap(text.substring(start, end), width);
			start = end + 1;
		}
	}

	private void wrap(String paragraph, int width) {
		String line = null;
		int start = 0;
		while (start <= paragraph.length()) {
			int end = paragraph.indexOf(' ', start);
			if (end < 0) {
				end = paragraph.length();
			}
			String word = paragraph.substring(start, end);
			if (line == null) {
				line = word;
			} else if (font.stringWidth((line + " " + word).toCharArray()) <= width) {
				line = line + " " + word;
			} else {
				lines.addElement(line.toCharArray());
				line = word;
			}
			start = end + 1;
		}
		lines.addElement(line.toCharArray());
	}

	public int getTextHeight() {
		return lines.size() * font.getHeight();
	}

	/**
	 * Draws the lines inside rect, clipped to it, starting yOffset pixels into the text. The anchor
	 * follows Graphics (BASELINE centres across); vertically it places the whole text block.
	 */
	public void drawText(Graphics g, Rectangle rect, int yOffset, int anchor) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(rect.x, rect.y, rect.width, rect.height);

		int x = rect.x, hAnchor = Graphics.LEFT;
		if ((anchor & (Graphics.HCENTER | Graphics.BASELINE)) != 0) {
			x = rect.getCenterX();
			hAnchor = Graphics.HCENTER;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x = rect.getRight();
			hAnchor = Graphics.RIGHT;
		}
		int y = rect.y;
		if ((anchor & Graphics.VCENTER) != 0) {
			y += (rect.height - getTextHeight()) >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y = rect.getBottom() - getTextHeight();
		}
		y -= yOffset;

		for (int i = 0; i < lines.size(); i++) {
			font.drawString(g, (char[]) lines.elementAt(i), x, y, hAnchor | Graphics.TOP);
			y += font.getHeight();
		}

		g.setClip(cx, cy, cw, ch);
	}
}
