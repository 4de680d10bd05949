// Stand-in for the J2ME-on-Android bridge: MIDP's MediaException.
package javax.microedition.media;

public class MediaException extends Exception {
	public MediaException(String s) {
		super(s);
	}
}
