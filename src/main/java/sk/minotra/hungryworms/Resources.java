/*
 * Keeps the game's images, sprites, bitmap fonts and text bundles in static arrays indexed by the
 * int constants below, so other classes read slots such as resImgs[IMG_PLAY] directly. Callers
 * first set the resolution folder with initGraphicsDirs and the language folder with initLangDirs,
 * then load and free resources by index, one at a time or in batches. Each loader maps an index to
 * a file name, builds the object only if its slot is still null, and caches it there. The free
 * methods null the slot so a later load builds it again. Batch image and sprite loads repaint the
 * loading screen through MainCanvas after each item.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.hungryworms.graphics.GFont;
import sk.minotra.hungryworms.text.ResourceBundle;

/**
 * All members except returnLangDir are static, so the class acts as one shared resource registry
 * for the whole program. Whatever one screen loads or frees is seen by every other screen.
 */
public class Resources {

	/**
	 * Image indexes run from 0 up to TOTAL_IMGS - 1 and double as positions in resImgs, resImgsW
	 * and resImgsH. A new image needs an unused index below TOTAL_IMGS (raise the total otherwise)
	 * and a matching case in loadImage, or its slot is never filled.
	 */
	public static final int IMG_SPLASH						= 0;
	public static final int IMG_INLOGIC_LOGO				= 1;
	public static final int IMG_BG_1						= 2;
	public static final int IMG_BG_2						= 3;
	public static final int IMG_BG_3						= 4;
	public static final int IMG_SELECTOR					= 5;
	public static final int IMG_ROTATE						= 6;
	public static final int IMG_ABOUT						= 7;
	public static final int IMG_BACK						= 8;
	public static final int IMG_EXIT						= 9;
	public static final int IMG_INSTRUCTIONS				= 10;
	public static final int IMG_LOCKED						= 11;
	public static final int IMG_NO							= 12;
	public static final int IMG_YES							= 13;
	public static final int IMG_PACK_SMALL					= 14;
	public static final int IMG_PLAY						= 15;
	public static final int IMG_RESTART						= 16;
	public static final int IMG_LANG_EN						= 17;
	public static final int IMG_LANG_DE						= 18;
	public static final int IMG_LANG_FR						= 19;
	public static final int IMG_LANG_IT						= 20;
	public static final int IMG_LANG_ES						= 21;
	public static final int IMG_LANG_PT						= 22;
	public static final int IMG_LANG_RU						= 23;
	public static final int IMG_LANG_SK						= 24;
	public static final int IMG_STAR						= 25;
	public static final int IMG_POINTER_DOT					= 26;
	public static final int IMG_BEE_SAD						= 27;
	public static final int IMG_BEE_HAPPY					= 28;
	public static final int IMG_STAR_GRAY					= 29;
	public static final int IMG_STICK_LIGHT					= 30;
	public static final int IMG_STICK_DARK					= 31;
	public static final int IMG_RESULT_BAR_EMPTY			= 32;
	public static final int IMG_RESULT_BAR_FULL				= 33;
	public static final int IMG_POWER_BAR					= 34;
	public static final int IMG_POWER_BAR_BG				= 35;
	public static final int IMG_RETURN_TO_MENU			     = 36;
	public static final int IMG_PACK_BIG					= 37;
	public static final int IMG_RED_BUTTON					= 38;
	public static final int IMG_WIN							= 39;
	public static final int IMG_MENU_BG						= 40;
	public static final int IMG_MENU_ABOUT					= 41;
	public static final int IMG_TUT_BALLOONS				= 42;
	public static final int IMG_SKIN_BG1					= 43;
	public static final int IMG_SKIN_BG2					= 44;
	/**
	 * Sizes the three image arrays; every IMG_ index must stay below it or array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int TOTAL_IMGS						= 45;

	/**
	 * Sprite indexes form their own range from 0 and address resSprs, resSprsW and resSprsH. They
	 * overlap the image numbers, so an SPR_ constant must never be passed to the image methods or
	 * the reverse.
	 */
	public static final int SPR_ARROW						= 0;
	public static final int SPR_BOMB						= 1;
	public static final int SPR_WOOD						= 2;
	public static final int SPR_FREEZE						= 3;
	public static final int SPR_BALON_1						= 4;
	public static final int SPR_BALON_2						= 5;
	public static final int SPR_BOD							= 6;
	public static final int SPR_ICE							= 7;
	public static final int SPR_HONEY						= 8;
	public static final int SPR_ROCK						= 9;
	public static final int SPR_TRIPLE_SHOT					= 10;
	public static final int SPR_ARROWS						= 11;
	public static final int SPR_WINDOW_SKIN					= 12;
	public static final int SPR_SOUNDS						= 13;
	public static final int SPR_WINDOW_SKIN_HIGHLIGHTED		= 14;
	public static final int SPR_BEE							= 15;
	public static final int SPR_SMOKE						= 16;
	public static final int SPR_STONE_PARTICLES				= 17;
	public static final int SPR_WOOD_PARTICLES				= 18;
	public static final int SPR_SMOKE_BOMB					= 19;
	public static final int SPR_LOADING_DOTS				= 20;
	public static final int SPR_123							= 21;
	public static final int SPR_GAME_ARROWS					= 22;
	public static final int SPR_ARROWS_H					= 23;
	/**
	 * Sizes the three sprite arrays; each SPR_ index needs a matching case in loadSprite.
	 */
	public static final int TOTAL_SPRS						= 24;

	/**
	 * Font index into resGFonts; loadGFont has a case only for this value.
	 */
	public static final int GFONT_MAIN						= 0;
	public static final int TOTAL_GFONTS					= 1;

	// main
	public static final int TEXT_MAIN						= 0;
	// menu
	public static final int TEXT_MAIN_INSTRUCTIONS			= 2;
	/**
	 * The TEXT_ constants from here on are plain numbers grouped by screen; only TEXT_MAIN is
	 * given a file path in loadText.
	 */
	public static final int TEXT_REALY_QUIT					= 3;
	public static final int TEXT_MAIN_ENABLE_MUSIC			= 4;
	public static final int TEXT_MAIN_YES					= 5;
	public static final int TEXT_MAIN_NO					= 6;
	// result
	public static final int TEXT_WIN						= 7;
	public static final int TEXT_1_STAR						= 8;
	public static final int TEXT_2_STAR						= 9;
	public static final int TEXT_3_STAR						= 10;
	public static final int TEXT_PERFECT_RES				= 11;
	// more instructions
	public static final int TEXT_BB_FK_LEFT					= 12;
	public static final int TEXT_BB_FK_RIGHT				= 13;
	// xdesc
	public static final int TEXT_CONTROLS_KEYS				= 14;
	public static final int TEXT_CONTROLS_TOUCH				= 15;
	// key / touch
	public static final int TEXT_MENU_DESCRIPTION			= 16;
	/**
	 * The tutorial numbers 17 to 26 run consecutively, so code that steps through them by adding
	 * an offset keeps working only if the block stays contiguous.
	 */
	public static final int TEXT_TUTORIAL_1_KEYS			= 17;
	public static final int TEXT_TUTORIAL_1_TOUCH			= 18;
	public static final int TEXT_TUTORIAL_2_BOUNCE			= 19;
	public static final int TEXT_TUTORIAL_3_WOOD			= 20;
	public static final int TEXT_TUTORIAL_4_ROCK			= 21;
	public static final int TEXT_TUTORIAL_5_BOMB			= 22;
	public static final int TEXT_TUTORIAL_6_ARROW			= 23;
	public static final int TEXT_TUTORIAL_7_MULTIPLAYER		= 24;
	public static final int TEXT_TUTORIAL_8_HONEY_COMB		= 25;
	public static final int TEXT_TUTORIAL_9_SNOWFLAKE		= 26;

	public static final int TEXT_QUIT						= 27;
	
	public static final int TEXT_RESULT_1					= 28;
	public static final int TEXT_RESULT_2					= 29;

	/**
	 * Sizes resTexts; loadText and freeText index that array directly with their argument.
	 */
	public static final int TOTAL_TEXTS						= 1;

	/**
	 * Folder prefix for image and sprite files; it stays "/" (the archive root) until
	 * initGraphicsDirs replaces it.
	 */
	private static String graphicsBaseDir	= "/";
	/**
	 * Folder prefix used only for the font file; initGraphicsDirs sets it to the same value as
	 * graphicsBaseDir.
	 */
	private static String graphicsDisplayDir	= "/";

	/**
	 * Cached images by IMG_ index; a null slot means not loaded yet or freed.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];
	/**
	 * Width of each cached image, filled by loadImage. Slots start at Java's default 0, and
	 * freeImage or freeImages set them to -1, so a caller can tell "never loaded" from "freed".
	 */
	public static int[] resImgsW = new int[TOTAL_IMGS];
	/**
	 * Height of each cached image, kept in step with resImgsW by the same methods.
	 */
	public static int[] resImgsH = new int[TOTAL_IMGS];

	/**
	 * Cached sprites by SPR_ index; a null slot means not loaded yet or freed.
	 */
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];
	/**
	 * Frame width of each sprite, since Sprite.getWidth reports one frame rather than the whole
	 * sheet. freeSprite and freeSprites leave this value in place.
	 */
	public static int[] resSprsW = new int[TOTAL_SPRS];
	/**
	 * Frame height of each sprite, filled next to resSprsW and likewise left alone when the sprite
	 * is freed.
	 */
	public static int[] resSprsH = new int[TOTAL_SPRS];

	/**
	 * Cached bitmap fonts by GFONT_ index, filled by loadGFont.
	 */
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

	/**
	 * Loaded text bundles by TEXT_ index; loadText replaces the entry on each call instead of
	 * reusing it.
	 */
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];
	
	/**
	 * Language folder prefix built by initLangDirs and read by loadText; it is "/" until a
	 * language is chosen.
	 */
	public static String langDir	= "/";
	public static String l = "";
	
	/**
	 * Instance accessor for the static langDir, so it returns the same value whichever instance it
	 * is called on.
	 */
	public String returnLangDir() {
		return langDir;
	}

	/**
	 * Builds the resolution folder from the screen size, for example 240 by 320 gives "/240x320/".
	 * Call it before loading anything. Slots that are already cached are not rebuilt, so after a
	 * size change they must be freed first for the new folder to take effect.
	 */
	public static void initGraphicsDirs(int displayWidth, int displayHeight) {
		graphicsBaseDir = "/" + displayWidth + "x" + displayHeight + "/";
		graphicsDisplayDir = "/" + displayWidth + "x" + displayHeight + "/";
	}

	/**
	 * Lets a long batch load update the loading screen between items. It does nothing unless
	 * MainCanvas.loading is set, so it is harmless to call outside the loading phase.
	 */
	public static void refreshLoading() {
		if (MainCanvas.loading) {
			X.mainCanvas.repaintLoading();
		}
	}

	// IMGs & SPRs
	public static Image createImage(String imgName) {
		// Loads a PNG from the application archive by absolute path such as "/240x320/bg1.png".
		// Any exception, for example a missing file, is swallowed and null is returned, so callers
		// must handle null themselves.
		Image image = null;
		try {
			image = Image.createImage(imgName);
		} catch (Exception e) {}
		return image;
	}

	/**
	 * Cuts a sheet into a grid of equal frames by integer division. For example, a 108 by 36 sheet
	 * with slicesX 3 and slicesY 1 gives 36 by 36 frames. A null image or a sheet whose size does
	 * not split evenly into that frame size makes creation fail. The exception is swallowed and
	 * null is returned.
	 */
	public static Sprite createSprite(Image image, int slicesX, int slicesY) {
		Sprite sprite = null;
		try {
			int sprWidth = image.getWidth() / slicesX, sprHeight = image.getHeight() / slicesY;
			sprite = new Sprite(image, sprWidth, sprHeight);
		} catch (Exception e) {}
		return sprite;
	}

	/**
	 * Loads one image by IMG_ index from graphicsBaseDir and records its size. An index already in
	 * the cache is left alone, so repeated calls are cheap.
	 */
	public static void loadImage(int imgIdx) {
		String imgName = null;
		// Each case maps an index to its file name without ".png"; the order of the cases does not
		// matter because each is keyed by its constant.
		switch (imgIdx) {
			case IMG_SPLASH: imgName = "splash"; break;
			case IMG_MENU_BG: imgName = "splash2"; break;
			case IMG_INLOGIC_LOGO: imgName = "l"; break;
			case IMG_BG_1: imgName = "bg1"; break;
			case IMG_BG_2: imgName = "bg2"; break;
			case IMG_BG_3: imgName = "bg3"; break;
			case IMG_SELECTOR: imgName = "mi_selector"; break;
			case IMG_ROTATE: imgName = "rot"; break;
			case IMG_ABOUT: imgName = "ui_about"; break;
			case IMG_BACK: imgName = "ui_back"; break;
			case IMG_EXIT: imgName = "ui_exit"; break;
			case IMG_INSTRUCTIONS: imgName = "ui_instructions"; break;
			case IMG_LOCKED: imgName = "ui_locked"; break;
			case IMG_NO: imgName = "ui_no"; break;
			case IMG_YES: imgName = "ui_yes"; break;
			case IMG_PACK_SMALL: imgName = "ui_pack_small"; break;
			case IMG_PLAY: imgName = "ui_play"; break;
			case IMG_RESTART: imgName = "ui_restart"; break;
			case IMG_LANG_EN: imgName = "lang_en"; break;
			case IMG_LANG_DE: imgName = "lang_de"; break;
			case IMG_LANG_FR: imgName = "lang_fr"; break;
			case IMG_LANG_IT: imgName = "lang_it"; break;
			case IMG_LANG_ES: imgName = "lang_es"; break;
			case IMG_LANG_PT: imgName = "lang_pt"; break;
			case IMG_LANG_RU: imgName = "lang_ru"; break;
			case IMG_LANG_SK: imgName = "lang_sk"; break;
			case IMG_STAR: imgName = "star_light"; break;
			case IMG_POINTER_DOT: imgName = "pointer_dot"; break;
			case IMG_BEE_SAD: imgName = "bee_lose"; break;
			case IMG_BEE_HAPPY: imgName = "bee_stars"; break;
			case IMG_STAR_GRAY: imgName = "star_gray"; break;
			case IMG_STICK_LIGHT: imgName = "stick_light"; break;
			case IMG_STICK_DARK: imgName = "stick_dark"; break;
			case IMG_RESULT_BAR_EMPTY: imgName = "result_bar_empty"; break;
			case IMG_RESULT_BAR_FULL: imgName = "result_bar_full"; break;
			case IMG_POWER_BAR: imgName = "power_bar"; break;
			case IMG_POWER_BAR_BG: imgName = "power_bar_bg"; break;
			case IMG_RETURN_TO_MENU: imgName = "ui_back_to_menu"; break;
			case IMG_PACK_BIG: imgName = "ui_pack_big"; break;
			case IMG_RED_BUTTON: imgName = "red_button"; break;
			case IMG_WIN: imgName = "win"; break;
			case IMG_MENU_ABOUT: imgName = "ui_info"; break;
			// This name is also the sheet behind SPR_BALON_1 and SPR_BALON_2, but the image slot
			// gets its own unsliced copy.
			case IMG_TUT_BALLOONS: imgName = "i_balon"; break;
			case IMG_SKIN_BG1: imgName = "ui_window_bcgrnd"; break;
			case IMG_SKIN_BG2: imgName = "ui_window_bcgrnd1"; break;
		}
		// An index with no case leaves imgName null, so nothing is loaded and the log line below
		// prints "null.png".
		if (imgName != null) {
			// This cache check means a second call with the same index neither reloads the file
			// nor touches the stored sizes.
			if (resImgs[imgIdx] == null) {
				resImgs[imgIdx] = createImage(graphicsBaseDir + imgName + ".png");
				// If createImage returned null, this call throws a NullPointerException out of
				// loadImage, and the null image stays in the slot, so the next call tries again.
				resImgsW[imgIdx] = resImgs[imgIdx].getWidth();
				resImgsH[imgIdx] = resImgs[imgIdx].getHeight();
			}
		}
		// Runs on every call, also for cached or unmapped indexes, so the log shows each request
		// rather than only real loads.
		MainCanvas.mlog("\nimg/ " + imgName + ".png" );
	}

	/**
	 * Releases one image; the -1 sizes below mark the slot as freed.
	 */
	public static void freeImage(int imgIdx) {
		resImgs[imgIdx] = null;
		resImgsW[imgIdx] = -1;
		resImgsH[imgIdx] = -1;
	}

	/**
	 * Loads each listed image in array order, repainting the loading screen after each. If any
	 * image fails, the exception from loadImage stops the loop, and the indexes after it are not
	 * loaded.
	 */
	public static void loadImages(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			loadImage(arr[i]);
			refreshLoading();
		}
	}

	/**
	 * Frees each listed image with the same three steps as freeImage. Duplicate indexes are
	 * harmless, and an empty array does nothing.
	 */
	public static void freeImages(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			resImgs[arr[i]] = null;
			resImgsW[arr[i]] = -1;
			resImgsH[arr[i]] = -1;
		}
	}

	/**
	 * Loads one sprite sheet by SPR_ index from graphicsBaseDir, slices it into frames and caches
	 * the sprite; an index that is already cached is skipped.
	 */
	public static void loadSprite(int sprIdx) {
		String sprName = null;
		// A default of 1 by 1 means a single-frame sprite when a case sets no grid.
		int slicesX = 1, slicesY = 1;
		switch (sprIdx) {
			case SPR_ARROW: sprName = "i_siska"; slicesX = 3; slicesY = 1; break;
			case SPR_BOMB: sprName = "i_bomb"; slicesX = 2; slicesY = 1; break;
			case SPR_WOOD: sprName = "i_drevo"; slicesX = 2; slicesY = 1; break;
			case SPR_FREEZE: sprName = "i_vlocka"; slicesX = 2; slicesY = 1; break;
			// SPR_BALON_1 and SPR_BALON_2 read the same file, but each gets its own Image and
			// Sprite, so their animation frames and positions are tracked separately.
			case SPR_BALON_1: sprName = "i_balon"; slicesX = 6; slicesY = 1; break;
			case SPR_BALON_2: sprName = "i_balon"; slicesX = 6; slicesY = 1; break;
			case SPR_BOD: sprName = "i_bodliak"; slicesX = 2; slicesY = 1; break;
			case SPR_ICE: sprName = "i_lad"; slicesX = 1; slicesY = 1; break;
			case SPR_HONEY: sprName = "i_med"; slicesX = 3; slicesY = 1; break;
			case SPR_ROCK: sprName = "i_skala"; slicesX = 3; slicesY = 1; break;
			case SPR_TRIPLE_SHOT: sprName = "i_trojl"; slicesX = 2; slicesY = 1; break;
			case SPR_ARROWS: sprName = "ui_arrows"; slicesX = 2; slicesY = 1; break;
			// The window skins use a 3 by 3 grid, giving nine frames from one sheet.
			case SPR_WINDOW_SKIN: sprName = "ui_window_skin"; slicesX = 3; slicesY = 3; break;
			case SPR_SOUNDS: sprName = "ui_sound_on_off"; slicesX = 2; slicesY = 1; break;
			case SPR_WINDOW_SKIN_HIGHLIGHTED: sprName = "ui_window_skin_highlighted"; slicesX = 3; slicesY = 3; break;
			// The bee sheet holds 18 frames in one row, so each frame is one eighteenth of the
			// sheet width, rounded down.
			case SPR_BEE: sprName = "bee"; slicesX = 18; slicesY = 1; break;
			case SPR_SMOKE: sprName = "dym"; slicesX = 5; slicesY = 1; break;
			case SPR_STONE_PARTICLES: sprName = "stone_particles"; slicesX = 6; slicesY = 1; break;
			case SPR_WOOD_PARTICLES: sprName = "wood_particles"; slicesX = 6; slicesY = 1; break;
			case SPR_SMOKE_BOMB: sprName = "dym_2"; slicesX = 5; slicesY = 1; break;
			case SPR_LOADING_DOTS: sprName = "loading_dots"; slicesX = 2; slicesY = 1; break;
			case SPR_123: sprName = "123"; slicesX = 3; slicesY = 1; break;
			case SPR_GAME_ARROWS: sprName = "ui_game_arrows"; slicesX = 2; slicesY = 1; break;
			// This sheet is split vertically, 1 column by 2 rows, so its frames sit one above the
			// other.
			case SPR_ARROWS_H: sprName = "ui_arrows_v"; slicesX = 1; slicesY = 2; break;
		}
		if (sprName != null) {
			// Skips the load if the slot is already filled, so this method never replaces a live
			// Sprite and its current frame state.
			if (resSprs[sprIdx] == null) {
				// A missing file gives a null image, and then a null sprite. In that case the next
				// line throws a NullPointerException and the slot stays null.
				resSprs[sprIdx] = createSprite(createImage(graphicsBaseDir + sprName + ".png"), slicesX, slicesY);
				// Sprite.getWidth and getHeight give the size of one frame, not of the whole
				// sheet.
				resSprsW[sprIdx] = resSprs[sprIdx].getWidth();
				resSprsH[sprIdx] = resSprs[sprIdx].getHeight();
			}
		}
		// Logged on every call, whether the sprite was built, already cached or had no mapping.
		MainCanvas.mlog("\nspr/ " + sprName + ".png" );
	}

	/**
	 * Drops only the sprite reference; the stored frame sizes are kept.
	 */
	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx] = null;
	}

	/**
	 * Loads each listed sprite in order, repainting the loading screen after each one; a failing
	 * entry stops the rest of the batch.
	 */
	public static void loadSprites(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			loadSprite(arr[i]);
			refreshLoading();
		}
	}

	/**
	 * Nulls each listed sprite slot without resetting its sizes, like freeSprite.
	 */
	public static void freeSprites(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			resSprs[arr[i]] = null;
		}
	}

	// GFONTs
	private static GFont createGFontInstr(Image gFontImg) {
		// Full character list for the larger fonts. When a table below is picked, its widths are
		// handed to GFont together with this array, so any change here must be matched in every
		// width table that uses it.
		char fontCharsPrimary[] = new char[] {
				'A', 'B', 'Æ', 'C', 'D', 'E', 'F', 'G', 'H',
				'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
				'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
				'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
				'Č', 'Ď', 'É', 'È', 'Ë', 'Ê',
				'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ñ', 'Ň',
				'Ó', 'Ò', 'Ö', 'Ô', 'Õ',
				'Ù', 'Ú', 'Ü', 'Ý', 'Ů', 'Ŕ', 'Ř', 'Š', 'Ś', 'Ť', 'Ž', '$', '£', '¥', '#', '&', '*', '@', '\\', '€', '®', '©', '™',
				'[', '(', '{', '}', ')', ']', '|', '%', '°', '<', '>', '+', '=', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '-', '_', '÷', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'ß', 'Ð', '¿', '¡', '/'
			};
		// Reduced list used only for the 12 pixel font; several accented letters appear here in
		// plain form.
		char fontCharsSecondary[] = new char[] {
				'A', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
				'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
				'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
				'Á', 'A', 'Ä', 'A', 'Â', 'A', 'Ç', 'Č', 'Ď',
				'É', 'E', 'Ë', 'E', 'Í', 'I', 'I', 'Î', 'Ľ',
				'N', 'Ň', 'Ó', 'O', 'Ö', 'Ô', 'O', 'U', 'Ú', 'Ü',
				'U', 'Ý', 'Ů', 'Ŕ', 'Ř', 'Š', 'Ś', 'Ť', 'Ž', '$', 'L', 'Y', '#', '&', '*', '@', '/', '€', '®', '©', '™',
				'[', '(', '{', '}', ')', ']', '|', '%', '°', '<', '>', '+', '=', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '-', '_', '÷', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'ß', '?', '?', '!'
			};
		// The character list and width table are both chosen by the switch on the font image
		// height below.
		char fontChars[];
		short fontCharsWidth[];
		// Stays 0 for every case, so this font adds no spacing of its own between glyphs.
		short spaceBetweenChars = 0;

		// The height of font.png picks the matching width table. For example, an image 20 pixels
		// high selects case 20, and its first entry, 12, is also passed as the last GFont
		// argument. Heights without a case fall through to the default table.
		switch (gFontImg.getHeight()) {
			// The only height that uses fontCharsSecondary; every other case, and the default,
			// uses fontCharsPrimary.
			case 12:
				fontChars = fontCharsSecondary;
				fontCharsWidth = new short[] {
						7, 9, 7, 7, 7, 6, 6, 7, 7, 4, 6, 7, 6, 7, 7, 7, 7, 7, 7, 7, 6, 7, 7, 10, 7,
						8, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 6, 6, 8, 7, 5, 5, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8,
						7, 7, 7, 7, 7, 6, 7, 7, 7, 8, 9, 9, 9, 10, 7, 9, 11, 10, 9, 5, 5, 6, 6, 5, 5, 4, 8, 7, 7, 7, 8,
						6, 4, 4, 4, 4, 4, 5, 7, 4, 8, 6, 8, 8, 7, 5, 7, 7, 8, 7, 7, 7, 7, 7, 7, 8, 7, 4
					};
				break;
			// Allocates the table and then sets entries one by one; any entry that is not assigned
			// keeps Java's default of 0.
			case 14:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[117];
				fontCharsWidth[0] = 9; fontCharsWidth[1] = 8; fontCharsWidth[2] = 13; fontCharsWidth[3] = 7; fontCharsWidth[4] = 9; fontCharsWidth[5] = 7; fontCharsWidth[6] = 8;
				fontCharsWidth[7] = 8; fontCharsWidth[8] = 9; fontCharsWidth[9] = 5; fontCharsWidth[10] = 6; fontCharsWidth[11] = 9; fontCharsWidth[12] = 4; fontCharsWidth[13] = 12;
				fontCharsWidth[14] = 9; fontCharsWidth[15] = 8; fontCharsWidth[16] = 9; fontCharsWidth[17] = 9; fontCharsWidth[18] = 7; fontCharsWidth[19] = 7; fontCharsWidth[20] = 8;
				fontCharsWidth[21] = 8; fontCharsWidth[22] = 8; fontCharsWidth[23] = 10; fontCharsWidth[24] = 8; fontCharsWidth[25] = 9; fontCharsWidth[26] = 7; fontCharsWidth[27] = 9;
				fontCharsWidth[28] = 8; fontCharsWidth[29] = 9; fontCharsWidth[30] = 8; fontCharsWidth[31] = 8; fontCharsWidth[32] = 8; fontCharsWidth[33] = 7; fontCharsWidth[34] = 7;
				fontCharsWidth[35] = 11; fontCharsWidth[36] = 7; fontCharsWidth[37] = 7; fontCharsWidth[38] = 7; fontCharsWidth[39] = 7; fontCharsWidth[40] = 4; fontCharsWidth[41] = 5;
				fontCharsWidth[42] = 5; fontCharsWidth[43] = 5; fontCharsWidth[44] = 7; fontCharsWidth[45] = 9; fontCharsWidth[46] = 8; fontCharsWidth[47] = 7; fontCharsWidth[48] = 7;
				fontCharsWidth[49] = 7; fontCharsWidth[50] = 7; fontCharsWidth[51] = 7; fontCharsWidth[52] = 8; fontCharsWidth[53] = 7; fontCharsWidth[54] = 7; fontCharsWidth[55] = 9;
				fontCharsWidth[56] = 7; fontCharsWidth[57] = 7; fontCharsWidth[58] = 7; fontCharsWidth[59] = 7; fontCharsWidth[60] = 6; fontCharsWidth[61] = 9; fontCharsWidth[62] = 7;
				fontCharsWidth[63] = 7; fontCharsWidth[64] = 8; fontCharsWidth[65] = 9; fontCharsWidth[66] = 9; fontCharsWidth[67] = 10; fontCharsWidth[68] = 6; fontCharsWidth[69] = 9;
				fontCharsWidth[70] = 5; fontCharsWidth[71] = 9; fontCharsWidth[72] = 5; fontCharsWidth[73] = 9; fontCharsWidth[74] = 8; fontCharsWidth[75] = 7; fontCharsWidth[76] = 5;
				fontCharsWidth[77] = 5; fontCharsWidth[78] = 5; fontCharsWidth[79] = 5; fontCharsWidth[80] = 7; fontCharsWidth[81] = 3; fontCharsWidth[82] = 9; fontCharsWidth[83] = 4;
				fontCharsWidth[84] = 5; fontCharsWidth[85] = 5; fontCharsWidth[86] = 8; fontCharsWidth[87] = 7;fontCharsWidth[88] = 4; fontCharsWidth[89] = 4; fontCharsWidth[90] = 4;
				fontCharsWidth[91] = 4; fontCharsWidth[92] = 4;	fontCharsWidth[93] = 4;	fontCharsWidth[94] = 6; fontCharsWidth[95] = 5; fontCharsWidth[96] = 7; fontCharsWidth[97] = 6;
				fontCharsWidth[98] = 8; fontCharsWidth[99] = 6; fontCharsWidth[100] = 8; fontCharsWidth[101] = 6; fontCharsWidth[102] = 7; fontCharsWidth[103] = 7; fontCharsWidth[104] = 8;
				fontCharsWidth[105] = 7; fontCharsWidth[106] = 7; fontCharsWidth[107] = 7; fontCharsWidth[108] = 7; fontCharsWidth[109] = 7; fontCharsWidth[110] = 8; fontCharsWidth[111] = 10;
				fontCharsWidth[112] = 7; fontCharsWidth[113] = 5; fontCharsWidth[114] = 5; fontCharsWidth[116] = 9;
				break;
			// Written as an array literal, so its length is the number of values listed rather
			// than a fixed 117.
			case 15:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[]{
						8, 8, 13, 7, 7, 8, 6, 7, 7, 3, 2, 7, 3, 12, 7, 8, 8, 8, 5,
						6, 5, 8, 7, 11, 8, 6, 8, 7, 8, 8, 8, 7, 8, 6, 7, 11, 7, 8, 8, 8,
						4, 4, 6, 4, 6, 7, 8, 8, 8, 8, 8, 8, 7, 7, 7, 8, 7,
						6, 5, 6, 7, 6, 7, 8, 8, 9, 7, 10, 5, 10, 6, 7, 6, 9, 10, 3,
						3, 4, 4, 3, 3, 1, 11, 3, 7, 6, 7, 7, 4, 3, 3, 4, 4, 5, 6,
						4, 7, 5, 5, 3, 8, 5, 7, 7, 9, 8, 7, 8, 8, 7, 8, 9, 7, 3, 6
				};
				break;
			// This and the later fixed-size cases follow the same pattern as case 14: a 117-slot
			// table filled by separate assignments.
			case 20:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[117];
				fontCharsWidth[0] = 12; fontCharsWidth[1] = 12; fontCharsWidth[2] = 19; fontCharsWidth[3] = 10; fontCharsWidth[4] = 13; fontCharsWidth[5] = 10; fontCharsWidth[6] = 11;
				fontCharsWidth[7] = 12; fontCharsWidth[8] = 12; fontCharsWidth[9] = 7; fontCharsWidth[10] = 8; fontCharsWidth[11] = 13; fontCharsWidth[12] = 7; fontCharsWidth[13] = 17;
				fontCharsWidth[14] = 13; fontCharsWidth[15] = 10; fontCharsWidth[16] = 13; fontCharsWidth[17] = 13; fontCharsWidth[18] = 11; fontCharsWidth[19] = 10; fontCharsWidth[20] = 12;
				fontCharsWidth[21] = 11; fontCharsWidth[22] = 12; fontCharsWidth[23] = 15; fontCharsWidth[24] = 11; fontCharsWidth[25] = 12; fontCharsWidth[26] = 11; fontCharsWidth[27] = 12;
				fontCharsWidth[28] = 13; fontCharsWidth[29] = 12; fontCharsWidth[30] = 12; fontCharsWidth[31] = 13; fontCharsWidth[32] = 12; fontCharsWidth[33] = 10; fontCharsWidth[34] = 10;
				fontCharsWidth[35] = 15; fontCharsWidth[36] = 10; fontCharsWidth[37] = 10; fontCharsWidth[38] = 10; fontCharsWidth[39] = 10; fontCharsWidth[40] = 7; fontCharsWidth[41] = 6;
				fontCharsWidth[42] = 7; fontCharsWidth[43] = 7; fontCharsWidth[44] = 10; fontCharsWidth[45] = 13; fontCharsWidth[46] = 12; fontCharsWidth[47] = 11; fontCharsWidth[48] = 10;
				fontCharsWidth[49] = 11; fontCharsWidth[50] = 11; fontCharsWidth[51] = 10; fontCharsWidth[52] = 11; fontCharsWidth[53] = 12; fontCharsWidth[54] = 11; fontCharsWidth[55] = 12;
				fontCharsWidth[56] = 12; fontCharsWidth[57] = 11; fontCharsWidth[58] = 10; fontCharsWidth[59] = 9; fontCharsWidth[60] = 10; fontCharsWidth[61] = 13; fontCharsWidth[62] = 11;
				fontCharsWidth[63] = 10; fontCharsWidth[64] = 12; fontCharsWidth[65] = 14; fontCharsWidth[66] = 13; fontCharsWidth[67] = 14; fontCharsWidth[68] = 9; fontCharsWidth[69] = 12;
				fontCharsWidth[70] = 8; fontCharsWidth[71] = 13; fontCharsWidth[72] = 7; fontCharsWidth[73] = 12; fontCharsWidth[74] = 11; fontCharsWidth[75] = 10; fontCharsWidth[76] = 7;
				fontCharsWidth[77] = 8; fontCharsWidth[78] = 8; fontCharsWidth[79] = 7; fontCharsWidth[80] = 10; fontCharsWidth[81] = 5; fontCharsWidth[82] = 12; fontCharsWidth[83] = 6;
				fontCharsWidth[84] = 8; fontCharsWidth[85] = 8; fontCharsWidth[86] = 11; fontCharsWidth[87] = 8;fontCharsWidth[88] = 5; fontCharsWidth[89] = 6; fontCharsWidth[90] = 5;
				fontCharsWidth[91] = 5; fontCharsWidth[92] = 6;	fontCharsWidth[93] = 5;	fontCharsWidth[94] = 9; fontCharsWidth[95] = 7; fontCharsWidth[96] = 10; fontCharsWidth[97] = 8;
				fontCharsWidth[98] = 11; fontCharsWidth[99] = 10; fontCharsWidth[100] = 10; fontCharsWidth[101] = 9; fontCharsWidth[102] = 10; fontCharsWidth[103] = 11; fontCharsWidth[104] = 12;
				fontCharsWidth[105] = 10; fontCharsWidth[106] = 10; fontCharsWidth[107] = 10; fontCharsWidth[108] = 11; fontCharsWidth[109] = 10; fontCharsWidth[110] = 12; fontCharsWidth[111] = 14;
				fontCharsWidth[112] = 10; fontCharsWidth[113] = 7; fontCharsWidth[114] = 8; fontCharsWidth[116] = 12;
				break;
			case 31:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[117];
				fontCharsWidth[0] = 18; fontCharsWidth[1] = 17; fontCharsWidth[2] = 27; fontCharsWidth[3] = 15; fontCharsWidth[4] = 19; fontCharsWidth[5] = 15; fontCharsWidth[6] = 16;
				fontCharsWidth[7] = 17; fontCharsWidth[8] = 19; fontCharsWidth[9] = 9; fontCharsWidth[10] = 13; fontCharsWidth[11] = 19; fontCharsWidth[12] = 9; fontCharsWidth[13] = 25;
				fontCharsWidth[14] = 19; fontCharsWidth[15] = 15; fontCharsWidth[16] = 18; fontCharsWidth[17] = 19; fontCharsWidth[18] = 16; fontCharsWidth[19] = 14; fontCharsWidth[20] = 18;
				fontCharsWidth[21] = 17; fontCharsWidth[22] = 17; fontCharsWidth[23] = 22; fontCharsWidth[24] = 16; fontCharsWidth[25] = 18; fontCharsWidth[26] = 15; fontCharsWidth[27] = 18;
				fontCharsWidth[28] = 18; fontCharsWidth[29] = 18; fontCharsWidth[30] = 18; fontCharsWidth[31] = 18; fontCharsWidth[32] = 18; fontCharsWidth[33] = 14; fontCharsWidth[34] = 14;
				fontCharsWidth[35] = 22; fontCharsWidth[36] = 14; fontCharsWidth[37] = 14; fontCharsWidth[38] = 15; fontCharsWidth[39] = 15; fontCharsWidth[40] = 10; fontCharsWidth[41] = 10;
				fontCharsWidth[42] = 10; fontCharsWidth[43] = 10; fontCharsWidth[44] = 14; fontCharsWidth[45] = 18; fontCharsWidth[46] = 18; fontCharsWidth[47] = 15; fontCharsWidth[48] = 15;
				fontCharsWidth[49] = 15; fontCharsWidth[50] = 15; fontCharsWidth[51] = 15; fontCharsWidth[52] = 17; fontCharsWidth[53] = 17; fontCharsWidth[54] = 17; fontCharsWidth[55] = 17;
				fontCharsWidth[56] = 17; fontCharsWidth[57] = 15; fontCharsWidth[58] = 15; fontCharsWidth[59] = 14; fontCharsWidth[60] = 14; fontCharsWidth[61] = 18; fontCharsWidth[62] = 15;
				fontCharsWidth[63] = 14; fontCharsWidth[64] = 17; fontCharsWidth[65] = 19; fontCharsWidth[66] = 19; fontCharsWidth[67] = 20; fontCharsWidth[68] = 13; fontCharsWidth[69] = 18;
				fontCharsWidth[70] = 11; fontCharsWidth[71] = 18; fontCharsWidth[72] = 9; fontCharsWidth[73] = 17; fontCharsWidth[74] = 16; fontCharsWidth[75] = 15; fontCharsWidth[76] = 10;
				fontCharsWidth[77] = 11; fontCharsWidth[78] = 10; fontCharsWidth[79] = 11; fontCharsWidth[80] = 15; fontCharsWidth[81] = 6; fontCharsWidth[82] = 18; fontCharsWidth[83] = 9;
				fontCharsWidth[84] = 12; fontCharsWidth[85] = 11; fontCharsWidth[86] = 15; fontCharsWidth[87] = 13;fontCharsWidth[88] = 8; fontCharsWidth[89] = 8; fontCharsWidth[90] = 7;
				fontCharsWidth[91] = 7; fontCharsWidth[92] = 8;	fontCharsWidth[93] = 8;	fontCharsWidth[94] = 13; fontCharsWidth[95] = 10; fontCharsWidth[96] = 15; fontCharsWidth[97] = 12;
				fontCharsWidth[98] = 17; fontCharsWidth[99] = 14; fontCharsWidth[100] = 15; fontCharsWidth[101] = 12; fontCharsWidth[102] = 15; fontCharsWidth[103] = 16; fontCharsWidth[104] = 17;
				fontCharsWidth[105] = 14; fontCharsWidth[106] = 15; fontCharsWidth[107] = 14; fontCharsWidth[108] = 15; fontCharsWidth[109] = 15; fontCharsWidth[110] = 17; fontCharsWidth[111] = 21;
				fontCharsWidth[112] = 15; fontCharsWidth[113] = 10; fontCharsWidth[114] = 10; fontCharsWidth[116] = 18;
				break;
			case 34:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[117];
				fontCharsWidth[0] = 20; fontCharsWidth[1] = 19; fontCharsWidth[2] = 30; fontCharsWidth[3] = 16; fontCharsWidth[4] = 21; fontCharsWidth[5] = 17; fontCharsWidth[6] = 17;
				fontCharsWidth[7] = 19; fontCharsWidth[8] = 21; fontCharsWidth[9] = 10; fontCharsWidth[10] = 14; fontCharsWidth[11] = 20; fontCharsWidth[12] = 10; fontCharsWidth[13] = 28;
				fontCharsWidth[14] = 21; fontCharsWidth[15] = 17; fontCharsWidth[16] = 20; fontCharsWidth[17] = 21; fontCharsWidth[18] = 17; fontCharsWidth[19] = 16; fontCharsWidth[20] = 20;
				fontCharsWidth[21] = 18; fontCharsWidth[22] = 19; fontCharsWidth[23] = 25; fontCharsWidth[24] = 18; fontCharsWidth[25] = 20; fontCharsWidth[26] = 16; fontCharsWidth[27] = 20;
				fontCharsWidth[28] = 20; fontCharsWidth[29] = 20; fontCharsWidth[30] = 20; fontCharsWidth[31] = 20; fontCharsWidth[32] = 20; fontCharsWidth[33] = 16; fontCharsWidth[34] = 16;
				fontCharsWidth[35] = 25; fontCharsWidth[36] = 17; fontCharsWidth[37] = 17; fontCharsWidth[38] = 17; fontCharsWidth[39] = 16; fontCharsWidth[40] = 10; fontCharsWidth[41] = 10;
				fontCharsWidth[42] = 11; fontCharsWidth[43] = 11; fontCharsWidth[44] = 16; fontCharsWidth[45] = 21; fontCharsWidth[46] = 21; fontCharsWidth[47] = 17; fontCharsWidth[48] = 17;
				fontCharsWidth[49] = 17; fontCharsWidth[50] = 18; fontCharsWidth[51] = 18; fontCharsWidth[52] = 19; fontCharsWidth[53] = 19; fontCharsWidth[54] = 19; fontCharsWidth[55] = 20;
				fontCharsWidth[56] = 19; fontCharsWidth[57] = 17; fontCharsWidth[58] = 18; fontCharsWidth[59] = 16; fontCharsWidth[60] = 16; fontCharsWidth[61] = 20; fontCharsWidth[62] = 17; 
				fontCharsWidth[63] = 16; fontCharsWidth[64] = 19; fontCharsWidth[65] = 21; fontCharsWidth[66] = 21; fontCharsWidth[67] = 22; fontCharsWidth[68] = 15; fontCharsWidth[69] = 20;
				fontCharsWidth[70] = 12; fontCharsWidth[71] = 20; fontCharsWidth[72] = 11; fontCharsWidth[73] = 19; fontCharsWidth[74] = 18; fontCharsWidth[75] = 17; fontCharsWidth[76] = 12;
				fontCharsWidth[77] = 12; fontCharsWidth[78] = 12; fontCharsWidth[79] = 11; fontCharsWidth[80] = 17; fontCharsWidth[81] = 7; fontCharsWidth[82] = 20; fontCharsWidth[83] = 10;
				fontCharsWidth[84] = 13; fontCharsWidth[85] = 13; fontCharsWidth[86] = 17; fontCharsWidth[87] = 14;fontCharsWidth[88] = 8; fontCharsWidth[89] = 9; fontCharsWidth[90] = 7;
				fontCharsWidth[91] = 8; fontCharsWidth[92] = 10;	fontCharsWidth[93] = 9;	fontCharsWidth[94] = 15; fontCharsWidth[95] = 11; fontCharsWidth[96] = 16; fontCharsWidth[97] = 14;
				fontCharsWidth[98] = 18; fontCharsWidth[99] = 16; fontCharsWidth[100] = 17; fontCharsWidth[101] = 14; fontCharsWidth[102] = 16; fontCharsWidth[103] = 17; fontCharsWidth[104] = 18;
				fontCharsWidth[105] = 16; fontCharsWidth[106] = 16; fontCharsWidth[107] = 16; fontCharsWidth[108] = 17; fontCharsWidth[109] = 17; fontCharsWidth[110] = 19; fontCharsWidth[111] = 24;
				fontCharsWidth[112] = 16; fontCharsWidth[113] = 11; fontCharsWidth[114] = 12; fontCharsWidth[116] = 20;
				break;
			case 38:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[117];
				fontCharsWidth[0] = 22; fontCharsWidth[1] = 21; fontCharsWidth[2] = 34; fontCharsWidth[3] = 18; fontCharsWidth[4] = 23; fontCharsWidth[5] = 18; fontCharsWidth[6] = 20;
				fontCharsWidth[7] = 21; fontCharsWidth[8] = 23; fontCharsWidth[9] = 12; fontCharsWidth[10] = 15; fontCharsWidth[11] = 23; fontCharsWidth[12] = 12; fontCharsWidth[13] = 31;
				fontCharsWidth[14] = 22; fontCharsWidth[15] = 19; fontCharsWidth[16] = 23; fontCharsWidth[17] = 23; fontCharsWidth[18] = 20; fontCharsWidth[19] = 17; fontCharsWidth[20] = 23;
				fontCharsWidth[21] = 21; fontCharsWidth[22] = 21; fontCharsWidth[23] = 28; fontCharsWidth[24] = 19; fontCharsWidth[25] = 22; fontCharsWidth[26] = 19; fontCharsWidth[27] = 22;
				fontCharsWidth[28] = 22; fontCharsWidth[29] = 23; fontCharsWidth[30] = 23; fontCharsWidth[31] = 22; fontCharsWidth[32] = 22; fontCharsWidth[33] = 18; fontCharsWidth[34] = 17;
				fontCharsWidth[35] = 28; fontCharsWidth[36] = 18; fontCharsWidth[37] = 18; fontCharsWidth[38] = 19; fontCharsWidth[39] = 18; fontCharsWidth[40] = 12; fontCharsWidth[41] = 12;
				fontCharsWidth[42] = 12; fontCharsWidth[43] = 11; fontCharsWidth[44] = 18; fontCharsWidth[45] = 22; fontCharsWidth[46] = 23; fontCharsWidth[47] = 19; fontCharsWidth[48] = 19;
				fontCharsWidth[49] = 19; fontCharsWidth[50] = 19; fontCharsWidth[51] = 19; fontCharsWidth[52] = 21; fontCharsWidth[53] = 21; fontCharsWidth[54] = 20; fontCharsWidth[55] = 22;
				fontCharsWidth[56] = 21; fontCharsWidth[57] = 19; fontCharsWidth[58] = 20; fontCharsWidth[59] = 18; fontCharsWidth[60] = 17; fontCharsWidth[61] = 23; fontCharsWidth[62] = 19;
				fontCharsWidth[63] = 18; fontCharsWidth[64] = 21; fontCharsWidth[65] = 23; fontCharsWidth[66] = 23; fontCharsWidth[67] = 24; fontCharsWidth[68] = 16; fontCharsWidth[69] = 22;
				fontCharsWidth[70] = 13; fontCharsWidth[71] = 23; fontCharsWidth[72] = 12; fontCharsWidth[73] = 21; fontCharsWidth[74] = 20; fontCharsWidth[75] = 19; fontCharsWidth[76] = 13;
				fontCharsWidth[77] = 13; fontCharsWidth[78] = 13; fontCharsWidth[79] = 13; fontCharsWidth[80] = 18; fontCharsWidth[81] = 8; fontCharsWidth[82] = 22; fontCharsWidth[83] = 11;
				fontCharsWidth[84] = 14; fontCharsWidth[85] = 13; fontCharsWidth[86] = 19; fontCharsWidth[87] = 15;fontCharsWidth[88] = 9; fontCharsWidth[89] = 10; fontCharsWidth[90] = 8;
				fontCharsWidth[91] = 8; fontCharsWidth[92] = 10; fontCharsWidth[93] = 10; fontCharsWidth[94] = 16; fontCharsWidth[95] = 13; fontCharsWidth[96] = 18; fontCharsWidth[97] = 15;
				fontCharsWidth[98] = 20; fontCharsWidth[99] = 18; fontCharsWidth[100] = 18; fontCharsWidth[101] = 16; fontCharsWidth[102] = 18; fontCharsWidth[103] = 19; fontCharsWidth[104] = 20;
				fontCharsWidth[105] = 18; fontCharsWidth[106] = 19; fontCharsWidth[107] = 18; fontCharsWidth[108] = 19; fontCharsWidth[109] = 18; fontCharsWidth[110] = 22; fontCharsWidth[111] = 26;
				fontCharsWidth[112] = 19; fontCharsWidth[113] = 12; fontCharsWidth[114] = 14; fontCharsWidth[116] = 22;
				break;
			case 46:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[117];
				fontCharsWidth[0] = 26; fontCharsWidth[1] = 25; fontCharsWidth[2] = 40; fontCharsWidth[3] = 21; fontCharsWidth[4] = 28; fontCharsWidth[5] = 21; fontCharsWidth[6] = 24;
				fontCharsWidth[7] = 25; fontCharsWidth[8] = 27; fontCharsWidth[9] = 13; fontCharsWidth[10] = 18; fontCharsWidth[11] = 27; fontCharsWidth[12] = 14; fontCharsWidth[13] = 37;
				fontCharsWidth[14] = 27; fontCharsWidth[15] = 22; fontCharsWidth[16] = 27; fontCharsWidth[17] = 28; fontCharsWidth[18] = 23; fontCharsWidth[19] = 20; fontCharsWidth[20] = 27;
				fontCharsWidth[21] = 24; fontCharsWidth[22] = 25; fontCharsWidth[23] = 32; fontCharsWidth[24] = 23; fontCharsWidth[25] = 26; fontCharsWidth[26] = 22; fontCharsWidth[27] = 27;
				fontCharsWidth[28] = 27; fontCharsWidth[29] = 27; fontCharsWidth[30] = 27; fontCharsWidth[31] = 27; fontCharsWidth[32] = 27; fontCharsWidth[33] = 21; fontCharsWidth[34] = 22;
				fontCharsWidth[35] = 33; fontCharsWidth[36] = 22; fontCharsWidth[37] = 21; fontCharsWidth[38] = 22; fontCharsWidth[39] = 21; fontCharsWidth[40] = 14; fontCharsWidth[41] = 13;
				fontCharsWidth[42] = 14; fontCharsWidth[43] = 14; fontCharsWidth[44] = 21; fontCharsWidth[45] = 27; fontCharsWidth[46] = 27; fontCharsWidth[47] = 23; fontCharsWidth[48] = 23;
				fontCharsWidth[49] = 22; fontCharsWidth[50] = 23; fontCharsWidth[51] = 22; fontCharsWidth[52] = 25; fontCharsWidth[53] = 24; fontCharsWidth[54] = 25; fontCharsWidth[55] = 26;
				fontCharsWidth[56] = 25; fontCharsWidth[57] = 23; fontCharsWidth[58] = 23; fontCharsWidth[59] = 20; fontCharsWidth[60] = 21; fontCharsWidth[61] = 27; fontCharsWidth[62] = 22;
				fontCharsWidth[63] = 20; fontCharsWidth[64] = 26; fontCharsWidth[65] = 28; fontCharsWidth[66] = 28; fontCharsWidth[67] = 29; fontCharsWidth[68] = 20; fontCharsWidth[69] = 26;
				fontCharsWidth[70] = 15; fontCharsWidth[71] = 27; fontCharsWidth[72] = 14; fontCharsWidth[73] = 25; fontCharsWidth[74] = 24; fontCharsWidth[75] = 22; fontCharsWidth[76] = 15;
				fontCharsWidth[77] = 16; fontCharsWidth[78] = 16; fontCharsWidth[79] = 15; fontCharsWidth[80] = 22; fontCharsWidth[81] = 8; fontCharsWidth[82] = 26; fontCharsWidth[83] = 13;
				fontCharsWidth[84] = 16; fontCharsWidth[85] = 16; fontCharsWidth[86] = 22; fontCharsWidth[87] = 18;fontCharsWidth[88] = 11; fontCharsWidth[89] = 11; fontCharsWidth[90] = 9;
				fontCharsWidth[91] = 10; fontCharsWidth[92] = 12;	fontCharsWidth[93] = 12;	fontCharsWidth[94] = 19; fontCharsWidth[95] = 14; fontCharsWidth[96] = 22; fontCharsWidth[97] = 18;
				fontCharsWidth[98] = 24; fontCharsWidth[99] = 21; fontCharsWidth[100] = 22; fontCharsWidth[101] = 19; fontCharsWidth[102] = 21; fontCharsWidth[103] = 22; fontCharsWidth[104] = 24;
				fontCharsWidth[105] = 21; fontCharsWidth[106] = 22; fontCharsWidth[107] = 22; fontCharsWidth[108] = 23; fontCharsWidth[109] = 22; fontCharsWidth[110] = 26; fontCharsWidth[111] = 31;
				fontCharsWidth[112] = 22; fontCharsWidth[113] = 14; fontCharsWidth[114] = 16; fontCharsWidth[116] = 26;
				break;
			case 51:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[117];
				fontCharsWidth[0] = 29; fontCharsWidth[1] = 28; fontCharsWidth[2] = 44; fontCharsWidth[3] = 24; fontCharsWidth[4] = 31; fontCharsWidth[5] = 24; fontCharsWidth[6] = 26;
				fontCharsWidth[7] = 28; fontCharsWidth[8] = 29; fontCharsWidth[9] = 15; fontCharsWidth[10] = 20; fontCharsWidth[11] = 30; fontCharsWidth[12] = 16; fontCharsWidth[13] = 41;
				fontCharsWidth[14] = 30; fontCharsWidth[15] = 25; fontCharsWidth[16] = 29; fontCharsWidth[17] = 30; fontCharsWidth[18] = 26; fontCharsWidth[19] = 23; fontCharsWidth[20] = 29;
				fontCharsWidth[21] = 28; fontCharsWidth[22] = 28; fontCharsWidth[23] = 36; fontCharsWidth[24] = 26; fontCharsWidth[25] = 29; fontCharsWidth[26] = 25; fontCharsWidth[27] = 30;
				fontCharsWidth[28] = 29; fontCharsWidth[29] = 30; fontCharsWidth[30] = 30; fontCharsWidth[31] = 29; fontCharsWidth[32] = 30; fontCharsWidth[33] = 24; fontCharsWidth[34] = 23;
				fontCharsWidth[35] = 38; fontCharsWidth[36] = 24; fontCharsWidth[37] = 24; fontCharsWidth[38] = 24; fontCharsWidth[39] = 24; fontCharsWidth[40] = 15; fontCharsWidth[41] = 16;
				fontCharsWidth[42] = 16; fontCharsWidth[43] = 15; fontCharsWidth[44] = 24; fontCharsWidth[45] = 30; fontCharsWidth[46] = 30; fontCharsWidth[47] = 25; fontCharsWidth[48] = 25;
				fontCharsWidth[49] = 25; fontCharsWidth[50] = 25; fontCharsWidth[51] = 25; fontCharsWidth[52] = 27; fontCharsWidth[53] = 28; fontCharsWidth[54] = 27; fontCharsWidth[55] = 29;
				fontCharsWidth[56] = 27; fontCharsWidth[57] = 25; fontCharsWidth[58] = 26; fontCharsWidth[59] = 23; fontCharsWidth[60] = 23; fontCharsWidth[61] = 30; fontCharsWidth[62] = 25;
				fontCharsWidth[63] = 23; fontCharsWidth[64] = 28; fontCharsWidth[65] = 31; fontCharsWidth[66] = 31; fontCharsWidth[67] = 32; fontCharsWidth[68] = 22; fontCharsWidth[69] = 29;
				fontCharsWidth[70] = 17; fontCharsWidth[71] = 29; fontCharsWidth[72] = 16; fontCharsWidth[73] = 28; fontCharsWidth[74] = 26; fontCharsWidth[75] = 25; fontCharsWidth[76] = 17;
				fontCharsWidth[77] = 18; fontCharsWidth[78] = 18; fontCharsWidth[79] = 17; fontCharsWidth[80] = 24; fontCharsWidth[81] = 9; fontCharsWidth[82] = 29; fontCharsWidth[83] = 14;
				fontCharsWidth[84] = 18; fontCharsWidth[85] = 18; fontCharsWidth[86] = 24; fontCharsWidth[87] = 20;fontCharsWidth[88] = 12; fontCharsWidth[89] = 12; fontCharsWidth[90] = 11;
				fontCharsWidth[91] = 10; fontCharsWidth[92] = 13;	fontCharsWidth[93] = 13;	fontCharsWidth[94] = 21; fontCharsWidth[95] = 16; fontCharsWidth[96] = 24; fontCharsWidth[97] = 20;
				fontCharsWidth[98] = 26; fontCharsWidth[99] = 23; fontCharsWidth[100] = 24; fontCharsWidth[101] = 20; fontCharsWidth[102] = 24; fontCharsWidth[103] = 26; fontCharsWidth[104] = 26;
				fontCharsWidth[105] = 24; fontCharsWidth[106] = 24; fontCharsWidth[107] = 23; fontCharsWidth[108] = 25; fontCharsWidth[109] = 24; fontCharsWidth[110] = 28; fontCharsWidth[111] = 34;
				fontCharsWidth[112] = 24; fontCharsWidth[113] = 16; fontCharsWidth[114] = 18; fontCharsWidth[116] = 29;
				break;
			case 58:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[117];
				fontCharsWidth[0] = 33; fontCharsWidth[1] = 32; fontCharsWidth[2] = 50; fontCharsWidth[3] = 26; fontCharsWidth[4] = 35; fontCharsWidth[5] = 27; fontCharsWidth[6] = 29;
				fontCharsWidth[7] = 31; fontCharsWidth[8] = 34; fontCharsWidth[9] = 16; fontCharsWidth[10] = 22; fontCharsWidth[11] = 33; fontCharsWidth[12] = 17; fontCharsWidth[13] = 46;
				fontCharsWidth[14] = 34; fontCharsWidth[15] = 28; fontCharsWidth[16] = 33; fontCharsWidth[17] = 34; fontCharsWidth[18] = 29; fontCharsWidth[19] = 25; fontCharsWidth[20] = 33;
				fontCharsWidth[21] = 30; fontCharsWidth[22] = 31; fontCharsWidth[23] = 41; fontCharsWidth[24] = 29; fontCharsWidth[25] = 33; fontCharsWidth[26] = 28; fontCharsWidth[27] = 33;
				fontCharsWidth[28] = 33; fontCharsWidth[29] = 33; fontCharsWidth[30] = 33; fontCharsWidth[31] = 33; fontCharsWidth[32] = 33; fontCharsWidth[33] = 26; fontCharsWidth[34] = 26;
				fontCharsWidth[35] = 42; fontCharsWidth[36] = 27; fontCharsWidth[37] = 27; fontCharsWidth[38] = 27; fontCharsWidth[39] = 27; fontCharsWidth[40] = 16; fontCharsWidth[41] = 17;
				fontCharsWidth[42] = 17; fontCharsWidth[43] = 17; fontCharsWidth[44] = 26; fontCharsWidth[45] = 34; fontCharsWidth[46] = 34; fontCharsWidth[47] = 28; fontCharsWidth[48] = 28;
				fontCharsWidth[49] = 28; fontCharsWidth[50] = 28; fontCharsWidth[51] = 28; fontCharsWidth[52] = 30; fontCharsWidth[53] = 30; fontCharsWidth[54] = 31; fontCharsWidth[55] = 33;
				fontCharsWidth[56] = 31; fontCharsWidth[57] = 29; fontCharsWidth[58] = 28; fontCharsWidth[59] = 26; fontCharsWidth[60] = 26; fontCharsWidth[61] = 33; fontCharsWidth[62] = 27;
				fontCharsWidth[63] = 25; fontCharsWidth[64] = 32; fontCharsWidth[65] = 36; fontCharsWidth[66] = 34; fontCharsWidth[67] = 37; fontCharsWidth[68] = 25; fontCharsWidth[69] = 32;
				fontCharsWidth[70] = 19; fontCharsWidth[71] = 33; fontCharsWidth[72] = 17; fontCharsWidth[73] = 31; fontCharsWidth[74] = 29; fontCharsWidth[75] = 28; fontCharsWidth[76] = 19;
				fontCharsWidth[77] = 19; fontCharsWidth[78] = 20; fontCharsWidth[79] = 19; fontCharsWidth[80] = 27; fontCharsWidth[81] = 10; fontCharsWidth[82] = 32; fontCharsWidth[83] = 16;
				fontCharsWidth[84] = 20; fontCharsWidth[85] = 21; fontCharsWidth[86] = 27; fontCharsWidth[87] = 22;fontCharsWidth[88] = 13; fontCharsWidth[89] = 13; fontCharsWidth[90] = 12;
				fontCharsWidth[91] = 11; fontCharsWidth[92] = 14;	fontCharsWidth[93] = 14;	fontCharsWidth[94] = 23; fontCharsWidth[95] = 18; fontCharsWidth[96] = 27; fontCharsWidth[97] = 23;
				fontCharsWidth[98] = 30; fontCharsWidth[99] = 26; fontCharsWidth[100] = 27; fontCharsWidth[101] = 22; fontCharsWidth[102] = 27; fontCharsWidth[103] = 29; fontCharsWidth[104] = 30;
				fontCharsWidth[105] = 27; fontCharsWidth[106] = 27; fontCharsWidth[107] = 26; fontCharsWidth[108] = 28; fontCharsWidth[109] = 27; fontCharsWidth[110] = 32; fontCharsWidth[111] = 39;
				fontCharsWidth[112] = 27; fontCharsWidth[113] = 18; fontCharsWidth[114] = 20; fontCharsWidth[116] = 33;
				break;
			case 82:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[117];
				fontCharsWidth[0] = 46; fontCharsWidth[1] = 44; fontCharsWidth[2] = 70; fontCharsWidth[3] = 37; fontCharsWidth[4] = 49; fontCharsWidth[5] = 38; fontCharsWidth[6] = 41;
				fontCharsWidth[7] = 44; fontCharsWidth[8] = 47; fontCharsWidth[9] = 23; fontCharsWidth[10] = 32; fontCharsWidth[11] = 47; fontCharsWidth[12] = 24; fontCharsWidth[13] = 65;
				fontCharsWidth[14] = 47; fontCharsWidth[15] = 40; fontCharsWidth[16] = 46; fontCharsWidth[17] = 48; fontCharsWidth[18] = 40; fontCharsWidth[19] = 36; fontCharsWidth[20] = 47;
				fontCharsWidth[21] = 43; fontCharsWidth[22] = 43; fontCharsWidth[23] = 58; fontCharsWidth[24] = 41; fontCharsWidth[25] = 46; fontCharsWidth[26] = 38; fontCharsWidth[27] = 47;
				fontCharsWidth[28] = 46; fontCharsWidth[29] = 47; fontCharsWidth[30] = 47; fontCharsWidth[31] = 46; fontCharsWidth[32] = 47; fontCharsWidth[33] = 37; fontCharsWidth[34] = 37;
				fontCharsWidth[35] = 59; fontCharsWidth[36] = 38; fontCharsWidth[37] = 37; fontCharsWidth[38] = 38; fontCharsWidth[39] = 38; fontCharsWidth[40] = 23; fontCharsWidth[41] = 24;
				fontCharsWidth[42] = 25; fontCharsWidth[43] = 24; fontCharsWidth[44] = 36; fontCharsWidth[45] = 47; fontCharsWidth[46] = 48; fontCharsWidth[47] = 39; fontCharsWidth[48] = 39;
				fontCharsWidth[49] = 40; fontCharsWidth[50] = 39; fontCharsWidth[51] = 40; fontCharsWidth[52] = 43; fontCharsWidth[53] = 43; fontCharsWidth[54] = 44; fontCharsWidth[55] = 46;
				fontCharsWidth[56] = 43; fontCharsWidth[57] = 40; fontCharsWidth[58] = 41; fontCharsWidth[59] = 36; fontCharsWidth[60] = 36; fontCharsWidth[61] = 47; fontCharsWidth[62] = 38;
				fontCharsWidth[63] = 35; fontCharsWidth[64] = 44; fontCharsWidth[65] = 49; fontCharsWidth[66] = 49; fontCharsWidth[67] = 52; fontCharsWidth[68] = 35; fontCharsWidth[69] = 45;
				fontCharsWidth[70] = 26; fontCharsWidth[71] = 47; fontCharsWidth[72] = 24; fontCharsWidth[73] = 43; fontCharsWidth[74] = 41; fontCharsWidth[75] = 39; fontCharsWidth[76] = 26;
				fontCharsWidth[77] = 27; fontCharsWidth[78] = 27; fontCharsWidth[79] = 27; fontCharsWidth[80] = 38; fontCharsWidth[81] = 14; fontCharsWidth[82] = 45; fontCharsWidth[83] = 22;
				fontCharsWidth[84] = 28; fontCharsWidth[85] = 29; fontCharsWidth[86] = 38; fontCharsWidth[87] = 32;fontCharsWidth[88] = 19; fontCharsWidth[89] = 18; fontCharsWidth[90] = 17;
				fontCharsWidth[91] = 17; fontCharsWidth[92] = 20;	fontCharsWidth[93] = 21;	fontCharsWidth[94] = 33; fontCharsWidth[95] = 25; fontCharsWidth[96] = 37; fontCharsWidth[97] = 32;
				fontCharsWidth[98] = 42; fontCharsWidth[99] = 37; fontCharsWidth[100] = 38; fontCharsWidth[101] = 31; fontCharsWidth[102] = 37; fontCharsWidth[103] = 40; fontCharsWidth[104] = 41;
				fontCharsWidth[105] = 38; fontCharsWidth[106] = 38; fontCharsWidth[107] = 37; fontCharsWidth[108] = 39; fontCharsWidth[109] = 39; fontCharsWidth[110] = 44; fontCharsWidth[111] = 54;
				fontCharsWidth[112] = 37; fontCharsWidth[113] = 25; fontCharsWidth[114] = 29; fontCharsWidth[116] = 46;
				break;
			// Used for any height not listed above, so a font image with an unexpected height
			// still gets the primary characters with this table.
			default:
				fontChars = fontCharsPrimary;
				fontCharsWidth = new short[] {
						21, 27, 17, 19, 21, 21, 16, 14, 20, 22, 10, 11, 21, 16, 26, 22, 20, 16, 20,
						19, 13, 18, 22, 21, 29, 21, 20, 18, 21, 20, 20, 21, 20, 20, 19, 19, 21, 16, 16, 16, 16, 10, 10,
						10, 10, 16, 22, 22, 20, 21, 20, 21, 20, 22, 22, 22, 22, 22, 19, 19, 19, 14, 14, 18, 18, 16, 14,
						19, 16, 12, 16, 14, 12, 12, 15, 16, 8, 8, 16, 8, 25, 16, 14, 16, 16, 12, 11, 10, 16, 15, 22, 16,
						15, 13, 13, 13, 13, 13, 13, 13, 12, 12, 19, 12, 12, 12, 12, 8, 8, 10, 8, 10, 16, 16, 14, 14, 15,
						15, 14, 16, 16, 16, 16, 16, 15, 12, 12, 11, 11, 11, 13, 16, 21, 21, 8, 21, 16, 15, 15, 8, 5, 6,
						5, 4, 11, 5, 10, 5, 10, 15, 14, 10, 13, 13, 15, 13, 14, 14, 14, 13, 3, 8
					};
				break;
		}

		// The first width in the chosen table is passed as the last argument, so reordering a
		// table changes that value too.
		return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Builds a digit font from one sheet holding the thirteen characters listed below; it uses the
	 * same height-based selection as createGFontInstr.
	 */
	private static GFont createGFontNums(Image gFontImg) {
		// The digits start with '1' and end with '0', so a table's first width is that of '1', not
		// '0'.
		char fontChars[] = new char[] {
	 			'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'S', 'T', 'M'
			};
		short fontCharsWidth[];
		// A 2 pixel gap is the default; only the 7 pixel sheet lowers it to 1.
		short spaceBetweenChars = 2;

		// The sheet height picks the width table; for example, a 15 pixel sheet selects the case
		// with widths 7, 9, 9 and so on, keeping the 2 pixel gap.
		switch (gFontImg.getHeight()) {
			// The smallest sheet also tightens the spacing to 1 pixel.
			case 7:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[13];
				fontCharsWidth[0] = 3; fontCharsWidth[1] = 5; fontCharsWidth[2] = 4; fontCharsWidth[3] = 4; fontCharsWidth[4] = 4; fontCharsWidth[5] = 5; fontCharsWidth[6] = 4;
				fontCharsWidth[7] = 5; fontCharsWidth[8] = 5; fontCharsWidth[9] = 5; fontCharsWidth[10] = 7; fontCharsWidth[11] = 7; fontCharsWidth[12] = 6;
				break;
			case 9:
				fontCharsWidth = new short[13];
				fontCharsWidth[0] = 5; fontCharsWidth[1] = 7; fontCharsWidth[2] = 7; fontCharsWidth[3] = 8; fontCharsWidth[4] = 7; fontCharsWidth[5] = 7; fontCharsWidth[6] = 7;
				fontCharsWidth[7] = 7; fontCharsWidth[8] = 7; fontCharsWidth[9] = 6; fontCharsWidth[10] = 11; fontCharsWidth[11] = 9; fontCharsWidth[12] = 8;
				break;
			case 15:
				fontCharsWidth = new short[13];
				fontCharsWidth[0] = 7; fontCharsWidth[1] = 9; fontCharsWidth[2] = 9; fontCharsWidth[3] = 10; fontCharsWidth[4] = 9; fontCharsWidth[5] = 10; fontCharsWidth[6] = 9;
				fontCharsWidth[7] = 10; fontCharsWidth[8] = 9; fontCharsWidth[9] = 9; fontCharsWidth[10] = 17; fontCharsWidth[11] = 13; fontCharsWidth[12] = 12;
				break;
			case 21:
				fontCharsWidth = new short[13];
				fontCharsWidth[0] = 10; fontCharsWidth[1] = 13; fontCharsWidth[2] = 14; fontCharsWidth[3] = 15; fontCharsWidth[4] = 13; fontCharsWidth[5] = 14; fontCharsWidth[6] = 14;
				fontCharsWidth[7] = 13; fontCharsWidth[8] = 14; fontCharsWidth[9] = 14; fontCharsWidth[10] = 23; fontCharsWidth[11] = 17; fontCharsWidth[12] = 18;
				break;
			case 29:
				fontCharsWidth = new short[13];
				fontCharsWidth[0] = 12; fontCharsWidth[1] = 17; fontCharsWidth[2] = 16; fontCharsWidth[3] = 18; fontCharsWidth[4] = 16; fontCharsWidth[5] = 18; fontCharsWidth[6] = 18;
				fontCharsWidth[7] = 17; fontCharsWidth[8] = 18; fontCharsWidth[9] = 17; fontCharsWidth[10] = 29; fontCharsWidth[11] = 23; fontCharsWidth[12] = 24;
				break;
			// Any height not listed falls back to this table.
			default:
				fontCharsWidth = new short[12];
				fontCharsWidth[0] = 14; fontCharsWidth[1] = 20; fontCharsWidth[2] = 20; fontCharsWidth[3] = 22; fontCharsWidth[4] = 20; fontCharsWidth[5] = 21; fontCharsWidth[6] = 21;
				fontCharsWidth[7] = 21; fontCharsWidth[8] = 21; fontCharsWidth[9] = 20; fontCharsWidth[10] = 35; fontCharsWidth[11] = 27;
				break;
		}

		// As in createGFontInstr, the first width in the table is passed as the final argument.
		return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Builds the font at gFontIdx once and caches it. An index that is already filled, or has no
	 * case, leaves the array unchanged.
	 */
	public static void loadGFont(int gFontIdx) {
		// A loaded font is never rebuilt, so after a resolution change it must be freed first to
		// read the new folder.
		if (resGFonts[gFontIdx] == null) {
			switch (gFontIdx) {
				case GFONT_MAIN:
					// The font file comes from graphicsDisplayDir rather than graphicsBaseDir,
					// although initGraphicsDirs sets both to the same folder.
					Image gFontImg = createImage(graphicsDisplayDir + "font.png");
					// If font.png is missing, createImage gives null and the slot stays empty, so
					// a later call tries again instead of throwing here.
					if (gFontImg != null) {
						resGFonts[gFontIdx] = createGFontInstr(gFontImg);
					}
					break;
			}
		}
	}

	/**
	 * Nulls the font slot so the next loadGFont builds it again.
	 */
	public static void freeGFont(int gFontIdx) {
		resGFonts[gFontIdx] = null;
	}

	/**
	 * Loads each listed font in order; unlike the image and sprite batches, it does not repaint
	 * the loading screen between items.
	 */
	public static void loadGFonts(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			loadGFont(arr[i]);
		}
	}

	/**
	 * Nulls each listed font slot, the same as calling freeGFont for each index.
	 */
	public static void freeGFonts(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			resGFonts[arr[i]] = null;
		}
	}

	// TEXTs
	public static void initLangDirs(String langCode) {
		// Turns a language code into a folder; for example, "sk" gives "/lang/sk/". Call it before
		// loadText, because loadText reads langDir when it builds the path.
		langDir = "/lang/" + langCode + "/";
	}

	/**
	 * Builds a ResourceBundle for the text index from the current language folder and stores it.
	 * It runs on every call, so after initLangDirs switches language, calling it again replaces
	 * the old bundle.
	 */
	public static void loadText(int textIdx) {
		// Stays null for any index other than TEXT_MAIN, and that null is what the ResourceBundle
		// constructor receives.
		String textPath = null;

		// With langDir "/lang/en/", TEXT_MAIN resolves to "/lang/en/m.csr".
		switch (textIdx) {
			case TEXT_MAIN: textPath = langDir + "m.csr"; break;
		}

		// X.singleton is passed along with the path to the ResourceBundle constructor.
		resTexts[textIdx] = new ResourceBundle(X.singleton, textPath);
	}

	/**
	 * Nulls the bundle slot; a later loadText builds a new one from the current langDir.
	 */
	public static void freeText(int textIdx) {
		resTexts[textIdx] = null;
	}

}
