/*
 * Holds the sound choice in a static field that RMSConnect reads and writes through this handler
 * as a single int.
 */
package sk.minotra.hungryworms.powV2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.hungryworms.rms.RMSHandler;

/**
 * The stored sound choice: 1 on, 0 off, 2 while the player hasn't chosen yet.
 */
public class PowV2Sounds implements RMSHandler {

	public static int soundChoice = 2;

	public void save(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(soundChoice);
	}

	public void load(DataInputStream dis, String rmsName) throws IOException {
		soundChoice = dis.readInt();
	}

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		// Writes the undecided value without changing soundChoice, so the field keeps whatever was
		// loaded or set.
		dos.writeInt(2);
	}
}
