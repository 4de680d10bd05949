/*
 * Shows the quit confirmation: a question panel in the middle, with YES on the left and NO on the
 * right of the bottom row. The constructor saves through MainCanvas.mainRms. beforeShow loads
 * images and the main text, reads the question and builds the three rectangles, and afterHide
 * frees the resources again. The left soft key or a tap on YES calls X.quitApp, while the right
 * soft key, key code -7 or a tap on NO returns to SCREEN_MENU. holdingItemIndex is set on press
 * and cleared on drag or release, and paint uses it to choose the highlighted skin.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.graphics.Rendering2D;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Rectangle;

public class ScreenQuit implements IScreen {

	/**
	 * Indices into menuItems. ITEM_QUESTION is the text panel; it is skinned like a button but
	 * triggers nothing.
	 */
	private static final int ITEM_NO = 0;
	private static final int ITEM_YES = 1;
	private static final int ITEM_QUESTION = 2;
	
	
	
	private MainCanvas mainCanvas = null;
	
	Rectangle[] menuItems = new Rectangle[3];
	Rectangle centeredItem = null;
	
	private int holdingItemIndex = -1;
	
	char[] yes;
	char[] no;
	char[] quitQuestion;
	
	@Override
	public void beforeShow() {
		
		Resources.loadImages(new int[] {Resources.IMG_YES, Resources.IMG_NO, Resources.IMG_MENU_BG});
		Resources.loadText(Resources.TEXT_MAIN);
		
		// Strings are looked up by id in TEXT_MAIN, so loadText must run before these calls.
		quitQuestion = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_QUIT).toCharArray();
		
		yes = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(13).toCharArray();
		no = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(12).toCharArray();
		
		centeredItem = new Rectangle(
				((MainCanvas.WIDTH - MainCanvas.mainTableSize)>>1), 
				MainCanvas.HEIGHT -MainCanvas.arrowBackgroundSize -  MainCanvas.mainUIOffset, 
				MainCanvas.mainTableSize, 
				MainCanvas.arrowBackgroundSize
			);
		
		// ITEM_YES sits left of the centre table and ITEM_NO right, the same layout as the menu
		// arrows.
		menuItems[ITEM_YES] = new Rectangle(
				centeredItem.x - MainCanvas.emptySpaceOnSides4 - (MainCanvas.arrowBackgroundSize>>1),
				centeredItem.getCenterY() - (MainCanvas.arrowBackgroundSize>>1),
				MainCanvas.arrowBackgroundSize, 
				MainCanvas.arrowBackgroundSize
				);
		
		menuItems[ITEM_NO] = new Rectangle(
				centeredItem.getRight() + MainCanvas.emptySpaceOnSides4 - (MainCanvas.arrowBackgroundSize>>1),
				centeredItem.getCenterY() - (MainCanvas.arrowBackgroundSize>>1),
				MainCanvas.arrowBackgroundSize, 
				MainCanvas.arrowBackgroundSize
				);
				
		// Panel half the canvas wide, centred, and pushed down by the NO button's height; e.g. 240
		// by 320 with height 40 gives x 60, y 120, width 120 and height 120.
		menuItems[ITEM_QUESTION] = new Rectangle(
				(mainCanvas.getWidth()/2)-(mainCanvas.getWidth()/4),
				(mainCanvas.getHeight()/2)-(mainCanvas.getHeight()/4)+menuItems[ITEM_NO].height,
				(mainCanvas.getWidth()/2),
				(mainCanvas.getHeight()/2)-(menuItems[ITEM_NO].height)
				);
		
		holdingItemIndex = -1;
	}

	@Override
	public void afterHide() {
		Resources.freeImages(new int[] {Resources.IMG_YES, Resources.IMG_NO, Resources.IMG_MENU_BG});
		Resources.freeText(Resources.TEXT_MAIN);
	}

	@Override
	public void update(long delta) {
		
	}

	@Override
	public void paint(Graphics g) {
		
		g.drawImage(Resources.resImgs[Resources.IMG_MENU_BG], 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// All three rectangles, the question panel included, get the window skin, and the held one
		// is highlighted.
		for (int i = 0; i < menuItems.length; i++) {
						
			if (holdingItemIndex == i)
			{
				Rendering2D.paintImageFromSkin3HV(g,  Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED], menuItems[i]);
			}
			else 
			{
				Rendering2D.paintImageFromSkin3HV(g,  Resources.resSprs[Resources.SPR_WINDOW_SKIN], menuItems[i]);
			}
			
		}
		
		// left = YES
		// right = NO
		
		g.drawImage(Resources.resImgs[Resources.IMG_NO], menuItems[ITEM_NO].x + ((menuItems[ITEM_NO].width/2)-(Resources.resImgs[Resources.IMG_NO].getWidth()/2)),
				menuItems[ITEM_NO].y + ((menuItems[ITEM_NO].height/2)-(Resources.resImgs[Resources.IMG_NO].getHeight()/2)), 0);
		
		g.drawImage(Resources.resImgs[Resources.IMG_YES], menuItems[ITEM_YES].x + ((menuItems[ITEM_YES].width/2)-(Resources.resImgs[Resources.IMG_YES].getWidth()/2)),
				menuItems[ITEM_YES].y + ((menuItems[ITEM_YES].height/2)-(Resources.resImgs[Resources.IMG_YES].getHeight()/2)), 0);
	
		
		// The question is drawn with the canvas's font at the panel's centre point.
		mainCanvas.mainFont.drawString(g, quitQuestion, menuItems[ITEM_QUESTION].x + (menuItems[ITEM_QUESTION].width/2), menuItems[ITEM_QUESTION].y + (menuItems[ITEM_QUESTION].height/2), Graphics.BOTTOM | Graphics.BASELINE);
	
	
	}

	@Override
	public void repaint() {
		
	}

	@Override
	public void keyPressed(int keyCode) {
		
		
	}

	@Override
	public void keyReleased(int keyCode) {
		
		// The left soft key confirms and exits, and the right soft key or code -7 cancels to the
		// menu; any other code goes to Keys.keyReleased.
		if (Keys.isFKLeft(keyCode))
		{
			X.quitApp();
		} 
		else if (Keys.isFKRight(keyCode))
		{
			mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		}		
		else if (keyCode == -7)
		{
			mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		}
		else 
		{
			Keys.keyReleased(keyCode);
		}
		
	}
	
	/**
	 * The save runs when the screen object is built, not in beforeShow.
	 */
	public ScreenQuit(MainCanvas canvas) {
		mainCanvas = canvas;
		MainCanvas.mainRms.save();
	}

	@Override
	public void pointerPressed(int x, int y) {
		
		// The last rectangle containing the point becomes held, and a miss keeps the previous
		// value.
		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i].contains(x, y))
			{
				holdingItemIndex = i;
			}
			
			mainCanvas.repaint();
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Any drag drops the highlight, so a slide is not drawn as a press.
		holdingItemIndex = -1;
		mainCanvas.repaint();
	}

	@Override
	public void pointerReleased(int x, int y) {
		
		// A release inside any rectangle clears the highlight. A release inside YES quits, inside
		// NO returns to the menu, and anywhere else does nothing. Unlike the main menu, the
		// release need not land on the item that was pressed.
		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i].contains(x, y))
			{
				holdingItemIndex = -1;
				mainCanvas.repaint();
			}
			
			if (menuItems[ITEM_YES].contains(x, y))
			{
				X.quitApp();
			} else if (menuItems[ITEM_NO].contains(x, y))
			{
				mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
			}
			
		}
	}
}
