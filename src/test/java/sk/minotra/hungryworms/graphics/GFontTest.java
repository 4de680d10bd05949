/*
 * Measures GFont.stringWidth on a three-glyph font built over a blank image.
 */
package sk.minotra.hungryworms.graphics;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GFontTest {
	/** Glyphs A, B and É, 3, 5 and 7 wide, one pixel apart; a space is 4 wide. */
	private final GFont font = new GFont(Image.createImage(15, 9), new char[] {'A', 'B', 'É'}, new short[] {3, 5, 7},
			(short) 1, (short) 4);

	private int width(String s) {
		return font.stringWidth(s.toCharArray());
	}

	@Test
	public void smallLettersMeasureAsTheirCapitals() {
		// Glyph widths plus one pixel between each pair: 3 + 5 + 7 + 2 gaps = 17, with no gap
		// after the last glyph.
		assertEquals(3 + 5 + 7 + 2, width("ABÉ"));
		assertEquals(width("ABÉ"), width("abé"));
	}

	@Test
	public void spacesAndLettersNotInTheFontAdvanceByTheSpaceWidth() {
		// The space advances 4 and still takes a gap on each side: 3 + 4 + 5 + 2 = 14.
		assertEquals(3 + 4 + 5 + 2, width("a b"));
		assertEquals(width("a b"), width("a~b"));
		assertEquals(0, width(""));
	}
}
