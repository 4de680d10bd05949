/*
 * Tracks up to 16 held key codes and answers whether a given key is held, or whether any held key
 * maps to a given action. A key's action comes from the fixed digit and tap codes first, then from
 * the canvas's game action. The game-action lookup needs canvas to be set before any other key is
 * looked up.
 */
package sk.minotra.hungryworms.util;

import javax.microedition.lcdui.Canvas;

/**
 * Keeps the held keys and maps keys to the game's actions: 1 up, 2 down, 3 left, 4 right, 5
 * fire/select. Key 12 is the code's tap key and gives action 5.
 */
public class Keys {

	public static Canvas canvas;

	/**
	 * Only heldKeys[0..heldCount) are live; a press that arrives while all 16 slots are full is
	 * dropped.
	 */
	private static int[] heldKeys = new int[16];
	private static int heldCount = 0;

	public static void keyPressed(int keyCode) {
		if (!isKeyPressed(keyCode) && heldCount < heldKeys.length) {
			heldKeys[heldCount++] = keyCode;
		}
	}

	public static void keyReleased(int keyCode) {
		for (int i = 0; i < heldCount; i++) {
			if (heldKeys[i] == keyCode) {
				// The last held code fills the freed slot, so order is not kept; a single match is
				// enough because keyPressed never stores a duplicate.
				heldKeys[i] = heldKeys[--heldCount];
				return;
			}
		}
	}

	public static boolean isKeyPressed(int keyCode) {
		for (int i = 0; i < heldCount; i++) {
			if (heldKeys[i] == keyCode) {
				return true;
			}
		}
		return false;
	}

	public static boolean isActionPressed(int action) {
		for (int i = 0; i < heldCount; i++) {
			if (getAction(heldKeys[i]) == action) {
				return true;
			}
		}
		return false;
	}

	public static boolean isActionGeneratedByKey(int action, int keyCode) {
		return getAction(keyCode) == action;
	}

	private static int getAction(int keyCode) {
		switch (keyCode) {
			// the digit keys 2, 8, 4, 6 and 5
			case 50: return 1;
			case 56: return 2;
			case 52: return 3;
			case 54: return 4;
			case 53:
			case 12: return 5;
		}
		// Any code with no matching game action falls through and gives 0, which equals none of
		// the actions 1 to 5.
		switch (canvas.getGameAction(keyCode)) {
			case Canvas.UP: return 1;
			case Canvas.DOWN: return 2;
			case Canvas.LEFT: return 3;
			case Canvas.RIGHT: return 4;
			case Canvas.FIRE: return 5;
		}
		return 0;
	}

	public static boolean isFKLeft(int keyCode) {
		return keyCode == -6;
	}

	public static boolean isFKRight(int keyCode) {
		return keyCode == -7;
	}

	public static void resetAllPressedKeysAndActions() {
		heldCount = 0;
	}
}
