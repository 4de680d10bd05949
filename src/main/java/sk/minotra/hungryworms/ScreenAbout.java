/*
 * Shows a static info screen: a framed panel with a logo above a line of text holding the app name
 * and version, plus a back button. beforeShow loads the text, font and images and lays out the
 * rectangles, and it must run before paint, which reads them. afterHide frees the same images and
 * the text. Releasing either of two key codes, or releasing the pointer on the back rectangle,
 * returns to the menu screen.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.hungryworms.graphics.Rendering2D;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.text.PreparedText;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Rectangle;

public class ScreenAbout implements IScreen
{

    public MainCanvas mainCanvas;
    /**
     * Indices into rectItems.
     */
    private static final int ITEM_TABLE = 0;
    private static final int ITEM_BACK = 1;
    private static final int ITEM_UP = 2;
    /**
     * Static and rebuilt on every beforeShow.
     */
    private static PreparedText preparedText;
    char[] back;
    Rectangle rectItems[] = new Rectangle[3];
    /**
     * ITEM_BACK from a press on the back rectangle until any pointer release; paint then uses the
     * highlighted skin for the back rectangle.
     */
    private int holdingItemIndex = -1;

    public ScreenAbout(MainCanvas mainCanvas)
    {
        this.mainCanvas = mainCanvas;
    }

    public void beforeShow()
    {
        Resources.loadText(Resources.TEXT_MAIN);
        // This id list must match the one freed in afterHide.
        Resources.loadImages(new int[]
                {
                    40,
                    8,
                    1,
                    43,
                    44
                });
        // Square centred at the top. It is never painted, but its bottom edge places the table.
        rectItems[ITEM_UP] = new Rectangle((MainCanvas.WIDTH - MainCanvas.arrowBackgroundSize) >> 1, MainCanvas.mainUIOffset, MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
        // Sits in the bottom-right corner, one and a half back-image widths wide, with
        // mainUIOffset margins.
        rectItems[ITEM_BACK] = new Rectangle(MainCanvas.WIDTH - (MainCanvas.mainUIOffset + Resources.resImgsW[Resources.IMG_BACK] * 3 / 2), MainCanvas.HEIGHT - (MainCanvas.mainUIOffset + MainCanvas.arrowBackgroundSize), Resources.resImgsW[Resources.IMG_BACK] * 3 / 2, MainCanvas.arrowBackgroundSize);
        // Fills the space between the up and back rectangles with an offset gap on each side.
        // Example: HEIGHT 320, offset 10, arrow 40 gives y 60 and height 200, ending 10 px above
        // the back rectangle at 270.
        rectItems[ITEM_TABLE] = new Rectangle(MainCanvas.mainUIOffset, rectItems[ITEM_UP].getBottom() + MainCanvas.mainUIOffset, MainCanvas.WIDTH - (MainCanvas.mainUIOffset << 1), MainCanvas.HEIGHT - (MainCanvas.mainUIOffset * 4) - rectItems[ITEM_BACK].height - rectItems[ITEM_UP].height);
        back = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(12).toCharArray();
        Resources.loadGFont(Resources.GFONT_MAIN);
        preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
        // The text is wrapped to the table width, with the version read through getAppProperty.
        preparedText.prepareText("BANG BANG BALLOONS!, " + X.singleton.getAppProperty("MIDlet-Version"), rectItems[ITEM_TABLE].width);
    }

    public void afterHide()
    {
        Resources.freeImages(new int[]
                {
                    40,
                    8,
                    1,
                    43,
                    44
                });
        Resources.freeText(Resources.TEXT_MAIN);
    }

    /**
     * Nothing changes over time here; all feedback comes from pointer and key events.
     */
    public void update(long lastRunLenght)
    {
    }

    public void paint(Graphics g)
    {
        // bg and bg1 are refilled from resources in every paint.
        bg = null;
        bg1 = null;
        g.drawImage(Resources.resImgs[Resources.IMG_MENU_BG], 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.resImgs[Resources.IMG_MENU_BG], 0, 0, Graphics.TOP | Graphics.LEFT);
        // The up item is skipped, so only the table and back frames are drawn.
        for (int i = 0; i < rectItems.length; ++i)
        {
            if (holdingItemIndex == ITEM_BACK)
            {
                if (i != ITEM_UP)
                    Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED], rectItems[ITEM_BACK]);
            } else
            {
                if (i != ITEM_UP)
                    Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN], rectItems[i]);
            }
        }
        // Bottom-anchored at the table centre, so the logo fills the upper half and leaves the
        // lower half to the text.
        g.drawImage(Resources.resImgs[Resources.IMG_INLOGIC_LOGO], rectItems[ITEM_TABLE].getCenterX(), rectItems[ITEM_TABLE].getCenterY(), Graphics.HCENTER | Graphics.BOTTOM);
        g.drawImage(Resources.resImgs[Resources.IMG_BACK], rectItems[ITEM_BACK].getCenterX() - (Resources.resImgsW[Resources.IMG_BACK] >> 1), rectItems[ITEM_BACK].getCenterY() - (Resources.resImgsH[Resources.IMG_BACK] >> 1), Graphics.TOP | Graphics.LEFT);
        // The table's lower half: from half its height below its top down to its bottom.
        Rectangle infoRect = new Rectangle(rectItems[ITEM_TABLE].x, rectItems[ITEM_TABLE].y + rectItems[ITEM_TABLE].height / 2, rectItems[ITEM_TABLE].width, rectItems[ITEM_TABLE].height - rectItems[ITEM_TABLE].height / 2);
        bg = Resources.resImgs[Resources.IMG_SKIN_BG1];
        bg1 = Resources.resImgs[Resources.IMG_SKIN_BG2];
        g.drawImage(bg, rectItems[ITEM_TABLE].x, rectItems[ITEM_TABLE].y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bg1, rectItems[ITEM_TABLE].x + rectItems[ITEM_TABLE].width - bg1.getWidth(), rectItems[ITEM_TABLE].y + rectItems[ITEM_TABLE].height - bg1.getHeight(), Graphics.TOP | Graphics.LEFT);
        preparedText.drawText(g, infoRect, 0, Graphics.BOTTOM | Graphics.BASELINE);
    }
    Image bg = null;
    Image bg1 = null;

    public void repaint()
    {
    }

    public void keyPressed(int keyCode)
    {
    }

    /**
     * Two key codes return to the menu; every other release goes to Keys.
     */
    public void keyReleased(int keyCode)
    {
        switch (keyCode)
        {
            case 17:
            case -7:
            {
                mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
                break;
            }
            default:
            {
                Keys.keyReleased(keyCode);
            }
        }
    }

    public void pointerPressed(int x, int y)
    {
        if (rectItems[ITEM_BACK].contains(x, y))
        {
            holdingItemIndex = ITEM_BACK;
        }
        repaint();
    }

    public void pointerDragged(int x, int y)
    {
    }

    /**
     * Returns to the menu when the release is inside the back rectangle, wherever the press began;
     * the hold always clears.
     */
    public void pointerReleased(int x, int y)
    {
        if (rectItems[ITEM_BACK].contains(x, y))
        {
            mainCanvas.setActiveScreen(MainCanvas.SCREEN_MENU, null);
        }
        holdingItemIndex = -1;
        repaint();

    }
}
