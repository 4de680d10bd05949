package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.graphics.Rendering2D;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Rectangle;
import sk.minotra.hungryworms.util.Tools;

/**
 * Shows the twenty levels of mc.selectedPack in a 5 x 4 table with their stars, starts an open
 * level and goes back to screen 7.
 */
public class ScreenSelectLevel implements IScreen {
// Values

	private static final int ITEM_TABLE					= 0;
	private static final int ITEM_BACK					= 1;
	private static final int ITEM_SELECT				= 2;
	// Level cells follow, ITEM_LEVEL + 0..19, row after row.
	private static final int ITEM_LEVEL					= 3;

	private static final int COLUMNS					= 5;
	private static final int ROWS						= 4;
	private static final int LEVELS						= COLUMNS * ROWS;

// Variables

	Rectangle[] rectItems = new Rectangle[ITEM_LEVEL + LEVELS];
	/**
	 * Index of the rectangle under the current press, or -1; that rectangle is drawn with the
	 * pressed skin.
	 */
	private int holdingItemIndex = -1;
	// Level (0..19 in the pack) under the key cursor, shown only without touch.
	private int cursor = 0;
	// Level numbers 1..20 within the pack.
	char[][] levelCharArr = new char[LEVELS][];

	MainCanvas mc;

// Methods

	public ScreenSelectLevel(final MainCanvas _canvas) {
		mc = _canvas;
		for (int i = 0; i < LEVELS; i++) {
			levelCharArr[i] = ("" + (i + 1)).toCharArray();
		}
		mc.repaint();
	}

	public void beforeShow() {
		Resources.loadImages(new int[]{Resources.IMG_MENU_BG, Resources.IMG_BACK,
				Resources.IMG_SKIN_BG1, Resources.IMG_SKIN_BG2, Resources.IMG_PLAY,
				Resources.IMG_PACK_SMALL, Resources.IMG_LOCKED, Resources.IMG_STAR,
				Resources.IMG_STAR_GRAY});
		Resources.loadSprites(new int[]{Resources.SPR_123});

		// Table, back and select as in ScreenSelectPack.
		rectItems[ITEM_TABLE] = new Rectangle((MainCanvas.WIDTH - MainCanvas.mainTableSize)>>1, (MainCanvas.HEIGHT - MainCanvas.mainTableSize)>>1, MainCanvas.mainTableSize, MainCanvas.mainTableSize);
		rectItems[ITEM_SELECT] = new Rectangle(MainCanvas.mainUIOffset, MainCanvas.HEIGHT-(MainCanvas.mainUIOffset+MainCanvas.arrowBackgroundSize), MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
		rectItems[ITEM_BACK] = new Rectangle(MainCanvas.WIDTH-(MainCanvas.mainUIOffset+Resources.resImgsW[Resources.IMG_PLAY]*3/2), MainCanvas.HEIGHT-(MainCanvas.mainUIOffset+MainCanvas.arrowBackgroundSize), Resources.resImgsW[Resources.IMG_PLAY]*3/2, MainCanvas.arrowBackgroundSize);

		// Each cell is a fifth of the table wide and a quarter high, inset by mainUIOffset2 on
		// every side.
		int cellW = MainCanvas.mainTableSize / COLUMNS;
		int cellH = MainCanvas.mainTableSize / ROWS;
		for (int i = 0; i < LEVELS; i++) {
			rectItems[ITEM_LEVEL + i] = new Rectangle(rectItems[ITEM_TABLE].x + (i % COLUMNS) * cellW + MainCanvas.mainUIOffset2, rectItems[ITEM_TABLE].y + (i / COLUMNS) * cellH + MainCanvas.mainUIOffset2, cellW - (MainCanvas.mainUIOffset2<<1), cellH - (MainCanvas.mainUIOffset2<<1));
		}

		// The rule ScreenGame uses for the next level, over all 60 levels.
		int earned = mc.getAllEarnedStars();
		for (int i = 0; i < 60; i++) {
			mc.allowedLevels[i] = earned >= MainCanvas.getStarsNeededForLevel(i);
		}
		cursor = 0;
		holdingItemIndex = -1;
	}

	public void afterHide() {
		Resources.freeImages(new int[]{Resources.IMG_MENU_BG, Resources.IMG_BACK,
				Resources.IMG_SKIN_BG1, Resources.IMG_SKIN_BG2, Resources.IMG_PLAY,
				Resources.IMG_PACK_SMALL, Resources.IMG_LOCKED, Resources.IMG_STAR,
				Resources.IMG_STAR_GRAY});
		Resources.freeSprites(new int[]{Resources.SPR_123});
	}

	public void update(final long lastUpdateLength) {
		repaint();
	}

	public void paint(final Graphics g) {
		Tools.setFullClip(g);
		g.drawImage(Resources.resImgs[Resources.IMG_MENU_BG], 0, 0, Graphics.LEFT|Graphics.TOP);

		for (int i = 0; i < rectItems.length; i++) {
			if (MainCanvas.touchActivated && i == ITEM_SELECT) {
				continue;
			}
			if (holdingItemIndex == i || (!MainCanvas.touchActivated && i == ITEM_LEVEL + cursor)) {
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED], rectItems[i]);
			} else {
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN], rectItems[i]);
			}
			// The corners go over the table before the cells are drawn on it.
			if (i == ITEM_TABLE) {
				g.drawImage(Resources.resImgs[Resources.IMG_SKIN_BG1], rectItems[i].x, rectItems[i].y, Graphics.LEFT|Graphics.TOP);
				g.drawImage(Resources.resImgs[Resources.IMG_SKIN_BG2], rectItems[i].getRight() - Resources.resImgsW[Resources.IMG_SKIN_BG2], rectItems[i].getBottom() - Resources.resImgsH[Resources.IMG_SKIN_BG2], Graphics.LEFT|Graphics.TOP);
			}
		}

		// Buttons
		if (!MainCanvas.touchActivated) {
			g.drawImage(Resources.resImgs[Resources.IMG_PLAY], rectItems[ITEM_SELECT].getCenterX() - (Resources.resImgsW[Resources.IMG_PLAY]>>1), rectItems[ITEM_SELECT].getCenterY() - (Resources.resImgsH[Resources.IMG_PLAY]>>1), Graphics.LEFT|Graphics.TOP);
		}
		g.drawImage(Resources.resImgs[Resources.IMG_BACK], rectItems[ITEM_BACK].getCenterX() - (Resources.resImgsW[Resources.IMG_BACK]>>1), rectItems[ITEM_BACK].getCenterY() - (Resources.resImgsH[Resources.IMG_BACK]>>1), Graphics.LEFT|Graphics.TOP);

		// Image 14 and the pack number (sprite 21) centred as one group between the screen top
		// and the table.
		int x = MainCanvas.WIDTH2 - ((Resources.resImgsW[Resources.IMG_PACK_SMALL] + Resources.resSprsW[Resources.SPR_123])>>1);
		int y = rectItems[ITEM_TABLE].y >> 1;
		g.drawImage(Resources.resImgs[Resources.IMG_PACK_SMALL], x, y - (Resources.resImgsH[Resources.IMG_PACK_SMALL]>>1), Graphics.LEFT|Graphics.TOP);
		Resources.resSprs[Resources.SPR_123].setFrame(mc.selectedPack);
		Resources.resSprs[Resources.SPR_123].setPosition(x + Resources.resImgsW[Resources.IMG_PACK_SMALL], y - (Resources.resSprsH[Resources.SPR_123]>>1));
		Resources.resSprs[Resources.SPR_123].paint(g);

		// Number centred in the upper half of a cell; stars or the lock centred in the lower half.
		for (int i = 0; i < LEVELS; i++) {
			Rectangle r = rectItems[ITEM_LEVEL + i];
			int level = mc.selectedPack * LEVELS + i;
			mc.mainFont.drawString(g, levelCharArr[i], r.getCenterX() - (mc.mainFont.stringWidth(levelCharArr[i])>>1), r.y + (r.height>>2) - (mc.mainFont.getHeight()>>1), Graphics.LEFT|Graphics.TOP);
			y = r.y + r.height*3/4;
			if (mc.allowedLevels[level]) {
				x = r.getCenterX() - (Resources.resImgsW[Resources.IMG_STAR]*3>>1);
				for (int s = 0; s < 3; s++) {
					int img = s < mc.starsForLevel[level] ? 25 : 29;
					g.drawImage(Resources.resImgs[img], x + s*Resources.resImgsW[Resources.IMG_STAR], y - (Resources.resImgsH[img]>>1), Graphics.LEFT|Graphics.TOP);
				}
			} else {
				g.drawImage(Resources.resImgs[Resources.IMG_LOCKED], r.getCenterX() - (Resources.resImgsW[Resources.IMG_LOCKED]>>1), y - (Resources.resImgsH[Resources.IMG_LOCKED]>>1), Graphics.LEFT|Graphics.TOP);
			}
		}
	}

	public void repaint() {
		mc.repaint();
	}

	/**
	 * Starts the level at place i of the pack if it is open; a closed one only plays the locked
	 * sound.
	 */
	private void chooseLevel(final int i) {
		int level = mc.selectedPack * LEVELS + i;
		if (mc.allowedLevels[level]) {
			mc.selectedLevel = level;
			SoundManager.playSfx("menu-click1.wav");
			mc.setActiveScreen(MainCanvas.SCREEN_GAME, null);
		} else {
			SoundManager.playSfx("level-locked1.wav");
		}
	}

	//Key Listeners

	public void keyPressed(final int keyCode) {
	}

	public void keyReleased(final int keyCode) {
		// -7 is also the right soft key, so it is tested first.
		if (keyCode == -7 || Keys.isFKLeft(keyCode)) {
			mc.setActiveScreen(MainCanvas.SCREEN_SELECT_PACK, null);
		} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
			if (cursor >= COLUMNS) {
				cursor -= COLUMNS;
			}
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
			if (cursor < LEVELS - COLUMNS) {
				cursor += COLUMNS;
			}
		} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
			if (cursor % COLUMNS > 0) {
				cursor--;
			}
		} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
			if (cursor % COLUMNS < COLUMNS - 1) {
				cursor++;
			}
		} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
			chooseLevel(cursor);
		} else {
			Keys.keyReleased(keyCode);
		}
		mc.repaint();
	}

	//Pointer Listeners

	/**
	 * Index of the item at the point, cells before the buttons; the table itself is never an
	 * item, so -1 there and outside everything.
	 */
	private int itemAt(final int x, final int y) {
		for (int i = rectItems.length - 1; i > ITEM_TABLE; i--) {
			if (rectItems[i].contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	public void pointerPressed(final int x, final int y) {
		holdingItemIndex = itemAt(x, y);
	}

	public void pointerDragged(final int x, final int y) {
	}

	/**
	 * Acts only when the release lands on the item that was pressed.
	 */
	public void pointerReleased(final int x, final int y) {
		int item = itemAt(x, y);
		boolean hit = item != -1 && item == holdingItemIndex;
		// Cleared before acting so the next paint no longer shows the pressed skin.
		holdingItemIndex = -1;
		if (hit) {
			if (item == ITEM_BACK) {
				mc.setActiveScreen(MainCanvas.SCREEN_SELECT_PACK, null);
			} else if (item >= ITEM_LEVEL) {
				chooseLevel(item - ITEM_LEVEL);
			}
		}
		mc.repaint();
	}
}
