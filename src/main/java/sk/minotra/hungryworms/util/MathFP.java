package sk.minotra.hungryworms.util;

/**
 * Sine and cosine of whole degrees, scaled by 256. Any degree is taken modulo 360, so 270 gives
 * SIN -256 (up on screen).
 */
public class MathFP {

	private static final int[] SIN_TABLE = new int[360];

	static {
		for (int i = 0; i < 360; i++) {
			SIN_TABLE[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 256 + 0.5);
		}
	}

	public static int SIN(int deg) {
		deg %= 360;
		if (deg < 0) {
			deg += 360;
		}
		return SIN_TABLE[deg];
	}

	public static int COS(int deg) {
		return SIN(deg + 90);
	}

	public static int abs(int a) {
		return a < 0 ? -a : a;
	}
}
