/*
 * Loads the game's assets at every supported resolution and in every language, and checks what the
 * code reads from them. The first test points Resources at each resolution's folders, empties its
 * caches, loads each item through loadAll, then checks sprite frame counts and that the font's
 * glyph widths span font.png. The second launches the game once per language, each on its own
 * display size, and opens every screen. The third asks ResourceBundle for each text id the code
 * uses.
 */
package sk.minotra.hungryworms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.IntConsumer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import sk.minotra.hungryworms.graphics.GFont;
import sk.minotra.hungryworms.text.ResourceBundle;

public class ResourcesTest extends GameTestCase {
	/**
	 * Each entry is parsed by size and also names the folder that font.png is read from,
	 * "/<entry>/font.png".
	 */
	private static final String[] RESOLUTIONS = {"240x320", "240x400", "320x480", "360x640", "480x640", "480x800",
			"480x854", "540x960", "600x1024", "640x1024", "720x1280", "800x1280", "900x1440", "1080x1920", "1200x1920",
			"1280x1920"};
	/** The frames Resources cuts each sprite sheet into, by SPR_ index. */
	private static final int[] FRAMES = {3, 2, 2, 2, 6, 6, 2, 1, 3, 3, 2, 2, 9, 2, 9, 18, 5, 6, 6, 5, 2, 3, 2, 2};
	/** The main font's glyphs in the order they stand in font.png. */
	private static final String GLYPHS = "ABÆCDEFGHIJKLMNOPQRSTUVWXYZÁÀÄÅÂÃÇČĎÉÈËÊÍÌÏÎĽÑŇÓÒÖÔÕÙÚÜÝŮŔŘŠŚŤŽ"
			+ "$£¥#&*@\\€®©™[({})]|%°<>+=.,:;'`“!?-_÷0123456789ßÐ¿¡/";
	/**
	 * The second test pairs LANGS[i] with displays[i], so the two arrays must stay the same
	 * length.
	 */
	private static final String[] LANGS = {"en", "de", "es", "fr", "pt"};

	@Test
	public void everyImageSpriteAndTheFontLoadAtEveryResolution() throws Exception {
		for (String r : RESOLUTIONS) {
			int[] wh = size(r);
			Resources.initGraphicsDirs(wh[0], wh[1]);
			// New arrays and a null font each round, so an item loaded at the previous resolution
			// can't pass the checks here.
			Resources.resImgs = new Image[Resources.TOTAL_IMGS];
			Resources.resSprs = new Sprite[Resources.TOTAL_SPRS];
			Resources.resGFonts[Resources.GFONT_MAIN] = null;
			loadAll(r + " image", Resources.TOTAL_IMGS, Resources::loadImage);
			loadAll(r + " sprite", Resources.TOTAL_SPRS, Resources::loadSprite);
			for (int i = 0; i < Resources.TOTAL_SPRS; i++) {
				// FRAMES needs an entry for each sprite index; with fewer than TOTAL_SPRS entries
				// this throws instead of failing an assertion.
				assertEquals(r + " sprite " + i, FRAMES[i], Resources.resSprs[i].getRawFrameCount());
			}
			Resources.loadGFont(Resources.GFONT_MAIN);
			GFont font = Resources.resGFonts[Resources.GFONT_MAIN];
			assertNotNull(r + " font", font);
			// the glyph widths must add up to the strip, or letters are cut from their neighbours
			assertEquals(r + " font", Image.createImage("/" + r + "/font.png").getWidth(), font.stringWidth(GLYPHS.toCharArray()));
		}
	}

	/** A missing file shows as a NullPointerException in the loader. */
	private static void loadAll(String what, int count, IntConsumer load) {
		for (int i = 0; i < count; i++) {
			try {
				// Only a NullPointerException becomes a named failure; any other exception from a
				// loader ends the test as it is.
				load.accept(i);
			} catch (NullPointerException e) {
				throw new AssertionError(what + " " + i + " is missing");
			}
		}
	}

	/** Each language on another display, from the smallest to the largest. */
	@Test
	public void everyScreenOpensInEachLanguageOnDisplaysSmallToLarge() throws Exception {
		String[] displays = {"240x320", "360x640", "480x800", "600x1024", "1280x1920"};
		int[] screens = {MainCanvas.SCREEN_SPLASH, MainCanvas.SCREEN_MENU, MainCanvas.SCREEN_INSTRUCTIONS,
				MainCanvas.SCREEN_ABOUT, MainCanvas.SCREEN_QUIT, MainCanvas.SCREEN_SELECT_PACK,
				MainCanvas.SCREEN_SELECT_LEVEL, MainCanvas.SCREEN_GAME};
		for (int i = 0; i < LANGS.length; i++) {
			// The first language runs in the process the test case sets up; each later one gets a
			// fresh process, so static state such as langDir and WIDTH comes from its own launch.
			if (i > 0) {
				endProcess();
				freshProcess();
			}
			int[] wh = size(displays[i]);
			MainCanvas mc = launch(LANGS[i], wh[0], wh[1]);
			assertEquals("/lang/" + LANGS[i] + "/", Resources.langDir);
			ScreenSounds sounds = (ScreenSounds) show(mc, MainCanvas.SCREEN_SOUNDS);
			// The sounds screen must hold entry 4 exactly as the language file writes it.
			assertEquals(entry(LANGS[i], 4), new String(sounds.enableSoundsCharArr));
			for (int s : screens) {
				show(mc, s);
			}
			assertEquals(wh[0], MainCanvas.WIDTH);
			assertEquals(wh[1], MainCanvas.HEIGHT);
		}
	}

	@Test
	public void eachLanguageHasEveryTextTheCodeReads() {
		int[] ids = {2, 4, 7, 8, 9, 10, 11, 12, 13, 15, 16, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
		for (String lang : LANGS) {
			ResourceBundle texts = new ResourceBundle(null, "/lang/" + lang + "/m.csr");
			for (int id : ids) {
				String text = texts.getHashedString(id);
				assertTrue(lang + " text " + id, text != null && !text.isEmpty());
			}
		}
	}

	private static int[] size(String wxh) {
		String[] s = wxh.split("x");
		return new int[] {Integer.parseInt(s[0]), Integer.parseInt(s[1])};
	}

	/** The text of the id as the file has it. */
	private static String entry(String lang, int id) throws Exception {
		try (InputStream in = ResourcesTest.class.getResourceAsStream("/lang/" + lang + "/m.csr")) {
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
				// Matching "4=" rather than "4" keeps id 4 from taking a line such as "40=...";
				// the first match wins, and null means no line matched.
				if (line.startsWith(id + "=")) {
					return line.substring(line.indexOf('=') + 1);
				}
			}
		}
		return null;
	}
}
