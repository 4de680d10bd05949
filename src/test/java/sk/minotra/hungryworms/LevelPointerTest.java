package sk.minotra.hungryworms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Level 0 puts the worm at (240, 408) on the 480-wide layout (cell 48), measured from the grid's
 * top left: half a cell below the grid's middle. ScreenGame scales it to the screen in 16.16 fixed
 * point.
 */
public class LevelPointerTest extends GameTestCase {

	@Test
	public void wormStartScalesToA360WideScreen() throws Exception {
		// cell 36 (480/360 isn't exact in fixed point), grid at (0, 158)
		assertWormStartsAt(360, 640, 180, 158 + 306);
	}

	@Test
	public void wormStartKeepsThe480LayoutOn600Wide() throws Exception {
		// cell 48, the grid centred at (60, 296)
		assertWormStartsAt(600, 1024, 60 + 240, 296 + 408);
	}

	private void assertWormStartsAt(int w, int h, int x, int y) throws Exception {
		MainCanvas mc = launch(w, h);
		// the menu sets up the loading box the game screen needs
		show(mc, MainCanvas.SCREEN_MENU);
		show(mc, MainCanvas.SCREEN_GAME);
		assertEquals(x, PointerController.getPositionX());
		assertEquals(y, PointerController.getPositionY());
	}
}
