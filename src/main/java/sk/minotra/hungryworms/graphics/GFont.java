package sk.minotra.hungryworms.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font: the glyphs stand side by side in one image, in the order of the glyph table, each
 * as wide as its entry in the width table. The table holds capitals only, so a small letter draws
 * as its capital; a space or a character not in the table advances by the width of a space.
 */
public class GFont {

	private Image image;
	private char[] chars;
	private short[] widths;
	private int[] glyphX;
	private int spaceBetweenChars;
	private int spaceWidth;

	public GFont(Image image, char[] chars, short[] widths, short spaceBetweenChars, short spaceWidth) {
		this.image = image;
		this.chars = chars;
		this.widths = widths;
		this.spaceBetweenChars = spaceBetweenChars;
		this.spaceWidth = spaceWidth;
		glyphX = new int[chars.length];
		for (int i = 1; i < chars.length; i++) {
			glyphX[i] = glyphX[i - 1] + widths[i - 1];
		}
	}

	private int getGlyph(char c) {
		c = Character.toUpperCase(c);
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	private int charWidth(int glyph) {
		return glyph < 0 ? spaceWidth : widths[glyph];
	}

	public int stringWidth(char[] str) {
		int w = 0;
		for (int i = 0; i < str.length; i++) {
			w += charWidth(getGlyph(str[i]));
		}
		if (str.length > 0) {
			w += spaceBetweenChars * (str.length - 1);
		}
		return w;
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * The anchor follows Graphics; BASELINE centres across like HCENTER.
	 */
	public void drawString(Graphics g, char[] str, int x, int y, int anchor) {
		if ((anchor & (Graphics.HCENTER | Graphics.BASELINE)) != 0) {
			x -= stringWidth(str) >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(str);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight() >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getHeight();
		}
		for (int i = 0; i < str.length; i++) {
			int glyph = getGlyph(str[i]);
			if (glyph >= 0 && widths[glyph] > 0) {
				g.drawRegion(image, glyphX[glyph], 0, widths[glyph], image.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
			}
			x += charWidth(glyph) + spaceBetweenChars;
		}
	}
}
