package sk.minotra.hungryworms.util;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.MainCanvas;

public class Tools {

	public static void setFullClip(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	public static void fillScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * The share of barWidth that part is of total, e.g. 2 of 3 on a 30 px bar gives 20.
	 */
	public static int getBarWidth(int total, int part, int barWidth) {
		return part * barWidth / total;
	}
}
