// Stand-in for the J2ME-on-Android bridge: MIDP's Sprite, frames cut from an image left to right,
// then top to bottom.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	private final Image image;
	private final int frameW, frameH, columns, frameCount;
	private int frame, x, y;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		frameW = frameWidth;
		frameH = frameHeight;
		columns = image.getWidth() / frameWidth;
		frameCount = columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(int frame) {
		// No range check; MIDP throws IndexOutOfBoundsException for a frame outside 0 to
		// getRawFrameCount() minus one.
		this.frame = frame;
	}

	public void nextFrame() {
		frame = (frame + 1) % frameCount;
	}

	public int getRawFrameCount() {
		return frameCount;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return frameW;
	}

	public int getHeight() {
		return frameH;
	}

	public void paint(Graphics g) {
		g.drawRegion(image, frame % columns * frameW, frame / columns * frameH, frameW, frameH, 0, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
