/*
 * Shows a logo centred on a black screen for a fixed wait, then opens the sounds screen when
 * SoundSettings.load() returns 2 and the splash screen otherwise. A touch skips the wait and, for
 * a result of 1 or 0, also turns SoundManager.bSoundsOn on or off before the splash screen.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.util.Tools;

public class ScreenLogos implements IScreen{

	MainCanvas mc;
	int mode;
	private long modeDelay = MODE_TIME;
	
	
	private static final int MODE_TIME = 3000;
	
	public ScreenLogos(MainCanvas _mc) {
		mc = _mc;
		MainCanvas.rPaint = false;
		
		SoundSettings.load();
	}

	public void beforeShow() {
		Resources.loadImages(new int[]{Resources.IMG_INLOGIC_LOGO});
	}

	public void afterHide() {
		Resources.freeImages(new int[]{Resources.IMG_INLOGIC_LOGO});
	}
	
	public void tr(String text){
		System.out.println(text);
	}

	/**
	 * modeDelay counts down from 3000 by each update's lastRunLenght; in steps of 50 it reaches 0
	 * after 60 updates, and the next update switches screens.
	 */
	public void update(long lastRunLenght) {
		if(modeDelay > 0){
			modeDelay -= lastRunLenght;
		} else {
			if (SoundSettings.load() == 2)
				mc.setActiveScreen(MainCanvas.SCREEN_SOUNDS, null);
			else
				mc.setActiveScreen(MainCanvas.SCREEN_SPLASH, null);
		}
	}

	public void keyPressed(int keyCode) {
		
	}

	public void keyReleased(int keyCode) {
		
	}

	
	
	public void paint(Graphics g) {
		tr("logos paint");
		Tools.setFullClip(g);
		Tools.fillScreen(g, 0);
		g.drawImage(Resources.resImgs[Resources.IMG_INLOGIC_LOGO], (MainCanvas.WIDTH - Resources.resImgsW[Resources.IMG_INLOGIC_LOGO]) >> 1, (MainCanvas.HEIGHT - Resources.resImgsH[Resources.IMG_INLOGIC_LOGO]) >> 1, Graphics.TOP | Graphics.LEFT);
	}

	public void repaint() {
		tr("screenLogos repaint");
		mc.repaint();
	}

	public void pointerPressed(int x, int y) {
		if (SoundSettings.load() == 2) {
			mc.setActiveScreen(MainCanvas.SCREEN_SOUNDS, null);
		} else {
				if (SoundSettings.load() == 1) {
					SoundManager.bSoundsOn = true;
				} else if (SoundSettings.load() == 0) {
					SoundManager.bSoundsOn = false;
				} 
			
			mc.setActiveScreen(MainCanvas.SCREEN_SPLASH, null);
		}
		
	}

	public void pointerDragged(int x, int y) {
		
	}

	public void pointerReleased(int x, int y) {
		
	}

	
	
	
}
