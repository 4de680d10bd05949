/*
 * Shows the game's instructions as scrolling text inside a framed panel, with up and down arrow
 * buttons above and below it and a back button at the bottom right. beforeShow loads resources,
 * lays out every rectangle from the canvas size and wraps the text to the panel, and paint draws
 * from that layout and the scroll state. Keys, taps and drags all drive one scroll state:
 * ptYOffset moves one font line per step, and the static arrowUP and arrowDOWN flags decide which
 * arrow buttons are drawn. Leaving for the menu resets the offset and the flags, so the next visit
 * starts at the top.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.hungryworms.graphics.Rendering2D;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.text.PreparedText;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Rectangle;
import sk.minotra.hungryworms.util.Tools;

public class ScreenInstructions implements IScreen{

	MainCanvas mc;
	int mode;
	long modeDelay;
	
	Image bg = null;
	Image bg1 = null;
	
	int pressX = 0, pressY = 0;
	
	private static final int ITEM_TABLE = 0;
	private static final int ITEM_BACK = 1;
	private static final int ITEM_UP = 2;
	private static final int ITEM_DOWN = 3;
	
	/**
	 * These flags are static, so every instance shares them; true means that arrow and its button
	 * frame are drawn, and they start as at the top of the text, with no up arrow and a down
	 * arrow.
	 */
	public static boolean arrowUP = false, arrowDOWN = true;
	
	PreparedText pt = null;
	/**
	 * Pixels the text is scrolled past its top; scrolling keeps it at 0 or above and, when the
	 * text is taller than rectText, at most the text height minus rectText's height.
	 */
	private int ptYOffset = 0;
	
	Rectangle[] rectItems = new Rectangle[4];
	Rectangle rectText = null;	
	
	boolean allMissed = true;
	/**
	 * Index of the button under the current touch, or -1; pointerPressed sets it, pointerReleased
	 * clears it, and paint highlights that button.
	 */
	private int holdingItemIndex = -1;
	
	public ScreenInstructions(MainCanvas _mc) {
		mc = _mc;
		ptYOffset = 0;
	}

	public void beforeShow() {
		
		Resources.loadText(Resources.TEXT_MAIN);
		Resources.loadImages(new int[] { Resources.IMG_MENU_BG, Resources.IMG_BACK, Resources.IMG_SKIN_BG1, Resources.IMG_SKIN_BG2 });
		Resources.loadSprites(new int[] { Resources.SPR_ARROWS_H });
		
		
		// positions of up-down buttons
		rectItems[ITEM_UP] = new Rectangle((MainCanvas.WIDTH - MainCanvas.arrowBackgroundSize) >> 1, MainCanvas.mainUIOffset, MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
		rectItems[ITEM_DOWN] = new Rectangle((MainCanvas.WIDTH - MainCanvas.arrowBackgroundSize) >> 1, MainCanvas.HEIGHT - MainCanvas.mainUIOffset - MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
		
		// The back button is one and a half times the back image wide, sits one offset in from the
		// right edge and shares a row with the down button.
		rectItems[ITEM_BACK] = new Rectangle(MainCanvas.WIDTH - (MainCanvas.mainUIOffset + (Resources.resImgsW[Resources.IMG_BACK] * 3) / 2), MainCanvas.HEIGHT - (MainCanvas.mainUIOffset + MainCanvas.arrowBackgroundSize), (Resources.resImgsW[Resources.IMG_BACK] * 3) / 2, MainCanvas.arrowBackgroundSize);
		
		// The table fills the width less one offset on each side and the height left between the
		// up and back rows; with HEIGHT 320, offset 10 and 40 high buttons it starts at y 60 and
		// is 320 - 40 - 40 - 40 = 200 high, leaving one offset of gap to each button row.
		rectItems[ITEM_TABLE] = new Rectangle(MainCanvas.mainUIOffset, rectItems[ITEM_UP].getBottom() + MainCanvas.mainUIOffset, MainCanvas.WIDTH - (MainCanvas.mainUIOffset << 1), MainCanvas.HEIGHT - (MainCanvas.mainUIOffset << 2) - rectItems[ITEM_BACK].height - rectItems[ITEM_UP].height);
		
		// Text is inset one offset per side at widths 480 and 360 and two offsets per side
		// otherwise, so a 220 wide table with offset 10 gives text 200 or 180 wide.
		if (MainCanvas.WIDTH == 480 || MainCanvas.WIDTH == 360)
		{
			rectText = new Rectangle(rectItems[ITEM_TABLE].x + MainCanvas.mainUIOffset, rectItems[ITEM_TABLE].y + MainCanvas.mainUIOffset, rectItems[ITEM_TABLE].width - (MainCanvas.mainUIOffset << 1), rectItems[ITEM_TABLE].height - (MainCanvas.mainUIOffset << 1));
		} else
			rectText = new Rectangle(rectItems[ITEM_TABLE].x + (MainCanvas.mainUIOffset << 1), rectItems[ITEM_TABLE].y + (MainCanvas.mainUIOffset << 1), rectItems[ITEM_TABLE].width - (MainCanvas.mainUIOffset << 2), rectItems[ITEM_TABLE].height - (MainCanvas.mainUIOffset << 2));
		
		
		// The text is wrapped only after rectText exists, because its width sets the line breaks;
		// pt's height is later compared with rectText's to limit scrolling.
		pt = new PreparedText(mc.mainFont);
		
		String instructionsText = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
		String controlsText = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CONTROLS_TOUCH);
		
		pt.prepareText(instructionsText + "\n\n" + controlsText + "\n\n" + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MENU_DESCRIPTION), rectText.width);
	
	}

	public void afterHide() {
		Resources.freeImages(new int[] { Resources.IMG_MENU_BG, Resources.IMG_BACK, Resources.IMG_SKIN_BG1, Resources.IMG_SKIN_BG2 });
		Resources.freeText(Resources.TEXT_MAIN);
		Resources.freeSprite(Resources.SPR_ARROWS_H);
	}
	
	public void tr(String text){
		System.out.println(text);
	}

	public void update(long lastRunLenght) {
	
	}

	public void keyPressed(int keyCode) {
		repaint();
	}

	public void keyReleased(int keyCode) {
	
		// Leaving for the menu puts the scroll back at the top, so the screen opens there next
		// time.
		if (Keys.isFKRight(keyCode)) {
			mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
			ptYOffset = 0;
			arrowUP = false; arrowDOWN = true;
		} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
			// The up arrow hides only once the offset would drop below 0: from 40 with a 20 pixel
			// font it is still shown at 0 and hides on the next press.
			ptYOffset -= mc.mainFont.getHeight();
			arrowDOWN = true;
			
			if (ptYOffset < 0) {
				ptYOffset = 0;
				arrowUP = false; arrowDOWN = true;
			}
			
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
			// yy is the largest offset that still fills the text area; text 500 high in a 180 high
			// area gives 320, so with a 20 pixel font the 17th press overshoots to 340, is clamped
			// to 320 and hides the down arrow.
			int yy = pt.getTextHeight() - rectText.height;
		
			ptYOffset += mc.mainFont.getHeight();
			
			arrowUP = true;
			
			if (yy > 0 && ptYOffset > yy) {
				ptYOffset = yy;
				arrowUP = true; arrowDOWN = false;
			}
			
			// When all the text fits, yy is not above 0, and the offset is held at 0 so the text
			// never scrolls.
			if (pt.getTextHeight() <= rectText.height)
				ptYOffset = 0;
			
		} else if (keyCode == -7) {
			mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
			ptYOffset = 0;
			arrowUP = false; arrowDOWN = true;
		} else {
			Keys.keyReleased(keyCode);
		}
		
		repaint();
	}

	
	
	public void paint(Graphics g) {
		bg = null;
		bg1 = null;
		
		Tools.setFullClip(g);
		
		g.drawImage(Resources.resImgs[Resources.IMG_MENU_BG], 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// The highlighted frame marks the held button; the up and down frames are skipped while
		// their arrow flag is false, so a hidden arrow leaves no empty button.
		int i = 0; 
		for(i = 0; i < rectItems.length; i++){
			if (holdingItemIndex == i) {
				if (!(i == ITEM_UP && !arrowUP) && !(i == ITEM_DOWN && !arrowDOWN))
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED], rectItems[i]);
			} else {
				if (!(i == ITEM_UP && !arrowUP) && !(i == ITEM_DOWN && !arrowDOWN))
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN], rectItems[i]);
			}
		}
		
	
		bg = Resources.resImgs[Resources.IMG_SKIN_BG1];
		bg1 = Resources.resImgs[Resources.IMG_SKIN_BG2];
		
		g.drawImage(bg, rectItems[ITEM_TABLE].x, rectItems[ITEM_TABLE].y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bg1, rectItems[ITEM_TABLE].x + rectItems[ITEM_TABLE].width - bg.getWidth(), rectItems[ITEM_TABLE].y + rectItems[ITEM_TABLE].height - bg.getHeight(), Graphics.TOP | Graphics.LEFT);
		pt.drawText(g, rectText, ptYOffset, Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(Resources.resImgs[Resources.IMG_BACK], rectItems[ITEM_BACK].getCenterX() - (Resources.resImgsW[Resources.IMG_BACK] >> 1), rectItems[ITEM_BACK].getCenterY() - (Resources.resImgsH[Resources.IMG_BACK] >> 1), Graphics.TOP | Graphics.LEFT);
		
		
		
		if (arrowUP) {
			Resources.resSprs[Resources.SPR_ARROWS_H].setPosition(rectItems[ITEM_UP].getCenterX() - (Resources.resSprsW[Resources.SPR_ARROWS_H] >> 1), rectItems[ITEM_UP].getCenterY() - (Resources.resSprsH[Resources.SPR_ARROWS_H] >> 1));
			Resources.resSprs[Resources.SPR_ARROWS_H].setFrame(0);
			Resources.resSprs[Resources.SPR_ARROWS_H].paint(g);
		}
		if (arrowDOWN) {
			Resources.resSprs[Resources.SPR_ARROWS_H].setPosition(rectItems[ITEM_DOWN].getCenterX() - (Resources.resSprsW[Resources.SPR_ARROWS_H] >> 1), rectItems[ITEM_DOWN].getCenterY() - (Resources.resSprsH[Resources.SPR_ARROWS_H] >> 1));
			Resources.resSprs[Resources.SPR_ARROWS_H].setFrame(1);
			Resources.resSprs[Resources.SPR_ARROWS_H].paint(g);
		}
		
	}

	public void repaint() {
	}

	public void pointerPressed(int x, int y) {
		pressX = x; pressY = y;
		int i = 0;
		// The table is skipped, so only the back, up and down buttons can be held; a touch that
		// misses them leaves holdingItemIndex unchanged.
		for(i = 0; i < rectItems.length; i++){
			if (i == ITEM_TABLE)
				continue;
			if(rectItems[i].contains(x, y)){
				holdingItemIndex = i;
			}
		}
			
		repaint();
	}

	public void pointerDragged(int x, int y) {
		
		// pressY holds the press y and only changes on press, so every drag event past 100 px from it
		// scrolls one more line. A downward drag in the lower half, within the table's columns,
		// moves toward the text's start.
		if (y > pressY + 100) {
			if (y > (MainCanvas.HEIGHT / 2) && y < MainCanvas.HEIGHT) {
				if (x >= rectItems[ITEM_TABLE].x && x <= (rectItems[ITEM_TABLE].x + rectItems[ITEM_TABLE].width))
					dragUp();
			}
		} else if (y < pressY - 100) {
			// An upward drag of over 100 px, in the upper half, below the arrow sprite's height
			// and within the table's columns, moves toward the text's end.
			if (y < (MainCanvas.HEIGHT / 2) && y > 0 + Resources.resSprs[Resources.SPR_ARROWS_H].getHeight() && x >= rectItems[ITEM_TABLE].x && x <= (rectItems[ITEM_TABLE].x + rectItems[ITEM_TABLE].width))
				dragDown();
		}
		
	}

	public void pointerReleased(int x, int y) {
		// a release counts only on the item that was pressed
		allMissed = true;
		// The loop stops at the first rectangle hit; a release on the table always misses, because
		// the table is never held.
		for(int i = 0; i < rectItems.length; i++){
			if(rectItems[i].contains(x, y)){
					allMissed = false;
					if (holdingItemIndex != i)
							allMissed = true;
					break;
			}
		}
		
		
		holdingItemIndex = -1;
		
		if(allMissed){
			return;
		}
		
		if(rectItems[ITEM_BACK].contains(x, y)){
			mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
			ptYOffset = 0;
			arrowUP = false; arrowDOWN = true;
		} else if (rectItems[ITEM_UP].contains(x, y)) {
			ptYOffset -= mc.mainFont.getHeight();
			arrowDOWN = true;
			
			if (ptYOffset < 0) {
				ptYOffset = 0;
				arrowUP = false; arrowDOWN = true;
			}
			
		} else if (rectItems[ITEM_DOWN].contains(x, y)) {
			int yy = pt.getTextHeight() - rectText.height;
		
			ptYOffset += mc.mainFont.getHeight();
			
			arrowUP = true;
			
			if (yy > 0 && ptYOffset > yy) {
				ptYOffset = yy;
				arrowUP = true; arrowDOWN = false;
			}
			
			if (pt.getTextHeight() <= rectText.height)
				ptYOffset = 0;
			
			repaint();
		}
		
		holdingItemIndex = -1;
		repaint();
	}
	
	/**
	 * dragUp and dragDown repeat the up and down key steps with the same clamping.
	 */
	public void dragUp() {
		ptYOffset -= mc.mainFont.getHeight();
		arrowDOWN = true;
		
		if (ptYOffset < 0) {
			ptYOffset = 0;
			arrowUP = false; arrowDOWN = true;
		}
		repaint();
	}
	
	public void dragDown() {
		int yy = pt.getTextHeight() - rectText.height;
	
		ptYOffset += mc.mainFont.getHeight();
		
		arrowUP = true;
		
		if (yy > 0 && ptYOffset > yy) {
			ptYOffset = yy;
			arrowUP = true; arrowDOWN = false;
		}
		
		if (pt.getTextHeight() <= rectText.height)
			ptYOffset = 0;
		
		repaint();
	}

	
}
