/*
 * Converts ints to and from 16.16 fixed point and divides two fixed-point values.
 */
package sk.minotra.hungryworms.util;

/**
 * 16.16 fixed point.
 */
public class CMathFP {

	public static int toFP(int i) {
		return i << 16;
	}

	public static int toInt(int fp) {
		return fp >> 16;
	}

	public static int div(int a, int b) {
		return (int) (((long) a << 16) / b);
	}
}
