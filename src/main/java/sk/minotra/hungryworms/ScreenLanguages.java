/*
 * Lets the player pick one of six languages from a grid of images laid out in two columns and
 * three rows. beforeShow loads the images, lays out the grid and moves the selection to the first
 * entry. Keys move selectedCompId around the grid, and a confirming action passes that entry's
 * language code to Resources and opens the sounds screen. Touches select the item under the finger
 * and then go through keyReleased with key code 12.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Rectangle;

public class ScreenLanguages implements IScreen{

	MainCanvas mc;
	int mode;
	long modeDelay;
	
	/**
	 * imgsForCompId and langCodes run in parallel: entry i in each belongs to grid cell i.
	 */
	private static int[] imgsForCompId = new int[]{Resources.IMG_LANG_EN, Resources.IMG_LANG_DE,
			Resources.IMG_LANG_FR, Resources.IMG_LANG_ES, Resources.IMG_LANG_PT,
			Resources.IMG_LANG_SK};
	private static String[] langCodes = new String[]{"en", "de", "fr", "es", "pt", "sk"};
	
	
	Rectangle[] rectItems = new Rectangle[imgsForCompId.length];
	Rectangle rectSelector;
	
	private int selectedCompId;
	
	public ScreenLanguages(MainCanvas _mc) {
		mc = _mc;
	}

	public void beforeShow() {
		Resources.loadImages(new int[]{Resources.IMG_LANG_EN, Resources.IMG_LANG_DE,
				Resources.IMG_LANG_FR, Resources.IMG_LANG_ES, Resources.IMG_LANG_PT,
				Resources.IMG_LANG_SK, Resources.IMG_SELECTOR});
		
		calculatePositions();
		
		selectedCompId = 0;
		calculateSelectorPos();
	}

	public void afterHide() {
		Resources.freeImages(new int[]{Resources.IMG_LANG_EN, Resources.IMG_LANG_DE,
				Resources.IMG_LANG_FR, Resources.IMG_LANG_ES, Resources.IMG_LANG_PT,
				Resources.IMG_LANG_SK, Resources.IMG_SELECTOR});	
	}
	
	public void beforeInteruption() {
		
	}
	
	public void afterInteruption() {
	}
	
	private void calculatePositions()
	{
		// dual columns
		int btnW = Resources.resImgs[Resources.IMG_LANG_EN].getWidth();
		int btnH = Resources.resImgs[Resources.IMG_LANG_EN].getHeight();
		// The width left after two buttons is split into three equal gaps, and the height left
		// after four button rows into five; a width of 240 with 80 wide buttons gives gaps of 26
		// and columns at x 26 and 132.
		int freeSpaceHor = (MainCanvas.WIDTH - (btnW * 2)) / 3;
		int freeSpaceVer = (MainCanvas.HEIGHT - (btnH * 4)) / 5;
		
		for (int i = 0; i < imgsForCompId.length; i++)
		{
			// i % 2 picks the column and i / 2 the row, so index 5 lands in the right column of
			// the third row.
			rectItems[i] = new Rectangle((i % 2) * (btnW + freeSpaceHor) + freeSpaceHor, (i / 2) * (btnH + freeSpaceVer) + freeSpaceVer, btnW, btnH);
		}
		
		rectSelector = new Rectangle(0, 0, Resources.resImgs[Resources.IMG_SELECTOR].getWidth(), Resources.resImgs[Resources.IMG_SELECTOR].getHeight());
	}

	private void calculateSelectorPos()
	{
		// Without touch input, an index past the last button is clamped to 5, and the selector's
		// top-left corner is put at that button's centre.
		if (!MainCanvas.touchActivated)
		{
			if (selectedCompId >= rectItems.length)
				selectedCompId = rectItems.length - 1;
			
			rectSelector.x = rectItems[selectedCompId].getCenterX(); 
			rectSelector.y = rectItems[selectedCompId].getCenterY(); 
		}
	}
	
	public void update(long lastRunLenght) {
	
	}

	public void keyPressed(int keyCode) {
		
	}

	public void keyReleased(int keyCode) {
		// Left works only from the right column (odd index), right only from the left column (even
		// index), and up only below the first row.
		if (Keys.isActionGeneratedByKey(3, keyCode)) 
		{
			if (selectedCompId % 2 == 1)
			{
				selectedCompId--;
				calculateSelectorPos();
			}
		} 
		else if (Keys.isActionGeneratedByKey(4, keyCode)) 
		{
			if (selectedCompId % 2 == 0)
			{
				selectedCompId++;
				calculateSelectorPos();
			}
		}
		else if (Keys.isActionGeneratedByKey(1, keyCode)) 
		{
			if (selectedCompId / 2 > 0)
			{
				selectedCompId -= 2;
				calculateSelectorPos();
			}
		} 
		else if (Keys.isActionGeneratedByKey(2, keyCode)) 
		{
			// Rows 0 to 2 may step down; an index past 5 is clamped when the selector is placed.
			if (selectedCompId / 2 < 3)
			{
				selectedCompId += 2;
				calculateSelectorPos();
			}
		}
		else if (Keys.isActionGeneratedByKey(5, keyCode))
		{
			Resources.initLangDirs(langCodes[selectedCompId]);
			mc.setActiveScreen(MainCanvas.SCREEN_SOUNDS, null);
		} 
		else {
			Keys.keyReleased(keyCode);
			}
		
		repaint();		
	}

	
	
	public void paint(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);	
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		
		for (int i = 0; i < imgsForCompId.length; i++)
		{
			g.drawImage(Resources.resImgs[imgsForCompId[i]], rectItems[i].x, rectItems[i].y, Graphics.TOP | Graphics.LEFT);
		}
		
		if (!MainCanvas.touchActivated)
			g.drawImage(Resources.resImgs[Resources.IMG_SELECTOR], rectSelector.x, rectSelector.y, Graphics.TOP | Graphics.LEFT);
	} 

	public void repaint() {
			mc.repaint();
	}

	public void pointerPressed(int x, int y) {
		for(int i = 0; i < rectItems.length; i++){
			// Selects the touched button and marks key 12 as pressed, so pointerReleased knows the
			// touch began on a button.
			if (rectItems[i].contains(x, y)) {
				selectedCompId = i;
				Keys.keyPressed(12);
			}
				
		}
	}

	public void pointerDragged(int x, int y) {
		// Dragging off the selected button clears key 12, so lifting the finger afterwards does
		// nothing.
		if (!rectItems[selectedCompId].contains(x, y))
			Keys.keyReleased(12);
		
	}

	public void pointerReleased(int x, int y) {
if (Keys.isKeyPressed(12))
		{
			keyReleased(12);
			Keys.keyReleased(12);
		}
		
	}

	public static void tr(String _s)
	{
		System.out.println(_s);
	}
}
