/*
 * Runs the main menu as a carousel. Five tables (play, sounds, instructions, about, quit) share
 * the bottom row, and only the selected one sits on screen, flanked by two arrow buttons.
 * beforeShow loads images and sprites, builds every rectangle and resets the selection to play;
 * paint and the input handlers read menuItems, so it must run first. Keys and arrow taps move the
 * selection through nextItem and prevItem, which wrap and call recalculate. Activating an item
 * switches screen through MainCanvas.setActiveScreen or toggles sound and saves the setting. Touch
 * shares holdingItemIndex between press, release and paint.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.graphics.Rendering2D;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Rectangle;
import sk.minotra.hungryworms.util.Tools;

public class ScreenMainMenu implements IScreen{

	
	/**
	 * Indices into menuItems: 0 and 1 are the arrow buttons, and 2 to 6 are the selectable tables
	 * in carousel order, so nextItem and prevItem can step the selection by one.
	 */
	private static final int ITEM_LEFT_ARROW = 0;
	private static final int ITEM_RIGHT_ARROW = 1;
	private static final int ITEM_PLAY = 2;
	private static final int ITEM_SOUNDS = 3;
	private static final int ITEM_INSTRUCTIONS = 4;
	private static final int ITEM_ABOUT = 5;	
	private static final int ITEM_QUIT = 6;	
	
	/**
	 * Stays between ITEM_PLAY and ITEM_QUIT, so an arrow is never the selected item.
	 */
	private int selectedMenuItem = ITEM_PLAY;
	Rectangle[] menuItems = new Rectangle[7];
	Rectangle centeredItem = null;
	
	int menuBackgroundH = 0;
	
	/**
	 * Index of the rectangle under the finger since the last press, or -1 for none. paint draws it
	 * with the highlighted skin, and pointerReleased acts only when the release lands on this same
	 * rectangle.
	 */
	private int holdingItemIndex = -1; 
	
	private int pointerDownX = 0;
	private int pointerUpX = 0;
	
	int mode;
	long modeDelay;
	
	MainCanvas mainCanvas;
	
	public ScreenMainMenu(MainCanvas canvas) {
		mainCanvas = canvas;
	}

	@Override
	public void beforeShow() {
		
		Resources.loadImages(new int[] {40, 41, 15, 5, 7, 9, 10});
		Resources.loadSprites(new int[]{11, 13});
		
		
		// Lays out the five items in a row. Each
		// later item starts one screen width further right, e.g. WIDTH 240 and mainTableSize 160
		// give PLAY x 40, SOUNDS 280, INSTRUCTIONS 520.
		createMenuItems();
		
		// Centre table on the bottom row, used here only to place the arrows; e.g. HEIGHT 320,
		// arrowBackgroundSize 40 and mainUIOffset 10 give y 270.
		centeredItem = new Rectangle(
				((MainCanvas.WIDTH - MainCanvas.mainTableSize)>>1), 
				MainCanvas.HEIGHT-MainCanvas.arrowBackgroundSize -  MainCanvas.mainUIOffset, 
				MainCanvas.mainTableSize, 
				MainCanvas.arrowBackgroundSize);
		
		// Each arrow is centred on a point emptySpaceOnSides4 outside the table's edge and shares
		// the table's vertical centre; with table x 40, right edge 200, gap 20 and size 40, the
		// left arrow gets x 0 and the right one x 200.
		menuItems[ITEM_LEFT_ARROW] = new Rectangle(
				centeredItem.x - MainCanvas.emptySpaceOnSides4 - (MainCanvas.arrowBackgroundSize>>1),
				centeredItem.getCenterY() - (MainCanvas.arrowBackgroundSize>>1),
				MainCanvas.arrowBackgroundSize, 
				MainCanvas.arrowBackgroundSize
				);
		
		menuItems[ITEM_RIGHT_ARROW] = new Rectangle(
				centeredItem.getRight() + MainCanvas.emptySpaceOnSides4 - (MainCanvas.arrowBackgroundSize>>1),
				centeredItem.getCenterY() - (MainCanvas.arrowBackgroundSize>>1),
				MainCanvas.arrowBackgroundSize, 
				MainCanvas.arrowBackgroundSize
				);
		
		// Reset on every show to match the layout just built, where PLAY is the table that starts
		// centred.
		selectedMenuItem = ITEM_PLAY;
		
		holdingItemIndex = -1;
		
		// Shared rectangle in the bottom-right corner, 1.5 times the play image wide; e.g. play
		// width 40 and offset 10 on WIDTH 240 give width 60 at x 170.
		MainCanvas.selectItemWithLoading = new Rectangle(
					(MainCanvas.WIDTH - (MainCanvas.mainUIOffset + Resources.resImgsW[Resources.IMG_PLAY]*3/2)),
					(MainCanvas.HEIGHT - (MainCanvas.mainUIOffset + MainCanvas.arrowBackgroundSize)),
					Resources.resImgsW[Resources.IMG_PLAY]*3/2,
					MainCanvas.arrowBackgroundSize
				);
				
		// Menu music restarts only when sounds are on and the screen is not shown after an
		// interruption; stopAll runs first so the music plays alone.
		if ( (!mainCanvas.interuptionIn) && (MainCanvas.soundManager.soundsOn()) ) {
			MainCanvas.soundManager.stopAll();
			MainCanvas.soundManager.play(Sounds.SOUND_MENU, -1);
		};	
		
	}
	

	@Override
	public void afterHide() {
		
		MainCanvas.mlog("ScreenMainMenu afterHide() - IN");
		
		// Frees the same image and sprite ids that beforeShow loaded, so paint needs a new
		// beforeShow before it runs again.
		Resources.freeImages(new int[] {40, 41, 15, 5, 7, 9, 10});
		Resources.freeSprites(new int[]{11, 13});
		
		MainCanvas.mlog("ScreenMainMenu afterHide() - OUT");
		
	}
	
	
	
	private void createMenuItems()
	{
		
		menuBackgroundH = Resources.resImgsH[7] + (Resources.resImgsH[7] >> 1);
		
		// The y matches centeredItem, so whichever table is centred lines up with the arrows.
		menuItems[ITEM_PLAY] = new Rectangle(
				((MainCanvas.WIDTH - MainCanvas.mainTableSize)>>1), 
				MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize -  MainCanvas.mainUIOffset,
				MainCanvas.mainTableSize,
				MainCanvas.arrowBackgroundSize);
		
		menuItems[ITEM_SOUNDS] = new Rectangle(
				MainCanvas.WIDTH + ((MainCanvas.WIDTH - MainCanvas.mainTableSize)>>1), 
				MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize -  MainCanvas.mainUIOffset,
				MainCanvas.mainTableSize,
				MainCanvas.arrowBackgroundSize);
		
		menuItems[ITEM_INSTRUCTIONS] = new Rectangle(
				MainCanvas.WIDTH*2 + ((MainCanvas.WIDTH - MainCanvas.mainTableSize)>>1), 
				MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize -  MainCanvas.mainUIOffset,
				MainCanvas.mainTableSize,
				MainCanvas.arrowBackgroundSize);
		
		menuItems[ITEM_ABOUT] = new Rectangle(
				MainCanvas.WIDTH*3 + ((MainCanvas.WIDTH - MainCanvas.mainTableSize)>>1), 
				MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize -  MainCanvas.mainUIOffset,
				MainCanvas.mainTableSize,
				MainCanvas.arrowBackgroundSize);
		
		menuItems[ITEM_QUIT ] = new Rectangle(
				MainCanvas.WIDTH*4 + ((MainCanvas.WIDTH - MainCanvas.mainTableSize)>>1), 
				MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize -  MainCanvas.mainUIOffset,
				MainCanvas.mainTableSize,
				MainCanvas.arrowBackgroundSize);
						
	}
	
	
	// Centers the selected item and moves all other menu items off screen.
	private void recalculate()
	{
		// The loop starts at ITEM_PLAY so the arrow rectangles keep their place. Every table is
		// parked at x -1000, then the selected one is centred, e.g. WIDTH 240 and width 160 give x
		// 40.
		for (int i = ITEM_PLAY; i < menuItems.length; i++) 
		{
			menuItems[i].x = -1000;
			
			if (i == selectedMenuItem)
			{
				menuItems[i].x= (((MainCanvas.WIDTH - menuItems[i].width)>>1));
			}
		}
	}
	

	@Override
	public void update(long delta) {

		// Each frame only requests a repaint; selection changes are applied at once in
		// recalculate, and delta drives no animation.
		repaint();
		
	}

	@Override
	public void paint(Graphics g) {
		
		Tools.setFullClip(g);
		g.drawImage(Resources.resImgs[Resources.IMG_MENU_BG], 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// Every rectangle, arrows included, gets the window skin, and the held one gets the
		// highlighted skin.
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
				
		// Each icon is centred in its item's rectangle, so it moves off screen with that rectangle
		// when another item is selected.
		g.drawImage(Resources.resImgs[Resources.IMG_PLAY], 
				menuItems[ITEM_PLAY].getCenterX()-(Resources.resImgsW[Resources.IMG_PLAY]>>1), 
				menuItems[ITEM_PLAY].getCenterY()-(Resources.resImgsH[Resources.IMG_PLAY]>>1),
				Graphics.TOP | Graphics.LEFT);
		
		// Frame 0 of the sounds sprite is shown while the static flag is on and frame 1 while it
		// is off; the flag is read on every paint.
		if (SoundManager.bSoundsOn)
			Resources.resSprs[Resources.SPR_SOUNDS].setFrame(0);
		else
			Resources.resSprs[Resources.SPR_SOUNDS].setFrame(1);
		
		Resources.resSprs[Resources.SPR_SOUNDS].setPosition(
				menuItems[ITEM_SOUNDS].getCenterX() - (Resources.resSprsW[Resources.SPR_SOUNDS]>>1), 
				menuItems[ITEM_SOUNDS].getCenterY() - (Resources.resSprsH[Resources.SPR_SOUNDS]>>1) 
				);
		Resources.resSprs[Resources.SPR_SOUNDS].paint(g);
		
		g.drawImage(Resources.resImgs[7], 
				menuItems[ITEM_INSTRUCTIONS].getCenterX()-(Resources.resImgsW[7]>>1), 
				menuItems[ITEM_INSTRUCTIONS].getCenterY()-(Resources.resImgsH[7]>>1),
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(Resources.resImgs[Resources.IMG_MENU_ABOUT], 
				menuItems[ITEM_ABOUT].getCenterX()-(Resources.resImgsW[Resources.IMG_MENU_ABOUT]>>1), 
				menuItems[ITEM_ABOUT].getCenterY()-(Resources.resImgsH[Resources.IMG_MENU_ABOUT]>>1),
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(Resources.resImgs[Resources.IMG_EXIT], 
				menuItems[ITEM_QUIT].getCenterX()-(Resources.resImgsW[Resources.IMG_EXIT]>>1), 
				menuItems[ITEM_QUIT].getCenterY()-(Resources.resImgsH[Resources.IMG_EXIT]>>1),
				Graphics.TOP | Graphics.LEFT);
		
		// One arrow sprite serves both buttons: it is painted with frame 0 at the left arrow, then
		// moved and painted with frame 1 at the right.
		Resources.resSprs[Resources.SPR_ARROWS].setFrame(0);
		Resources.resSprs[Resources.SPR_ARROWS].setPosition(
				menuItems[ITEM_LEFT_ARROW].getCenterX() - (Resources.resSprs[Resources.SPR_ARROWS].getWidth()>>1), 
				menuItems[ITEM_LEFT_ARROW].getCenterY() - (Resources.resSprs[Resources.SPR_ARROWS].getHeight()>>1) 
				);
		Resources.resSprs[Resources.SPR_ARROWS].paint(g);
		
		Resources.resSprs[Resources.SPR_ARROWS].setFrame(1);
		Resources.resSprs[Resources.SPR_ARROWS].setPosition(
				menuItems[ITEM_RIGHT_ARROW].getCenterX() - (Resources.resSprs[Resources.SPR_ARROWS].getWidth()>>1), 
				menuItems[ITEM_RIGHT_ARROW].getCenterY() - (Resources.resSprs[Resources.SPR_ARROWS].getHeight()>>1) 
				);
		Resources.resSprs[Resources.SPR_ARROWS].paint(g);
		
	}

	@Override
	public void repaint() {
		mainCanvas.repaint();
	}

	@Override
	public void keyPressed(int keyCode) {
		
	
	}

	
	int lastKeyCode = 0;
	@Override
	public void keyReleased(int keyCode) {

		lastKeyCode = keyCode;
		
		// Action 5 activates the selected item: PLAY, INSTRUCTIONS, ABOUT and QUIT switch screens,
		// while SOUNDS toggles in place.
		if (Keys.isActionGeneratedByKey(5, keyCode))
		{
			if (selectedMenuItem == ITEM_PLAY)
			{			 
				mainCanvas.setActiveScreen(MainCanvas.SCREEN_SELECT_PACK, null);
	
			}
			else 
			{ 			
				if (selectedMenuItem == ITEM_QUIT)
				{
					mainCanvas.setActiveScreen(MainCanvas.SCREEN_QUIT, null);
				}
				else
				{			
					if (selectedMenuItem == ITEM_INSTRUCTIONS)
					{
						mainCanvas.setActiveScreen(MainCanvas.SCREEN_INSTRUCTIONS, null);
					}
					else {
						if (selectedMenuItem == ITEM_ABOUT )
						{ 			
							mainCanvas.setActiveScreen(MainCanvas.SCREEN_ABOUT, null);
						}
						else {							
							if (selectedMenuItem == ITEM_SOUNDS)
							{
								// Flips the static flag from the manager's current state. When
								// sound turns on, menu music restarts with a click and 1 is saved;
								// when it turns off, everything stops and 0 is saved.
								SoundManager.bSoundsOn = !MainCanvas.soundManager.soundsOn();
								
								if (SoundManager.bSoundsOn)
								{
									MainCanvas.soundManager.stopAll();
									MainCanvas.soundManager.play(Sounds.SOUND_MENU, -1);
									SoundManager.playSfx("menu-click1.wav");
									SoundSettings.save(1);
								}
								else
								{
									MainCanvas.soundManager.stopAll();
									SoundSettings.save(0);
								}
								
							}
						}
					}
				}
			};						
			
		} 
		
		// Actions 3 and 4 step the carousel back and forward. These checks still run after action
		// 5 has switched screens.
		if (Keys.isActionGeneratedByKey(3, keyCode))
		{ 
			prevItem();
				
		} 
		
		if (Keys.isActionGeneratedByKey(4, keyCode))
		{
			nextItem();		
		}
		
		
	
		
		
		// Key code -7 opens the quit screen whatever is selected and is not passed to
		// Keys.keyReleased; every other code is.
		if (keyCode == -7)
		{
			mainCanvas.setActiveScreen(MainCanvas.SCREEN_QUIT, null);
		}
		else {
			Keys.keyReleased(keyCode);
		}
		
	}

	
	
	public void nextItem()
	{
		// Wraps past ITEM_QUIT back to ITEM_PLAY, e.g. 6 becomes 7 and then 2.
		selectedMenuItem++;
		
		if (selectedMenuItem > ITEM_QUIT)
		{
			selectedMenuItem = ITEM_PLAY;
		}
		
		recalculate();
		
	}
	
	public void prevItem()
	{
		// Wraps below ITEM_PLAY to ITEM_QUIT, e.g. 2 becomes 1 and then 6, skipping the arrow
		// indices.
		selectedMenuItem--;

		if (selectedMenuItem < ITEM_PLAY)
		{
			selectedMenuItem = ITEM_QUIT;
		}
		
		recalculate();
		
	}

	
	@Override
	public void pointerPressed(int x, int y) {
		
		// The last rectangle in index order that contains the point becomes held. A press outside
		// all of them leaves holdingItemIndex unchanged.
		pointerDownX = x;
		
		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i].contains(x, y))
			{
				holdingItemIndex = i;
			}
		}
		
		MainCanvas.mlog("ScreenMainMenu pointerPressed()");
		MainCanvas.mlog("	holdingItemIndex = " + holdingItemIndex);
		
	}

	@Override
	public void pointerDragged(int x, int y) {
		
		
		
	}
	
	boolean allMissed = true;
	boolean swippe = false;
	
	@Override
	public void pointerReleased(int x, int y) {
		
		pointerUpX = x;
		
		MainCanvas.mlog("ScreenMainMenu pointerReleased() - IN"); 	
		
		// A tap counts only when the first rectangle containing the release point is the one that
		// was pressed. Sliding onto another item or releasing outside every item cancels the tap.
		allMissed = true;		
		for (int i = 0; i < menuItems.length; i++)
		{
			if (menuItems[i].contains(x, y))
			{				
				if (holdingItemIndex == i)
				{
					allMissed = false;
				}			
				break;
			}
		}
		
		// Cleared before dispatch, so the highlight ends on any release, whether or not the tap
		// counts.
		holdingItemIndex = -1;
		
		if (allMissed)
		{
			MainCanvas.mlog("	all missed");
		}
		else {
		
		
		// Dispatch tests the release point again in a fixed order, tables first and then arrows.
		// The SOUNDS branch checks soundsOn() after the flip, where the key path checks the flag.
		if (menuItems[ITEM_PLAY].contains(x, y))
		{

			SoundManager.playSfx("menu-click1.wav");
			
			mainCanvas.setActiveScreen(MainCanvas.SCREEN_SELECT_PACK, null);	
			
		
		} else if (menuItems[ITEM_SOUNDS].contains(x, y))
		{					
			
			SoundManager.bSoundsOn = !MainCanvas.soundManager.soundsOn();
			
			if (MainCanvas.soundManager.soundsOn()) 
			{
				MainCanvas.soundManager.stopAll();
				MainCanvas.soundManager.play(Sounds.SOUND_MENU, -1);
				SoundManager.playSfx("menu-click1.wav");
				SoundSettings.save(1);
			}
			else
			{
				MainCanvas.soundManager.stopAll();
				SoundSettings.save(0);
			}
		}
		else if (menuItems[ITEM_INSTRUCTIONS].contains(x, y))
		{
			mainCanvas.setActiveScreen(MainCanvas.SCREEN_INSTRUCTIONS, null);
		}
		else if (menuItems[ITEM_ABOUT].contains(x, y))
		{
			mainCanvas.setActiveScreen(MainCanvas.SCREEN_ABOUT, null);
		}
		else if (menuItems[ITEM_QUIT].contains(x, y))
		{			
			mainCanvas.setActiveScreen(MainCanvas.SCREEN_QUIT, null);
		} else if (menuItems[ITEM_LEFT_ARROW].contains(x, y))
		{
			prevItem();
			MainCanvas.mlog("	LEFT ARROW PRESSED");
		} else if (menuItems[ITEM_RIGHT_ARROW].contains(x, y))
		{
			nextItem();
			MainCanvas.mlog("	RIGHT ARROW PRESSED");
		}
		
		MainCanvas.mlog("ScreenMainMenu pointerReleased() - OUT");
		
		
		swippe = false;
		
		}
	}

	void tr(String s)
	{
	}

}
