/*
 * Asks whether to turn sound on, with a yes box to the left and a no box to the right of a strip
 * near the bottom. beforeShow loads the images, sprite and main text, builds the prompt and lays
 * out the boxes; afterHide frees the same resources. A tap on a box or a soft key sets
 * SoundManager.bSoundsOn and moves to the splash screen. Only the taps store the choice through
 * SoundSettings.save.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.graphics.Rendering2D;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Rectangle;

public class ScreenSounds  implements IScreen{
// Values
	
	private static final int ITEM_NO					= 0;
	private static final int ITEM_YES					= 1;
	
// Variables
	Rectangle centeredItem = null;
	/**
	 * Indexed by ITEM_NO and ITEM_YES and built in beforeShow.
	 */
	Rectangle[] menuItems = new Rectangle[2];
	char[] yes, no;
	char[] enableSoundsCharArr;
	/**
	 * Index of the pressed box, or -1; paint highlights it.
	 */
	private int holdingItemIndex = -1;
	
	int mode;
	long modeDelay;
	MainCanvas mc;
	
	
// Methods
	
	public ScreenSounds(final MainCanvas canvas) {
		mc = canvas;
	}

	public void beforeShow() {
		Resources.loadImages(new int[]{
				Resources.IMG_YES,
				Resources.IMG_NO,
		});
		Resources.loadSprites(new int[]{
				Resources.SPR_SOUNDS
		});
		Resources.loadText(Resources.TEXT_MAIN);

		// Reset on each showing so a box held when the screen was last left does not come back
		// highlighted.
		holdingItemIndex = -1; 
		enableSoundsCharArr = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC).toCharArray();
		yes = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(13).toCharArray();
		no = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(12).toCharArray();
		
		// centeredItem is only a layout guide and is never drawn. It is a mainTableSize-wide strip
		// of box height, mainUIOffset above the bottom edge: HEIGHT 320, box 32 and offset 8 give
		// y 280.
		centeredItem = new Rectangle((MainCanvas.WIDTH- MainCanvas.mainTableSize)>>1, (MainCanvas.HEIGHT - (MainCanvas.arrowBackgroundSize+MainCanvas.mainUIOffset)), MainCanvas.mainTableSize, MainCanvas.arrowBackgroundSize);
		// ITEM_YES sits left of the strip and ITEM_NO right of it.
		menuItems[ITEM_YES] = new Rectangle (centeredItem.x-MainCanvas.emptySpaceOnSides4-(MainCanvas.arrowBackgroundSize>>1), (centeredItem.getCenterY()-(MainCanvas.arrowBackgroundSize>>1)), MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
		menuItems[ITEM_NO] = new Rectangle (centeredItem.getRight() + MainCanvas.emptySpaceOnSides4-(MainCanvas.arrowBackgroundSize>>1), (centeredItem.getCenterY()-(MainCanvas.arrowBackgroundSize>>1)), MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
	}

	public void afterHide() {
		Resources.freeImages(new int[]{ 
				Resources.IMG_YES,
				Resources.IMG_NO,
		});
		Resources.freeSprites(new int[]{ 
				Resources.SPR_SOUNDS
		});
		Resources.freeText(Resources.TEXT_MAIN);
	}

	public void tr(String x){
		System.out.println(x);
	}
	
	public void update(final long lastUpdateLength) {
		repaint();
	}
	
	public void keyPressed(final int keyCode) {
		// Key code -7, also the right soft key's, turns sound off as soon as it is pressed; the
		// left soft key is handled on release.
		if (keyCode == -7) {
			SoundManager.bSoundsOn = false;
			mc.setActiveScreen(MainCanvas.SCREEN_SPLASH, null);
		} else {
			Keys.keyReleased(keyCode);
		}
	}


	public void keyReleased(final int keyCode) {
		// The left soft key turns sound on and the right turns it off. Neither stores the choice
		// through SoundSettings, unlike the taps in pointerReleased.
		if (Keys.isFKLeft(keyCode)) {
			SoundManager.bSoundsOn = true;
			mc.setActiveScreen(MainCanvas.SCREEN_SPLASH, null);
		} else if (Keys.isFKRight(keyCode)) {
			SoundManager.bSoundsOn = false;
			mc.setActiveScreen(MainCanvas.SCREEN_SPLASH, null);
		} 
		MainCanvas.mlog("ScreenSound keyReleased() - OUT " + SoundManager.bSoundsOn);
	}
	
	
		
	public void paint(final Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		mc.mainFont.drawString (g, enableSoundsCharArr, MainCanvas.WIDTH2, MainCanvas.HEIGHT2, Graphics.TOP|Graphics.BASELINE);
		// The pressed box gets the highlighted skin and the other box the plain one.
		for (int i = 0; i < menuItems.length; i++){
			if (holdingItemIndex == i) {
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED], menuItems[i]);
			} else {
				Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN], menuItems[i]);
			}
		}
		// Each image is centred in its box at box x plus half the box width minus half the image
		// width. Box x 0, width 32 and image width 20 give x 6.
		g.drawImage(Resources.resImgs[Resources.IMG_NO], menuItems[ITEM_NO].x+(menuItems[ITEM_NO].width/2-Resources.resImgs[Resources.IMG_NO].getWidth()/2), menuItems[ITEM_NO].y+(menuItems[ITEM_NO].height/2-Resources.resImgs[Resources.IMG_NO].getHeight()/2),0);
		g.drawImage(Resources.resImgs[Resources.IMG_YES], menuItems[ITEM_YES].x+(menuItems[ITEM_YES].width/2-Resources.resImgs[Resources.IMG_YES].getWidth()/2), menuItems[ITEM_YES].y+(menuItems[ITEM_YES].height/2-Resources.resImgs[Resources.IMG_YES].getHeight()/2),0);
	}

	public void repaint() {
		mc.repaint();
	}
	
	// Pointer Listeners

	public void pointerPressed(final int x, final int y) {
		// There is no break, so the last box containing the point is held; repaint runs on every
		// pass of the loop.
		for (int i = 0; i < menuItems.length; i++){
			if (menuItems[i].contains(x, y)) {
					holdingItemIndex = i;
			} 
			repaint();
		}
	}

	public void pointerDragged(final int x, final int y) {
	}

	public void pointerReleased(final int x, final int y) {
		// The highlight is cleared only when the release falls inside a box. A release elsewhere
		// leaves the pressed box highlighted.
		for (int i = 0; i < menuItems.length; i++){
			if (menuItems[i].contains(x, y)) {
					holdingItemIndex = -1;
					mc.repaint();
				}
		}
			// The ITEM_YES rectangle saves 1 and turns sound on, the ITEM_NO rectangle saves 0 and
			// turns it off; ScreenSplash reads 1 back as on.
			if (menuItems[ITEM_YES].contains(x, y)) {
				// The press and release need not land on the same box; only the release position
				// decides.
				SoundSettings.save(1);
				SoundManager.bSoundsOn = true;
				mc.setActiveScreen(MainCanvas.SCREEN_SPLASH, null);
			} else if (menuItems[ITEM_NO].contains(x, y)) {
				SoundSettings.save(0);
				SoundManager.bSoundsOn = false;
				mc.setActiveScreen(MainCanvas.SCREEN_SPLASH, null);
			} 
	
	}
}
