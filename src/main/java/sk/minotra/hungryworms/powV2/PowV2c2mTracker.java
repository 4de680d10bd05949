/*
 * Holds the sent flag in a static field that RMSConnect stores and restores through this handler
 * as a single boolean.
 */
package sk.minotra.hungryworms.powV2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.hungryworms.rms.RMSHandler;

/**
 * The tracker's record: whether it has been sent.
 */
public class PowV2c2mTracker implements RMSHandler {

	public static boolean sent = false;

	public void save(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeBoolean(sent);
	}

	public void load(DataInputStream dis, String rmsName) throws IOException {
		sent = dis.readBoolean();
	}

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		// Stores false as the default without changing sent itself.
		dos.writeBoolean(false);
	}
}
