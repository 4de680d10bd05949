/*
 * Checks what each grid item does when hit, by driving GridController, Collisions and Projectile
 * directly on a 10-wide grid. Before each test the field is sized to 480x800, every cell is
 * emptied with its collision flag, and the smoke and crack counters are made idle. Helpers fire
 * full-strength shots at a set angle and step a shot frame by frame until it is destroyed. Most
 * tests either hit a cell directly or fly a shot. They then check the cells, the count of hit
 * items and the started animations. The last test opens a real level through the menus to check
 * that its file is read into the grid.
 */
package sk.minotra.hungryworms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sk.minotra.hungryworms.GridController.grid;
import static sk.minotra.hungryworms.GridItemTypes.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of play on a 480x800 field: cells of 48 px from (0, 184), shots from the worm's place
 * (264, 592) below column 5.
 */
public class GridControllerTest extends GameTestCase {
	private static final int FRUIT = GIT_FRUIT | GIT_FRUIT_1;

	@Before
	public void emptyField() {
		// Projectile picks its speed ratio by the width
		MainCanvas.WIDTH = 480;
		// The worm sits at (264, 592): 5*48+24 is the middle of column 5, and 184+8*48+24 is half
		// a cell below the eighth row.
		GridController.setCanvasSize(480, 800);
		PointerController.setBounds(264, 592, 480, 800);
		// Goes through put so that each cell's collision flag is cleared along with its item; cell
		// i is column i % 10, row i / 10.
		for (int i = 0; i < grid.length; i++) {
			put(i % 10, i / 10, GIT_EMPTY);
		}
		// -1 marks a counter as idle; a hit starts the counter for its cell at 0, which the tests
		// look for.
		ScreenGame.smokeFrames = idle();
		ScreenGame.smokeBombFrames = idle();
		ScreenGame.crackedWoodFrameCounter = idle();
		ScreenGame.crackedStoneFrameCounter = idle();
		ScreenGame.importantItemsShooted = 0;
		// -1 means no item has been bounced off or is holding a shot.
		GridController.bouncedItem = GridController.honeyItem = -1;
	}

	private static int[] idle() {
		int[] frames = new int[grid.length];
		Arrays.fill(frames, -1);
		return frames;
	}

	private static void put(int x, int y, int item) {
		grid[y * 10 + x] = item;
		// Keeps Collisions in step with the grid: any item other than GIT_EMPTY blocks shots.
		Collisions.setCollision(x, y, item != GIT_EMPTY);
	}

	/** A full-strength shot from (x, y) at the angle (270 is up). */
	private static Projectile shoot(int angle, int x, int y) {
		PointerController.angle = angle;
		PointerController.fireAt(25, Projectile.TYPE_NORMAL, x, y);
		// projCounter - 1 is the slot that fireAt has just filled.
		return PointerController.projectiles[PointerController.projCounter - 1];
	}

	/** The cell is hit by a live shot, which is returned. */
	private static Projectile hit(int x, int y) {
		Projectile p = shoot(270, 264, 592);
		// Applies the hit at once, without flying the shot to the cell.
		GridController.hitGridItemOn(x, y, p);
		return p;
	}

	/** Flies the shot till it is gone; gives the least x and y it reached. */
	private static int[] fly(Projectile p) {
		int[] least = {p.getPositionX(), p.getPositionY()};
		// The cap of 500 frames makes a shot that never ends fail the assertion rather than hang
		// the test.
		for (int i = 0; i < 500 && !p.isDestroyed(); i++) {
			p.update(true);
			least[0] = Math.min(least[0], p.getPositionX());
			least[1] = Math.min(least[1], p.getPositionY());
		}
		assertTrue(p.isDestroyed());
		return least;
	}

	private static void assertEmpty(int x, int y) {
		assertEquals(GIT_EMPTY, grid[y * 10 + x]);
		assertFalse(Collisions.getCollision(x, y));
	}

	@Test
	public void fruitHitCountsAndEmptiesItsCellAndTheShotFliesOn() {
		put(5, 5, FRUIT);
		put(5, 2, FRUIT);
		// Straight up from the worm, through cell 55 and then cell 25; both fruits count and the
		// shot is not stopped by them.
		fly(shoot(270, 264, 592));
		assertEquals(2, ScreenGame.importantItemsShooted);
		assertEmpty(5, 5);
		assertEmpty(5, 2);
		assertEquals(0, ScreenGame.smokeFrames[55]);
	}

	@Test
	public void bounceOffIronTurnsTheFlight() {
		// from below: the shot falls back under the iron instead of rising to the top
		put(5, 3, GIT_IRON);
		// 184 + 4*48 = 376 is the top of row 4, just below the iron in row 3; the shot never
		// rising above it shows it turned back down.
		assertTrue(fly(shoot(270, 264, 592))[1] >= 184 + 4 * 48);
		// 35 is row 3 * 10 + column 5, the iron's cell.
		assertEquals(35, GridController.bouncedItem);
		assertEquals(GIT_IRON, grid[35]);
		assertEquals(0, ScreenGame.importantItemsShooted);
		// from the side: the shot turns back right
		put(2, 4, GIT_IRON);
		// Flying left from (400, 380) into the iron at column 2, whose right edge is 3*48 = 144;
		// the shot never gets further left than that.
		assertTrue(fly(shoot(180, 400, 380))[0] >= 3 * 48);
		assertEquals(42, GridController.bouncedItem);
	}

	@Test
	public void bombClearsItsNeighboursAndCountsTheirFruit() {
		put(5, 3, GIT_BOMB);
		put(4, 2, FRUIT);
		put(6, 4, FRUIT);
		put(5, 4, GIT_WOOD);
		put(6, 3, GIT_IRON);
		put(4, 3, GIT_STRONG_WOOD);
		put(7, 3, FRUIT);
		// The bomb at 35 clears its eight neighbours except iron (36) and strong wood (34), and
		// ends the shot; cell 37 is two columns away and stays.
		assertTrue(hit(5, 3).isDestroyed());
		assertEquals(2, ScreenGame.importantItemsShooted);
		assertEmpty(5, 3);
		assertEmpty(4, 2);
		assertEmpty(6, 4);
		assertEmpty(5, 4);
		assertEquals(GIT_IRON, grid[36]);
		assertEquals(GIT_STRONG_WOOD, grid[34]);
		assertEquals(FRUIT, grid[37]);
		// Blast smoke starts on the empty neighbour 26 but not on 37, which lies outside the
		// blast.
		assertEquals(0, ScreenGame.smokeBombFrames[26]);
		assertEquals(-1, ScreenGame.smokeBombFrames[37]);

		// at the left edge the blast does not reach round to the row above's last cell
		put(0, 6, GIT_BOMB);
		put(1, 7, FRUIT);
		put(9, 5, FRUIT);
		hit(0, 6);
		assertEquals(3, ScreenGame.importantItemsShooted);
		assertEmpty(1, 7);
		assertEquals(FRUIT, grid[59]);
	}

	@Test
	public void freezerFreezesItsNeighboursAndFrozenItemsOnlyBounce() {
		put(5, 3, GIT_FREEZE);
		put(4, 3, FRUIT);
		put(6, 4, GIT_BOMB);
		put(5, 5, FRUIT);
		// The freezer at 35 clears itself and flags its neighbours 34 and 46 as frozen; 26 stays
		// empty and 55, two rows down, is untouched.
		hit(5, 3);
		assertEmpty(5, 3);
		assertEquals(FRUIT | GIT_FREEZED, grid[34]);
		assertEquals(GIT_BOMB | GIT_FREEZED, grid[46]);
		assertEmpty(6, 2);
		assertEquals(FRUIT, grid[55]);

		// A frozen item only bounces the shot: the frozen fruit is neither counted nor cleared,
		// and the frozen bomb does not explode.
		assertTrue(GridController.shouldBounceOn(4, 3));
		assertFalse(hit(4, 3).isDestroyed());
		hit(6, 4);
		assertEquals(0, ScreenGame.importantItemsShooted);
		assertEquals(FRUIT | GIT_FREEZED, grid[34]);
		assertEquals(GIT_BOMB | GIT_FREEZED, grid[46]);
	}

	@Test
	public void woodBreaksAtTheFirstHitAndStrongWoodAtTheSecond() {
		put(2, 2, GIT_WOOD);
		put(6, 2, GIT_STRONG_WOOD);
		// Plain wood clears at its first hit, still bounces the shot (cell 22), and starts its
		// crack counter.
		hit(2, 2);
		assertEmpty(2, 2);
		assertEquals(22, GridController.bouncedItem);
		assertEquals(0, ScreenGame.crackedWoodFrameCounter[22]);

		// The first hit on strong wood turns it into damaged strong wood that still blocks shots;
		// the second hit clears it and starts the stone crack counter at 26.
		hit(6, 2);
		assertEquals(GIT_DAMAGED_STRONG_WOOD, grid[26]);
		assertTrue(Collisions.getCollision(6, 2));
		assertEquals(26, GridController.bouncedItem);
		hit(6, 2);
		assertEmpty(6, 2);
		assertEquals(0, ScreenGame.crackedStoneFrameCounter[26]);
		assertEquals(0, ScreenGame.importantItemsShooted);
	}

	@Test
	public void honeyHoldsAShotForASecondThenLetsItGo() throws Exception {
		put(5, 3, GIT_GLUE);
		Projectile p = shoot(270, 264, 592);
		// Up to 20 frames for the shot to rise from the worm to the glue in row 3.
		for (int i = 0; i < 20 && GridController.honeyItem < 0; i++) {
			p.update(true);
		}
		assertEquals(35, GridController.honeyItem);
		int y = p.getPositionY();
		long start = System.currentTimeMillis();
		// Runs on the real clock because the hold is timed in milliseconds; the shot's y must not
		// change while it is held, and the loop gives up after 3 s.
		while (!p.isDestroyed() && System.currentTimeMillis() - start < 3000) {
			p.update(true);
			assertEquals(y, p.getPositionY());
			Thread.sleep(20);
		}
		assertTrue(p.isDestroyed());
		// The shot is let go only after at least one second; the glue itself stays in its cell.
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(-1, GridController.honeyItem);
		assertEquals(GIT_GLUE, grid[35]);
	}

	@Test
	public void hitAcornDropsASpikedBallThatHitsWhatIsBelow() {
		put(5, 3, GIT_SPIKED_BALL);
		put(5, 6, FRUIT);
		// Hitting the acorn counts it and clears its cell, and it drops a second projectile of the
		// spiked-ball type.
		Projectile shot = hit(5, 3);
		assertEquals(1, ScreenGame.importantItemsShooted);
		assertEmpty(5, 3);
		Projectile ball = PointerController.projectiles[PointerController.projCounter - 1];
		assertNotSame(shot, ball);
		assertEquals(Projectile.TYPE_SPIKED_BALL, ball.getType());
		// The ball starts at the middle of the acorn's cell: 5*48+24 = 264 and 184+3*48+24 = 352.
		assertEquals(5 * 48 + 24, ball.getPositionX());
		assertEquals(184 + 3 * 48 + 24, ball.getPositionY());
		fly(ball);
		// The ball falls straight down with x unchanged, hits the fruit at cell 65 and raises the
		// count to 2.
		assertEquals(5 * 48 + 24, ball.getPositionX());
		assertEquals(2, ScreenGame.importantItemsShooted);
		assertEmpty(5, 6);
	}

	@Test
	public void tripleShotBonusArmsTheNextShot() {
		put(5, 3, GIT_BONUS_TRIPLE_SHOT);
		assertTrue(hit(5, 3).isDestroyed());
		assertEquals(1, ScreenGame.importantItemsShooted);
		assertEmpty(5, 3);
		assertTrue(PointerController.nextShotTriple);

		PointerController.destroyAllProjectiles();
		PointerController.angle = 270;
		// fire uses the armed flag: it clears the flag and puts out three projectiles; a second
		// fire with the three still out returns false.
		assertTrue(PointerController.fire(Projectile.TYPE_NORMAL));
		assertFalse(PointerController.nextShotTriple);
		assertEquals(3, PointerController.projCount);
		assertFalse(PointerController.fire(Projectile.TYPE_NORMAL));
		Projectile[] p = PointerController.projectiles;
		for (int i = 0; i < 3; i++) {
			// One frame each, so the three x positions move apart from 264.
			p[i].update(true);
		}
		// straight up, 10 degrees to the left and to the right
		assertEquals(264, p[0].getPositionX());
		assertTrue(p[1].getPositionX() < 264);
		assertTrue(p[2].getPositionX() > 264);
		// Slot 3 stays empty, so exactly three shots were made.
		assertNull(p[3]);
	}

	@Test
	public void cellsAreFoundFromScreenPixelsAroundTheCentredGrid() {
		// 600 wide lays the grid out as 480 wide: cells of 48 from (60, 296)
		GridController.setCanvasSize(600, 1024);
		put(0, 0, FRUIT);
		assertTrue(Collisions.inCollision(60, 296));
		assertTrue(Collisions.inCollision(107, 343));
		assertFalse(Collisions.inCollision(59, 296));
		assertFalse(Collisions.inCollision(60, 295));
		assertFalse(Collisions.inCollision(108, 343));
	}

	@Test
	public void levelFileIsReadIntoTheGridWithItsCollisions() throws Exception {
		MainCanvas mc = toMenu(false);
		// Gives levels 0 to 18 three stars each, 57 in all, before level 28 is opened.
		Arrays.fill(mc.starsForLevel, 0, 19, (byte) 3);
		openLevel(28);
		String[] rows = {
				"..........",
				"..12..34..",
				"..SS..SS..",
				"..........",
				"...T..A...",
				"..........",
				"..........",
				".........."};
		// A character's index in kinds picks the item at the same index in items: '.' is empty, S
		// is strong wood, T is triple shot, A is the acorn and 1 to 4 are the fruits.
		String kinds = ".STA1234";
		int[] items = {GIT_EMPTY, GIT_STRONG_WOOD, GIT_BONUS_TRIPLE_SHOT, GIT_SPIKED_BALL, GIT_FRUIT | GIT_FRUIT_1,
				GIT_FRUIT | GIT_FRUIT_2, GIT_FRUIT | GIT_FRUIT_3, GIT_FRUIT | GIT_FRUIT_4};
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 10; x++) {
				int item = items[kinds.indexOf(rows[y].charAt(x))];
				assertEquals(x + "," + y, item, grid[y * 10 + x]);
				assertEquals(x + "," + y, item != GIT_EMPTY, Collisions.getCollision(x, y));
			}
		}
		// fruit, the acorn and the triple shot are to be hit
		assertEquals(6, ScreenGame.importantItemsForLevel);
		assertEquals("10/10", String.valueOf(ScreenGame.numberOfShotsCharArr));
	}
}
