package sk.minotra.hungryworms.util;

/**
 * A screen area. The right and bottom edges are exclusive: getRight is x + width.
 */
public class Rectangle {

	public int x, y, width, height;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public boolean contains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public int getCenterX() {
		return x + (width >> 1);
	}

	public int getCenterY() {
		return y + (height >> 1);
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}
}
