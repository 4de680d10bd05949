package sk.minotra.hungryworms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import phone.Phone;
import sk.minotra.hungryworms.util.Rectangle;

public class GameTest extends GameTestCase {
	// ScreenGame's modes and controlItems
	private static final int PLAYING = 1, GAME_MENU = 2, LEVEL_END = ScreenGame.MODE_LEVEL_END;
	private static final int MENU_BUTTON = 1, CONTINUE = 2, RESTART = 3, SOUNDS = 4, QUIT = 6, NEXT_LEVEL = 10, LEFT_ARROW = 12,
			FIRE = 14;
	private static final int FRUIT_1 = GridItemTypes.GIT_FRUIT | GridItemTypes.GIT_FRUIT_1;
	private static final int FRUIT_3 = GridItemTypes.GIT_FRUIT | GridItemTypes.GIT_FRUIT_3;

	private ScreenGame game;

	/** Opens the level and taps through its tutorial pages. */
	private void play(int level) throws Exception {
		game = openLevel(level);
		for (int i = 0; i < 3 && ScreenGame.mode != PLAYING; i++) {
			tap(240, 400);
		}
		assertEquals(PLAYING, ScreenGame.mode);
	}

	private void tapItem(int item) throws Exception {
		Rectangle r = game.controlItems[item];
		tap(r.getCenterX(), r.getCenterY());
	}

	/** Presses the control and lets go once the condition holds. */
	private void hold(int item, BooleanSupplier done) throws Exception {
		Rectangle r = game.controlItems[item];
		press(r.getCenterX(), r.getCenterY());
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Phone.idle(10);
		}
		release(r.getCenterX(), r.getCenterY());
	}

	/** Fires at the strength the power bar reaches while the button is held, and waits for the flight. */
	private void shoot(int strength) throws Exception {
		hold(FIRE, () -> PointerController.strength >= strength);
		landed();
	}

	/** Waits till every shot is gone and the game has counted none in flight. */
	private static void landed() throws Exception {
		for (int i = 0; i < 200 && inFlight(); i++) {
			Phone.idle(50);
		}
		Phone.idle(100);
	}

	private static boolean inFlight() {
		for (Projectile p : PointerController.projectiles) {
			if (p != null) {
				return true;
			}
		}
		return PointerController.projCount > 0;
	}

	private static String shotsLeft() {
		return String.valueOf(ScreenGame.numberOfShotsCharArr);
	}

	private static int storedStars(int level) throws Exception {
		RecordStore rs = RecordStore.openRecordStore("mainRms", false);
		try {
			return rs.getRecord(1)[1 + level];
		} finally {
			rs.closeRecordStore();
		}
	}

	@Test
	public void levelEndsWhenShotsAreSpentAndNextOpensTheUnlockedLevel() throws Exception {
		MainCanvas mc = toMenu(false);
		play(0);
		assertEquals("6/6", shotsLeft());
		// straight up from the worm into the fruit at (5, 5); the shot flies on and lands
		shoot(14);
		assertEquals(1, ScreenGame.importantItemsShooted);
		assertEquals(0, GridController.grid[55]);
		assertEquals("5/6", shotsLeft());

		// turned left, weak shots pass under the grid
		hold(LEFT_ARROW, () -> PointerController.angle <= 200);
		for (int i = 0; i < 5; i++) {
			assertEquals(PLAYING, ScreenGame.mode);
			key("fire");
			landed();
		}
		assertEquals(LEVEL_END, ScreenGame.mode);
		assertEquals(1, ScreenGame.importantItemsShooted);
		assertEquals(1, ScreenGame.stars);
		assertEquals(1, mc.starsForLevel[0]);
		assertEquals(1, storedStars(0));
		// the results stay up when the activity is paused
		controller.pause();
		controller.resume();
		assertEquals(LEVEL_END, ScreenGame.mode);

		// one star opens level 1
		tapItem(NEXT_LEVEL);
		assertEquals(1, mc.selectedLevel);
		assertEquals(PLAYING, ScreenGame.mode);
		assertEquals(FRUIT_1, GridController.grid[41]);
		assertEquals("7/7", shotsLeft());
	}

	@Test
	public void levelEndsEarlyWhenEveryWinnableItemIsHit() throws Exception {
		MainCanvas mc = toMenu(false);
		// 29 stars open level 15: fruit around a bomb straight above the worm
		Arrays.fill(mc.starsForLevel, 0, 9, (byte) 3);
		mc.starsForLevel[9] = 2;
		play(15);
		shoot(25);
		assertEquals(5, ScreenGame.importantItemsShooted);
		for (int i : new int[] {24, 25, 26, 34, 35, 36}) {
			assertEquals(0, GridController.grid[i]);
		}
		assertEquals(GridItemTypes.GIT_IRON, GridController.grid[44]);
		assertEquals(LEVEL_END, ScreenGame.mode);
		assertEquals("7/8", shotsLeft());
		assertEquals(3, ScreenGame.stars);
		assertEquals(3, mc.starsForLevel[15]);
		assertEquals(3, storedStars(15));
	}

	@Test
	public void backKeyMenuButtonAndActivityPauseOpenThePauseMenu() throws Exception {
		toMenu(false);
		play(0);
		key("back");
		assertEquals(GAME_MENU, ScreenGame.mode);
		key("back");
		assertEquals(PLAYING, ScreenGame.mode);
		tapItem(MENU_BUTTON);
		assertEquals(GAME_MENU, ScreenGame.mode);
		tapItem(CONTINUE);
		assertEquals(PLAYING, ScreenGame.mode);

		// Restart brings back the level as it was
		shoot(14);
		tapItem(MENU_BUTTON);
		tapItem(RESTART);
		assertEquals(PLAYING, ScreenGame.mode);
		assertEquals(FRUIT_3, GridController.grid[55]);
		assertEquals(0, ScreenGame.importantItemsShooted);
		assertEquals("6/6", shotsLeft());

		controller.pause();
		assertEquals(GAME_MENU, ScreenGame.mode);
		controller.resume();
		assertEquals(GAME_MENU, ScreenGame.mode);
		tapItem(QUIT);
		waitFor(ScreenMainMenu.class);
	}

	@Test
	public void theTutorialIsDrawnOverThePackBackground() throws Exception {
		toMenu(false);
		game = openLevel(0);
		BufferedImage bg = (BufferedImage) get(get(game, "bg"), "img");
		int[] screen;
		synchronized (Canvas.LOCK) {
			canvas().repaint();
			screen = canvas().getPixels();
		}
		// the corner, where play shows the score bar
		assertEquals(bg.getRGB(2, 2), screen[2 * 480 + 2]);
	}

	@Test
	public void soundsInThePauseMenuStopsOrStartsTheMusicAndStoresTheChoice() throws Exception {
		toMenu(true);
		play(0);
		Player music = ((Player[]) get(MainCanvas.soundManager, "players"))[Sounds.SOUND_GAME_1];
		assertEquals(Player.STARTED, music.getState());
		// the pause opens the menu on Continue; Sounds is two below
		controller.pause();
		controller.resume();
		key("down");
		key("down");
		key("fire");
		assertNotEquals(Player.STARTED, music.getState());
		assertEquals(0, SoundSettings.load());
		tapItem(SOUNDS);
		assertEquals(Player.STARTED, music.getState());
		assertEquals(1, SoundSettings.load());
		tapItem(SOUNDS);
		assertNotEquals(Player.STARTED, music.getState());
		assertEquals(0, SoundSettings.load());
	}
}
