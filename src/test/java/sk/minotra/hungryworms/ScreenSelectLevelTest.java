package sk.minotra.hungryworms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;

import phone.Phone;

/** Choosing a level of a pack at 480x800. Level k opens with 2k-1 stars in all (k > 1). */
public class ScreenSelectLevelTest extends GameTestCase {

	/** From the menu to the levels of the pack, the first levels given three stars each. */
	private MainCanvas levels(int levelsWithThreeStars, int pack) throws Exception {
		MainCanvas mc = toMenu(false);
		Arrays.fill(GridController.grid, 0);
		ScreenGame.importantItemsForLevel = 0;
		for (int i = 0; i < levelsWithThreeStars; i++) {
			mc.starsForLevel[i] = 3;
		}
		openPack(pack);
		return mc;
	}

	/** Taps the centre of the cell at place i of the table: 5 x 4 cells of 57 x 72 from (96, 256). */
	private void tapCell(int i) throws Exception {
		tap(96 + i % 5 * 57 + 28, 256 + i / 5 * 72 + 36);
	}

	/** The game is shown on the level, with the grid its file gives. */
	private static void assertGameOn(MainCanvas mc, int level) throws Exception {
		waitFor(ScreenGame.class);
		assertEquals(level, mc.selectedLevel);
		assertEquals(level / 20, mc.selectedPack);
		DataInputStream in = new DataInputStream(ScreenSelectLevelTest.class.getResourceAsStream("/assets/levels/" + level + ".b"));
		// index, pointer x and y, three star thresholds, shots
		in.skipBytes(7 * 4);
		int[] grid = new int[GridController.grid.length];
		for (int i = 0; i < grid.length; i++) {
			grid[i] = in.readInt();
		}
		assertArrayEquals(grid, GridController.grid);
		assertTrue(ScreenGame.importantItemsForLevel > 0);
	}

	@Test
	public void tappingAnOpenLevelStartsTheGameOnIt() throws Exception {
		// 42 stars: level 21, the second of pack 2, needs 41
		MainCanvas mc = levels(14, 1);
		tapCell(1);
		assertGameOn(mc, 21);
	}

	@Test
	public void aClosedLevelDoesNotStart() throws Exception {
		// 42 stars: level 22 needs 43
		MainCanvas mc = levels(14, 1);
		tapCell(2);
		Phone.idle(300);
		assertTrue(screen() instanceof ScreenSelectLevel);
		assertEquals(0, mc.selectedLevel);
	}

	@Test
	public void keysMoveInsideTheTableAndFireStartsTheLevel() throws Exception {
		MainCanvas mc = levels(60, 2);
		// up and left stay on the first cell, right stops at the last column, down at the last row
		for (String k : new String[] {"up", "left", "right", "right", "right", "right", "right",
				"down", "down", "down", "down", "left", "fire"}) {
			key(k);
		}
		assertGameOn(mc, 58);
	}

	@Test
	public void backButtonBackAndMenuKeysReturnToThePacks() throws Exception {
		levels(0, 0);
		ScreenSelectLevel s = (ScreenSelectLevel) screen();
		tap(s.rectItems[1].getCenterX(), s.rectItems[1].getCenterY());
		waitFor(ScreenSelectPack.class);
		for (String k : new String[] {"back", "menu"}) {
			tap(240, 400);
			waitFor(ScreenSelectLevel.class);
			key(k);
			waitFor(ScreenSelectPack.class);
		}
	}
}
