/*
 * Shows the splash image for MODE_TIME milliseconds, counted down by update from the frame lengths
 * it is given, then switches to the menu. beforeShow loads the image and sets
 * SoundManager.bSoundsOn from SoundSettings.load, turning it on only for a stored 1. Key codes 5
 * and 12, or any pointer release, skip to the menu early.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.util.Keys;

public class ScreenSplash implements IScreen {
	private static final int MODE_TIME = 3000;
	private MainCanvas mainCanvas;
	/**
	 * Milliseconds left before leaving. It is set only in the constructor and not reset in
	 * beforeShow.
	 */
	private long modeDelay;
	

	public ScreenSplash(final MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		this.modeDelay = MODE_TIME;
	}

	public void beforeShow() {
		Resources.loadImage(Resources.IMG_SPLASH);
		
		
		if(SoundSettings.load() == 1){
			SoundManager.bSoundsOn = true;
		} else {
			SoundManager.bSoundsOn = false;
		}
		
	}

	public void afterHide() {
		Resources.freeImage(Resources.IMG_SPLASH);
	}

	public void update(final long lastUpdateLength) {
		// At 50 ms a frame, 3000 ms takes 60 frames. The switch happens on the first update after
		// modeDelay reaches 0 or below.
		if( modeDelay > 0 ) {
			modeDelay -= lastUpdateLength;
		} else {
			nextMode();
		}
	}

	private void nextMode() {
		// afterHide frees the splash image again, also when a key or tap skips the wait.
		Resources.freeImage(Resources.IMG_SPLASH);
		mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		mainCanvas.repaint();
		// Makes the pending repaint run before returning, so the menu is drawn at once.
		mainCanvas.serviceRepaints();
	}

	public void paint(final Graphics g) {
		g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, Graphics.LEFT|Graphics.TOP);
	}

	public void repaint() {
	}
	
	// Key Listeners
	
	public void keyPressed(final int keyCode) {
	}

	public void keyReleased(final int keyCode) {
		if (keyCode == 5) {
			mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		} else if (keyCode == 12) {
			mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		} else{
			// Other keys are passed to Keys.keyReleased.
			Keys.keyReleased(keyCode);
		}
	}

	public void pointerPressed(final int x, final int y) {
	}

	public void pointerDragged(final int x, final int y) {
	}

	public void pointerReleased(final int x, final int y) {
		mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
	}
}
