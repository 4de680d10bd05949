/*
 * Indices into GAME_SOUND_FILES: three game tracks, then the menu track and the win track, in that
 * order.
 */
package sk.minotra.hungryworms;

public class Sounds {
	public static int SOUND_GAME_1 = 0;
	public static int SOUND_GAME_2 = 1;
	public static int SOUND_GAME_3 = 2;
	public static int SOUND_MENU = 3;
	public static int SOUND_WIN = 4;
	
	public final static String[] GAME_SOUND_FILES = {
		"game1.mp3",
		"game2.mp3",
		"game3.mp3",
		"menu.mp3",
		"win.mp3",
	};
}
