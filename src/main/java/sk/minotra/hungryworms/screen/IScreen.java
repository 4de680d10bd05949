package sk.minotra.hungryworms.screen;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game. MainCanvas passes it the frame time, the paint and the key and
 * pointer events while it is the active screen.
 */
public interface IScreen {

	public void beforeShow();

	public void afterHide();

	public void update(long lastRunLength);

	public void paint(Graphics g);

	public void repaint();

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void pointerPressed(int x, int y);

	public void pointerDragged(int x, int y);

	public void pointerReleased(int x, int y);
}
