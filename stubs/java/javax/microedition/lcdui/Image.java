// Stand-in for the J2ME-on-Android bridge: MIDP's Image, held in a java.awt BufferedImage.
package javax.microedition.lcdui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class Image {
	final BufferedImage img;

	private Image(BufferedImage img) {
		this.img = img;
	}

	/** An immutable image from a PNG on the class path. */
	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no resource " + name);
		}
		BufferedImage png;
		try {
			png = ImageIO.read(in);
		} finally {
			in.close();
		}
		BufferedImage img = new BufferedImage(png.getWidth(), png.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.drawImage(png, 0, 0, null);
		g.dispose();
		return new Image(img);
	}

	/** A mutable image, white as in MIDP. */
	public static Image createImage(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return new Image(img);
	}

	public Graphics getGraphics() {
		return new Graphics(img);
	}

	public int getWidth() {
		return img.getWidth();
	}

	public int getHeight() {
		return img.getHeight();
	}
}
