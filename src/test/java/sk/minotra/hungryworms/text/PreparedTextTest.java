package sk.minotra.hungryworms.text;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.minotra.hungryworms.graphics.GFont;
import sk.minotra.hungryworms.util.Rectangle;

@RunWith(RobolectricTestRunner.class)
public class PreparedTextTest {
	/** Lines 7 high; "A" is 4 wide, "B" 6, a space 3, one pixel between characters: "A B" is 15. */
	private final PreparedText pt = new PreparedText(new GFont(Image.createImage(10, 7), new char[] {'A', 'B'},
			new short[] {4, 6}, (short) 1, (short) 3));

	private int lines(String text, int width) {
		pt.prepareText(text, width);
		return pt.getTextHeight() / 7;
	}

	@Test
	public void wrapsAtSpacesKeepingWhatFitsTheWidth() {
		assertEquals(2, lines("A B A B", 15));
		assertEquals(4, lines("A B A B", 14));
		// a word wider than the width keeps a line of its own, whole
		assertEquals(3, lines("A BBBBB A", 10));
	}

	@Test
	public void breaksAtEachNewlineKeepingEmptyLines() {
		assertEquals(4, lines("A\n\nB\nA", 100));
		// preparing again replaces the lines
		assertEquals(1, lines("A B", 100));
	}

	@Test
	public void drawingLeavesTheClipAsItWas() {
		Graphics g = Image.createImage(50, 50).getGraphics();
		g.setClip(1, 2, 30, 40);
		pt.prepareText("A B", 100);
		pt.drawText(g, new Rectangle(5, 5, 10, 10), 0, Graphics.TOP | Graphics.BASELINE);
		assertEquals(1, g.getClipX());
		assertEquals(2, g.getClipY());
		assertEquals(30, g.getClipWidth());
		assertEquals(40, g.getClipHeight());
	}
}
