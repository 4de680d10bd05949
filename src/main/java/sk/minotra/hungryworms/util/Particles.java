package sk.minotra.hungryworms.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A fixed pool of particles. Positions, velocities and accelerations are in tenths of a pixel
 * per frame; life counts frames. A new particle takes a free slot or is dropped when none is free.
 */
public class Particles {

	private static final int MAX_PARTICLES = 48;

	private static int[] posX = new int[MAX_PARTICLES], posY = new int[MAX_PARTICLES];
	private static int[] velX = new int[MAX_PARTICLES], velY = new int[MAX_PARTICLES];
	private static int[] accX = new int[MAX_PARTICLES], accY = new int[MAX_PARTICLES];
	private static int[] size = new int[MAX_PARTICLES], color = new int[MAX_PARTICLES];
	private static int[] life = new int[MAX_PARTICLES];
	private static Image[] image = new Image[MAX_PARTICLES];

	public static void createParticle(int x, int y, int vx, int vy, int ax, int ay, int _size, int _color, int _life, Image _image) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (life[i] <= 0) {
				posX[i] = x * 10;
				posY[i] = y * 10;
				velX[i] = vx;
				velY[i] = vy;
				accX[i] = ax;
				accY[i] = ay;
				size[i] = _size;
				color[i] = _color;
				life[i] = _life;
				image[i] = _image;
				return;
			}
		}
	}

	/**
	 * Draws the living particles, an image centred on its particle or else a size x size square
	 * of its colour. Unless frozen, each then moves one frame and ages by one.
	 */
	public static void paintParticles(Graphics g, boolean frozen) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (life[i] > 0) {
				int x = posX[i] / 10, y = posY[i] / 10;
				if (image[i] != null) {
					g.drawImage(image[i], x, y, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.setColor(color[i]);
					g.fillRect(x - (size[i] >> 1), y - (size[i] >> 1), size[i], size[i]);
				}
				if (!frozen) {
					velX[i] += accX[i];
					velY[i] += accY[i];
					posX[i] += velX[i];
					posY[i] += velY[i];
					if (--life[i] == 0) {
						image[i] = null;
					}
				}
			}
		}
	}

	public static void resetParticles() {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			life[i] = 0;
			image[i] = null;
		}
	}
}
