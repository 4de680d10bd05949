// Stand-in for the J2ME-on-Android bridge: MIDP's RecordStoreException.
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	public RecordStoreException(String s) {
		super(s);
	}
}
