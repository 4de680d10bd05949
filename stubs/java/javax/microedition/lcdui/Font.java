// Stand-in for the J2ME-on-Android bridge: MIDP's Font. The game draws its text with its own
// bitmap font and only asks for a system font, so a Font carries nothing.
package javax.microedition.lcdui;

public class Font {
	private Font() {
	}

	public static Font getFont(int face, int style, int size) {
		return new Font();
	}
}
