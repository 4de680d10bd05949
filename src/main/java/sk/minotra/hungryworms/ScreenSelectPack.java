/*
 * Shows a picker for three packs of 20 levels each. beforeShow loads the images and sprites, lays
 * out five hit rectangles and sums each pack's stars from mc.starsForLevel into mc.packStars. The
 * current pack is stored in mc.selectedPack on the canvas. selectNextPack and selectPrevPack clamp
 * it to 0..2 and rebuild the cached text. paint uses arrowVisibility's flags to hide the arrow at
 * either end, highlights the rectangle under a held pointer, and draws the pack number and star
 * count. Key and pointer releases page the packs or switch to the level or menu screen.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.hungryworms.graphics.Rendering2D;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Rectangle;
import sk.minotra.hungryworms.util.Tools;

public class ScreenSelectPack  implements IScreen {
// Values
	
	private static final int ITEM_LEFT_ARROW			= 0;
	private static final int ITEM_RIGHT_ARROW			= 1;
	private static final int ITEM_TABLE					= 2;
	private static final int ITEM_BACK					= 3;
	private static final int ITEM_SELECT				= 4;
	
// Variables
	private boolean arrowLeft = false;
	private boolean arrowRight = false;
	
	/**
	 * Hit and draw rectangles, indexed by the ITEM_ constants. All five are built in beforeShow,
	 * so paint and the pointer handlers depend on beforeShow having run first.
	 */
	Rectangle[] rectItems = new Rectangle[5];
	/**
	 * Index of the rectangle the pointer went down on, or -1 when none is held; paint draws that
	 * one with the highlighted skin.
	 */
	private int holdingItemIndex = -1;
	/**
	 * Set by pointerReleased. It stays true unless the release lands in the same rectangle the
	 * press did.
	 */
	boolean allMissed = true;
	/**
	 * Star count text such as 12/60, which paint draws. It and packCharArr are rebuilt wherever
	 * mc.selectedPack changes.
	 */
	char[] starsCharArr;
	char[] packCharArr;
	
	int mode;
	long modeDelay;
	MainCanvas mc;
	
// Methods
	
	public ScreenSelectPack(final MainCanvas _canvas) {
		mc = _canvas;
		mc.repaint();
	}

	public void beforeShow() {
		// Keep this list in step with the one freed in afterHide.
		Resources.loadImages(new int[]{
				Resources.IMG_MENU_BG,
				Resources.IMG_BACK,
				Resources.IMG_SKIN_BG1, 
				Resources.IMG_SKIN_BG2, 
				Resources.IMG_PACK_BIG,
				Resources.IMG_PLAY,
				Resources.IMG_STAR
		});
		
		Resources.loadSprites(new int[]{
				Resources.SPR_123,
				Resources.SPR_ARROWS
		});
		// The table is a mainTableSize square centred on screen: WIDTH 240, HEIGHT 320 and size
		// 160 give x 40, y 80.
		rectItems[ITEM_TABLE] = new Rectangle((MainCanvas.WIDTH- MainCanvas.mainTableSize)>>1, (MainCanvas.HEIGHT - MainCanvas.mainTableSize)>>1 , MainCanvas.mainTableSize, MainCanvas.mainTableSize); 

		// The left arrow box ends mainUIOffset before the table and is centred vertically: table x
		// 40, offset 8 and box size 32 give x 0.
		rectItems[ITEM_LEFT_ARROW] = new Rectangle (rectItems[ITEM_TABLE].x-MainCanvas.mainUIOffset-MainCanvas.arrowBackgroundSize, (MainCanvas.HEIGHT-MainCanvas.arrowBackgroundSize)>>1, MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
		// The right box is centred on a point emptySpaceOnSides4 past the table's right edge, so
		// it is not placed as a mirror image of the left one.
		rectItems[ITEM_RIGHT_ARROW] = new Rectangle (rectItems[ITEM_TABLE].getRight() + MainCanvas.emptySpaceOnSides4-(MainCanvas.arrowBackgroundSize>>1), (MainCanvas.HEIGHT-MainCanvas.arrowBackgroundSize)>>1, MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
		// Select goes in the bottom-left corner and back in the bottom-right. Back is 1.5
		// play-image widths wide, so a 40-pixel image gives 60.
		rectItems[ITEM_SELECT] = new Rectangle (MainCanvas.mainUIOffset, MainCanvas.HEIGHT-(MainCanvas.mainUIOffset+MainCanvas.arrowBackgroundSize), MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
		rectItems[ITEM_BACK] = new Rectangle (MainCanvas.WIDTH-(MainCanvas.mainUIOffset+Resources.resImgsW[Resources.IMG_PLAY]*3/2), MainCanvas.HEIGHT-(MainCanvas.mainUIOffset+MainCanvas.arrowBackgroundSize), Resources.resImgsW[Resources.IMG_PLAY]*3/2, MainCanvas.arrowBackgroundSize);
		
		// Reset first because the loop adds with +=. Without this, each showing would add onto the
		// previous totals.
		mc.packStars[0]  = 0;
		mc.packStars[1] = 0;
		mc.packStars[2] = 0;
		// Sum the stars of each pack of 20 levels
		for( int i = 0; i < 60; i++ ) {
		    // Levels 0..19 feed pack 0, 20..39 pack 1 and 40..59 pack 2; for example, level 25
		    // adds to packStars[1].
		    if (i < 20) {
		        mc.packStars[0] += mc.starsForLevel[i];
		    }
		    else if (i >= 20 && i < 40) {
		    	mc.packStars[1] += mc.starsForLevel[i];
		    }
		    else if (i >= 40) {
		    	mc.packStars[2] += mc.starsForLevel[i];
		    }
		}
		// Every showing starts on the first pack, with the text built to match. A pack with 14
		// stars shows 14/60.
		mc.selectedPack = 0;
		packCharArr = (""+(mc.selectedPack+1)).toCharArray();
		starsCharArr = (mc.packStars[mc.selectedPack]+"/60").toCharArray();
	}

	public void afterHide() {
		Resources.freeImages(new int[]{
				Resources.IMG_MENU_BG,
				Resources.IMG_BACK,
				Resources.IMG_SKIN_BG1,
				Resources.IMG_SKIN_BG2,
				Resources.IMG_PACK_BIG,
				Resources.IMG_PLAY,
				Resources.IMG_STAR
		});
		
		Resources.freeSprites(new int[]{
				Resources.SPR_123,
				Resources.SPR_ARROWS
		});
	}

	/**
	 * Only repaints; lastUpdateLength is not needed because nothing here is timed.
	 */
	public void update(final long lastUpdateLength) {
		repaint();
	}
	
	public void paint(final Graphics g) {
		// Clears the whole screen to black before the background image is drawn over it.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		Tools.setFullClip(g);
		g.drawImage(Resources.resImgs[Resources.IMG_MENU_BG], 0,0, Graphics.LEFT|Graphics.TOP);
		
		// The arrow flags are refreshed from mc.selectedPack every frame, so the box loop and the
		// arrow sprites agree on which ends are shown.
		arrowVisibility();

		for (int i = 0; i < rectItems.length; i++){
			// With touch input the select box is not drawn; tapping the table opens level select
			// instead.
			if (MainCanvas.touchActivated && i == ITEM_SELECT) {
				continue;
			}
			if (holdingItemIndex == i) {
				// An arrow box is skipped when its flag is off, so pack 0 shows only the right
				// arrow and pack 2 only the left. Other items always pass both tests.
				if ((i != ITEM_LEFT_ARROW || arrowLeft) && (i != ITEM_RIGHT_ARROW || arrowRight)){
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED], rectItems[i]);
				}
			} else {
				if ((i != ITEM_LEFT_ARROW || arrowLeft) && (i != ITEM_RIGHT_ARROW || arrowRight)){
					Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN], rectItems[i]);
				}
			}
		}
		Image imgCorner1 = Resources.resImgs[Resources.IMG_SKIN_BG1];
		Image imgCorner2 = Resources.resImgs[Resources.IMG_SKIN_BG2];
		
		// The corner images sit at the table's top-left and bottom-right. The bottom-right one is
		// placed using imgCorner1's width and height.
		g.drawImage(imgCorner1, rectItems[ITEM_TABLE].x, rectItems[ITEM_TABLE].y, Graphics.LEFT|Graphics.TOP);
		g.drawImage(imgCorner2, (rectItems[ITEM_TABLE].x+rectItems[ITEM_TABLE].width)-imgCorner1.getWidth(), (rectItems[ITEM_TABLE].y+rectItems[ITEM_TABLE].height)-imgCorner1.getHeight(), Graphics.LEFT|Graphics.TOP);
		//Arrows
				if (arrowLeft) {
					// Frame 0 is used for the left arrow and frame 1 for the right. The one shared
					// sprite is moved, centred on each visible arrow's box and painted in turn.
					Resources.resSprs[Resources.SPR_ARROWS].setFrame(0);
					Resources.resSprs[Resources.SPR_ARROWS].setPosition(rectItems[ITEM_LEFT_ARROW].getCenterX()-(Resources.resSprs[Resources.SPR_ARROWS].getWidth()>>1), rectItems[ITEM_LEFT_ARROW].getCenterY()-(Resources.resSprs[Resources.SPR_ARROWS].getHeight()>>1));
					Resources.resSprs[Resources.SPR_ARROWS].paint(g);
				}
				if (arrowRight) {
					Resources.resSprs[Resources.SPR_ARROWS].setFrame(1);
					Resources.resSprs[Resources.SPR_ARROWS].setPosition(rectItems[ITEM_RIGHT_ARROW].getCenterX()-(Resources.resSprs[Resources.SPR_ARROWS].getWidth()>>1), rectItems[ITEM_RIGHT_ARROW].getCenterY()-(Resources.resSprs[Resources.SPR_ARROWS].getHeight()>>1));
					Resources.resSprs[Resources.SPR_ARROWS].paint(g);
				}
				//Buttons
				if (!MainCanvas.touchActivated) {
					g.drawImage(Resources.resImgs[Resources.IMG_PLAY], rectItems[ITEM_SELECT].getCenterX()-(Resources.resImgsW[Resources.IMG_PLAY]>>1), rectItems[ITEM_SELECT].getCenterY()-(Resources.resImgsH[Resources.IMG_PLAY]>>1),Graphics.LEFT|Graphics.TOP);
				} 
				g.drawImage(Resources.resImgs[Resources.IMG_BACK], rectItems[ITEM_BACK].getCenterX()-(Resources.resImgsW[Resources.IMG_BACK]>>1), rectItems[ITEM_BACK].getCenterY()-(Resources.resImgsH[Resources.IMG_BACK]>>1),Graphics.LEFT|Graphics.TOP);
			
				// The pack image and number sprite are centred as one row. The row starts at the
				// centre minus half their combined width, since >> binds looser than +. The sprite
				// follows right after the image. With image 100, sprite 20 and centre 120, the
				// image is at 60 and the sprite at 160.
				g.drawImage(Resources.resImgs[Resources.IMG_PACK_BIG], rectItems[ITEM_TABLE].getCenterX()-(Resources.resImgsW[Resources.IMG_PACK_BIG]+Resources.resSprsW[Resources.SPR_123]>>1), rectItems[ITEM_TABLE].getCenterY()-(Resources.resImgsH[Resources.IMG_PACK_BIG]>>1), 0);
				// The frame index is mc.selectedPack, 0..2.
				Resources.resSprs[Resources.SPR_123].setFrame(mc.selectedPack);
				Resources.resSprs[Resources.SPR_123].setPosition(rectItems[ITEM_TABLE].getCenterX()-(Resources.resImgsW[Resources.IMG_PACK_BIG]+Resources.resSprsW[Resources.SPR_123]>>1)+Resources.resImgsW[Resources.IMG_PACK_BIG], rectItems[ITEM_TABLE].getCenterY()-(Resources.resSprsH[Resources.SPR_123]>>1));
				Resources.resSprs[Resources.SPR_123].paint(g);
				// The star and count form one centred row whose width is text + star +
				// mainUIOffset. The text starts after the star and the gap, and the star is drawn
				// at the row's start. With WIDTH2 120, text 40, star 16 and offset 8, the row is
				// 64 wide, so the star is at 88 and the text at 112. The text is centred
				// vertically on the star, which sits mainUIOffset below the pack image.
				mc.mainFont.drawString (g, starsCharArr, MainCanvas.WIDTH2-((mc.mainFont.stringWidth(starsCharArr)+Resources.resImgsW[Resources.IMG_STAR]+MainCanvas.mainUIOffset)>>1)+Resources.resImgsW[Resources.IMG_STAR]+MainCanvas.mainUIOffset, rectItems[ITEM_TABLE].getCenterY()+(Resources.resImgsH[Resources.IMG_PACK_BIG]>>1)+MainCanvas.mainUIOffset+(Resources.resImgsH[Resources.IMG_STAR]>>1)-(mc.mainFont.getHeight()>>1), Graphics.LEFT|Graphics.TOP);
				g.drawImage(Resources.resImgs[Resources.IMG_STAR], MainCanvas.WIDTH2-((mc.mainFont.stringWidth(starsCharArr)+Resources.resImgsW[Resources.IMG_STAR]+MainCanvas.mainUIOffset)>>1)+Resources.resImgsW[Resources.IMG_STAR]+MainCanvas.mainUIOffset-MainCanvas.mainUIOffset-Resources.resImgsW[Resources.IMG_STAR], rectItems[ITEM_TABLE].getCenterY()+(Resources.resImgsH[Resources.IMG_PACK_BIG]>>1)+MainCanvas.mainUIOffset, 0);
	}

	public void repaint() {
		mc.repaint();
	}
	
	//Methods
	
	public void arrowVisibility (){
		// Because selectedPack is clamped to 0..2, the left arrow hides on the first pack and the
		// right on the last; any other value shows both.
		if (mc.selectedPack == 0){
			arrowLeft = false;
			arrowRight = true;
		} else if (mc.selectedPack== 2){
			arrowLeft = true;
			arrowRight = false;
		} else { 
			arrowLeft = true;
			arrowRight = true;
		}
	}
	
	//Key Listeners

	public void keyPressed(final int keyCode) {
	}

	public void keyReleased(final int keyCode) {
		// Actions 3 and 4 page the packs and action 5 goes to screen 8. The left soft key and key
		// code -7 go to screen 3. -7, the back key, is also the right soft key's code, so it is
		// checked first.
		if (keyCode == -7) {
			mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
			selectPrevPack();
		} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
			selectNextPack();
		} else if (Keys.isFKRight(keyCode) || Keys.isActionGeneratedByKey(5, keyCode)) {
			mc.setActiveScreen(MainCanvas.SCREEN_SELECT_LEVEL, null);
		} else if (Keys.isFKLeft(keyCode)) {
			mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		} else{
			Keys.keyReleased(keyCode);
		}
		// Repaints after every release, including keys passed on unhandled.
		mc.repaint();
	}

	//Pointer Listeners

	public void pointerPressed(final int x, final int y) {
		// There is no break, so when rectangles overlap, the highest index containing the point is
		// held.
		for (int i = 0; i < rectItems.length; i++){
			if (rectItems[i].contains(x, y)) {
					holdingItemIndex = i;
			} 
		}
	}

	public void pointerDragged(final int x, final int y) {
	}

	public void pointerReleased(final int x, final int y) {
		// A release counts as a click only when the first rectangle containing the point is the
		// one pressed. A drag from one item to another, or a release outside all of them, does
		// nothing.
		allMissed = true;
		for (int i = 0; i < rectItems.length; i++){
			if (rectItems[i].contains(x, y)) {
				if (holdingItemIndex == i) {
					allMissed = false;
				}
				break;
			}
		}
		
		// The highlight is cleared before any action, whether or not the click counts.
		holdingItemIndex = -1;
		
		if (allMissed) {
			tr("all missed");
		} else {

		// These tests are not exclusive; every rectangle containing the point fires its action.
		if (rectItems[ITEM_LEFT_ARROW].contains(x, y)) {
			selectPrevPack();
		}
		if (rectItems[ITEM_RIGHT_ARROW].contains(x, y)) {
			selectNextPack();
		}
		if (rectItems[ITEM_TABLE].contains(x, y)) {
			// Opens level select with mc.selectedPack still set, so that screen can read the
			// chosen pack.
			mc.setActiveScreen(MainCanvas.SCREEN_SELECT_LEVEL, null);
		}
		if (rectItems[ITEM_BACK].contains(x, y)) {
			mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
		}
		mc.repaint();
		}
	}
	
	public void selectNextPack (){
		mc.selectedPack++;
		// Clamps at the last pack, so paging right on pack 2 leaves it there and just rebuilds the
		// same text.
		if (mc.selectedPack  >2) {
			mc.selectedPack  = 2;
		}
		packCharArr = (""+(mc.selectedPack+1)).toCharArray();
		starsCharArr = (mc.packStars[mc.selectedPack]+"/60").toCharArray();
	}
	
	public void selectPrevPack (){
		// Clamps at pack 0 the same way when paging left from the first pack.
		mc.selectedPack--;
		if (mc.selectedPack  <0) {
			mc.selectedPack  = 0;
		}
		packCharArr = (""+(mc.selectedPack+1)).toCharArray();
		starsCharArr = (mc.packStars[mc.selectedPack]+"/60").toCharArray();
	}
	
	void tr(String x){
		System.out.println(x);
	}
}
