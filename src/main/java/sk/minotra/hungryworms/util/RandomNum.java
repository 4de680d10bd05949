package sk.minotra.hungryworms.util;

import java.util.Random;

public class RandomNum {

	private static Random rnd = new Random();

	/**
	 * Between -(|n| - 1) and |n| - 1, so a negative n works too.
	 */
	public static int getRandomInt(int n) {
		return rnd.nextInt() % n;
	}

	/**
	 * Between 0 and n - 1.
	 */
	public static int getRandomUInt(int n) {
		return (rnd.nextInt() >>> 1) % n;
	}
}
