// Stand-in for the J2ME-on-Android bridge: MIDP's RecordStoreNotFoundException.
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {
	public RecordStoreNotFoundException(String s) {
		super(s);
	}
}
