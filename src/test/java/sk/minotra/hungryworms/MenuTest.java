/*
 * Plays the main menu and the screens it opens with taps and keys on a launched app, and waits for
 * each expected screen class to appear. The menu shows one item at a time, centred in a 288-wide
 * slot. The arrows and the left and right keys step through the items with wrap-around, and a tap
 * on the item or fire opens it. Other tests check that the sound choice is stored, that
 * Instructions scrolls, that About draws its text and goes back, and that Quit asks before
 * finishing. Two more check that the pack chooser pages through three packs, showing each pack's
 * star sum, and that back leaves it.
 */
package sk.minotra.hungryworms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.powV2.PowV2Sounds;
import sk.minotra.hungryworms.util.Rectangle;

/** The main menu and the screens it opens, played at 480x800 unless said otherwise. */
public class MenuTest extends GameTestCase {
	/**
	 * Indices into menuItems; assertShown relies on them running without gaps from PLAY to QUIT.
	 */
	private static final int PLAY = 2, SOUNDS = 3, INSTRUCTIONS = 4, ABOUT = 5, QUIT = 6;
	// centres of the menu's left arrow, shown item and right arrow, all on one row
	private static final int LEFT = 48, ITEM = 240, RIGHT = 432, ROW = 751;

	private static ScreenMainMenu menu() throws Exception {
		return waitFor(ScreenMainMenu.class);
	}

	/** Only the item is on screen, centred; the other items are parked off it. */
	private static void assertShown(int item) throws Exception {
		ScreenMainMenu m = menu();
		for (int i = PLAY; i <= QUIT; i++) {
			Rectangle r = m.menuItems[i];
			if (i == item) {
				// (480 - 288) / 2 = 96 is the left edge of a 288-wide item centred on the 480
				// screen.
				assertEquals((480 - 288) / 2, r.x);
			} else {
				// A parked item lies wholly left of the screen or starts at its right edge or
				// beyond.
				assertTrue("item " + i + " at x " + r.x, r.getRight() <= 0 || r.x >= 480);
			}
		}
	}

	private void tapOn(Rectangle r) throws Exception {
		tap(r.getCenterX(), r.getCenterY());
	}

	@Test
	public void arrowsAndKeysStepThroughTheItemsOneAtATime() throws Exception {
		toMenu(false);
		assertShown(PLAY);
		tap(RIGHT, ROW);
		assertShown(SOUNDS);
		key("right");
		assertShown(INSTRUCTIONS);
		key("right");
		key("right");
		assertShown(QUIT);
		// Right from QUIT wraps round to PLAY, and left from PLAY wraps round to QUIT.
		tap(RIGHT, ROW);
		assertShown(PLAY);
		key("left");
		assertShown(QUIT);
		tap(LEFT, ROW);
		assertShown(ABOUT);
	}

	@Test
	public void releaseActsOnlyOnThePressedItem() throws Exception {
		toMenu(false);
		// A press on one arrow and a release on the other moves nothing; neither does a press on
		// the item with the release off its row.
		press(RIGHT, ROW);
		release(LEFT, ROW);
		assertShown(PLAY);
		press(ITEM, ROW);
		release(ITEM, 400);
		assertShown(PLAY);
	}

	/** The sound choice as its record holds it. */
	private static int storedSound() {
		PowV2Sounds.soundChoice = 2;
		return SoundSettings.load();
	}

	@Test
	public void soundsTogglesSoundAndStoresTheChoice() throws Exception {
		toMenu(false);
		// SOUNDS is one step right of PLAY; sound starts off after toMenu(false), so the first tap
		// turns it on and stores 1, and fire turns it off and stores 0.
		key("right");
		tap(ITEM, ROW);
		assertTrue(SoundManager.bSoundsOn);
		assertEquals(1, storedSound());
		key("fire");
		assertFalse(SoundManager.bSoundsOn);
		assertEquals(0, storedSound());
	}

	/** On 240x320, where the text is a little taller than its box. */
	@Test
	public void instructionsScrollByKeysAndArrowsAndGoBack() throws Exception {
		launch(240, 320);
		// At this size the sound question comes first, and back goes past it to the splash.
		waitFor(ScreenSounds.class);
		key("back");
		waitFor(ScreenSplash.class);
		tap(120, 160);
		menu();
		// Two steps right of PLAY is INSTRUCTIONS.
		key("right");
		key("right");
		key("fire");
		ScreenInstructions s = waitFor(ScreenInstructions.class);
		// The largest scroll offset is the text's height minus the height of the box it is drawn
		// in.
		int end = s.pt.getTextHeight() - s.rectText.height;
		assertTrue("text fits, nothing to scroll", end > 0);
		assertEquals(0, get(s, "ptYOffset"));
		// One down key reaches the end at once, and the arrow flags then show that only upward
		// scrolling is left.
		key("down");
		assertEquals(end, get(s, "ptYOffset"));
		assertTrue(ScreenInstructions.arrowUP);
		assertFalse(ScreenInstructions.arrowDOWN);
		// rectItems[2] scrolls back to the top and rectItems[3] down to the end; rectItems[1]
		// leaves for the menu.
		tapOn(s.rectItems[2]);
		assertEquals(0, get(s, "ptYOffset"));
		assertFalse(ScreenInstructions.arrowUP);
		assertTrue(ScreenInstructions.arrowDOWN);
		tapOn(s.rectItems[3]);
		assertEquals(end, get(s, "ptYOffset"));
		key("back");
		menu();
		key("right");
		key("right");
		key("fire");
		s = waitFor(ScreenInstructions.class);
		// Reopening the screen starts the text at the top again.
		assertEquals(0, get(s, "ptYOffset"));
		assertFalse(ScreenInstructions.arrowUP);
		tapOn(s.rectItems[1]);
		menu();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aboutShowsTheVersionAndGoesBack() throws Exception {
		toMenu(false);
		// Two steps left of PLAY pass QUIT and reach ABOUT.
		tap(LEFT, ROW);
		tap(LEFT, ROW);
		tap(ITEM, ROW);
		ScreenAbout a = waitFor(ScreenAbout.class);
		Vector<Object> lines = (Vector<Object>) get(get(ScreenAbout.class, "preparedText"), "lines");
		StringBuilder text = new StringBuilder();
		for (Object line : lines) {
			text.append((char[]) line).append(' ');
		}
		assertTrue(text.toString(), text.toString().contains("1.0.0"));
		// the pixels that the text changes all lie in the table's lower half
		int[] with, without;
		// Both captures are taken under the lock, so no other paint can come between them; the
		// lines are emptied only for the second capture and then put back.
		synchronized (javax.microedition.lcdui.Canvas.LOCK) {
			canvas().repaint();
			with = canvas().getPixels();
			Vector<Object> kept = new Vector<>(lines);
			lines.clear();
			canvas().repaint();
			without = canvas().getPixels();
			lines.addAll(kept);
		}
		Rectangle t = a.rectItems[0];
		int drawn = 0;
		for (int i = 0; i < with.length; i++) {
			if (with[i] != without[i]) {
				// Pixel i of the 480-wide screen is at column i % 480, row i / 480.
				int x = i % 480, y = i / 480;
				assertTrue(x + "," + y, x >= t.x && x < t.getRight() && y >= t.y + t.height / 2 && y < t.getBottom());
				drawn++;
			}
		}
		assertTrue(drawn > 0);
		tapOn(a.rectItems[1]);
		menu();
		key("left");
		key("left");
		key("fire");
		waitFor(ScreenAbout.class);
		key("back");
		menu();
	}

	@Test
	public void quitAsksThenQuitsOrReturnsToTheMenu() throws Exception {
		toMenu(false);
		// One step left of PLAY is QUIT; on its screen the right button and back both return to
		// the menu, and only the left button finishes the activity.
		key("left");
		tap(ITEM, ROW);
		waitFor(ScreenQuit.class);
		tap(RIGHT, ROW);
		menu();
		key("back");
		waitFor(ScreenQuit.class);
		key("back");
		menu();
		key("back");
		waitFor(ScreenQuit.class);
		assertFalse(controller.get().isFinishing());
		tap(LEFT, ROW);
		assertTrue(controller.get().isFinishing());
	}

	private static void assertPack(ScreenSelectPack p, int pack, String stars) {
		assertEquals(pack, X.mainCanvas.selectedPack);
		// Shows the pack's star sum out of 60, which is 20 levels at three stars each.
		assertEquals(stars, new String(p.starsCharArr));
	}

	@Test
	public void playOpensThePacksWhichPageAndShowTheirStars() throws Exception {
		MainCanvas mc = toMenu(false);
		// the first and last level of each pack
		mc.starsForLevel[0] = 1;
		mc.starsForLevel[19] = 2;
		mc.starsForLevel[20] = 1;
		mc.starsForLevel[39] = 3;
		mc.starsForLevel[40] = 2;
		mc.starsForLevel[59] = 3;
		tap(ITEM, ROW);
		ScreenSelectPack p = waitFor(ScreenSelectPack.class);
		assertPack(p, 0, "3/60");
		// (432, 399) is the right arrow and (47, 399) the left one; paging stops at pack 2 and at
		// pack 0 instead of wrapping.
		tap(432, 399);
		assertPack(p, 1, "4/60");
		key("right");
		assertPack(p, 2, "5/60");
		key("right");
		assertPack(p, 2, "5/60");
		tap(47, 399);
		assertPack(p, 1, "4/60");
		key("left");
		key("left");
		assertPack(p, 0, "3/60");
	}

	@Test
	public void backOnThePacksReturnsToTheMenu() throws Exception {
		toMenu(false);
		tap(ITEM, ROW);
		waitFor(ScreenSelectPack.class);
		key("back");
		menu();
	}
}
