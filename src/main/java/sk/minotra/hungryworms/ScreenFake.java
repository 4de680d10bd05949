/*
 * Placeholder screen that switches straight to the logos screen on its first update; every other
 * callback does nothing.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.screen.IScreen;

public class ScreenFake implements IScreen {

    
    MainCanvas mc;
    
    public ScreenFake(MainCanvas mainCanvas) {
        mc = mainCanvas;
    }
    
    public void beforeShow() {
    }

    public void afterHide() {
    }

    public void update(long lastRunLenght) {
        // Switching inside update means this screen never paints a frame of its own; rPaint is set
        // right after.
        mc.setActiveScreen(MainCanvas.SCREEN_LOGOS, null);
        MainCanvas.rPaint = true;
    }

    public void paint(Graphics g) {
    }

    public void repaint() {
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
    
}
