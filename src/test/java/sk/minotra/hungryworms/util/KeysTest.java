/*
 * Tests how Keys maps key codes to game actions and tracks held keys and actions, with a canvas
 * whose paint does nothing set as Keys.canvas and all keys reset before each test.
 */
package sk.minotra.hungryworms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

	@Before
	public void noKeysHeld() {
		Keys.canvas = new Canvas() {
			protected void paint(Graphics g) {
			}
		};
		Keys.resetAllPressedKeysAndActions();
	}

	@Test
	public void dPadAndDigitKeysGiveTheSameActionsAndSoftKeysNone() {
		// action, D-pad key, digit key
		int[][] keys = {{1, -1, 50}, {2, -2, 56}, {3, -3, 52}, {4, -4, 54}, {5, -5, 53}};
		// Each action 1 to 5 comes from its D-pad code and from a digit's character code (50 is
		// '2', 56 '8', 52 '4', 54 '6', 53 '5').
		for (int[] k : keys) {
			assertTrue(Keys.isActionGeneratedByKey(k[0], k[1]));
			assertTrue(Keys.isActionGeneratedByKey(k[0], k[2]));
		}
		assertTrue("the tap key fires", Keys.isActionGeneratedByKey(5, 12));
		for (int action = 1; action <= 5; action++) {
			// The codes -6 and -7, which count as the left and right soft keys below, and the
			// digit code 49 give no action.
			assertFalse(Keys.isActionGeneratedByKey(action, -6));
			assertFalse(Keys.isActionGeneratedByKey(action, -7));
			assertFalse(Keys.isActionGeneratedByKey(action, 49));
		}
		assertTrue(Keys.isFKLeft(-6));
		assertTrue(Keys.isFKRight(-7));
	}

	@Test
	public void keysStayHeldUntilReleasedOrReset() {
		Keys.keyPressed(-4);
		Keys.keyPressed(50);
		Keys.keyPressed(-4);
		// Held actions follow held keys: -4 gives action 4 and 50 gives action 1, while no held
		// key gives action 5.
		assertTrue(Keys.isActionPressed(4));
		assertTrue(Keys.isActionPressed(1));
		assertFalse(Keys.isActionPressed(5));
		// a key pressed twice is held once
		Keys.keyReleased(-4);
		assertFalse(Keys.isKeyPressed(-4));
		assertFalse(Keys.isActionPressed(4));
		assertTrue(Keys.isKeyPressed(50));
		Keys.resetAllPressedKeysAndActions();
		assertFalse(Keys.isActionPressed(1));
	}
}
