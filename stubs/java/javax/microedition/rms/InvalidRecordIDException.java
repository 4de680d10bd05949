// Stand-in for the J2ME-on-Android bridge: MIDP's InvalidRecordIDException.
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {
	public InvalidRecordIDException(String s) {
		super(s);
	}
}
