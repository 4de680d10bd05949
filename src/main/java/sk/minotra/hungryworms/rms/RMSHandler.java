package sk.minotra.hungryworms.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes and reads the contents of one record store's record for RMSConnect.
 */
public interface RMSHandler {

	public void save(DataOutputStream dos, String rmsName) throws IOException;

	public void load(DataInputStream dis, String rmsName) throws IOException;

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
