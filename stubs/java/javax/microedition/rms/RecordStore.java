// Stand-in for the J2ME-on-Android bridge: MIDP's RecordStore, one file per store in the app's
// storage folder, written through on each change. Record ids start at 1.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

public class RecordStore {
	private static final String SUFFIX = ".rms";

	private final File file;
	private final ArrayList<byte[]> records = new ArrayList<>();

	private RecordStore(File file) {
		this.file = file;
	}

	public static synchronized RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		// Each call builds a new instance from the file, whereas MIDP hands back the same open
		// store for the same name.
		RecordStore rs = new RecordStore(new File(MIDlet.platform.getStorage(), name + SUFFIX));
		try {
			if (rs.file.exists()) {
				try (DataInputStream in = new DataInputStream(new FileInputStream(rs.file))) {
					for (int n = in.readInt(); n > 0; n--) {
						byte[] r = new byte[in.readInt()];
						in.readFully(r);
						rs.records.add(r);
					}
				}
			} else if (createIfNecessary) {
				rs.write();
			} else {
				throw new RecordStoreNotFoundException(name);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return rs;
	}

	/** The names of the stores, or null when there are none. */
	public static String[] listRecordStores() {
		String[] files = MIDlet.platform.getStorage().list((dir, f) -> f.endsWith(SUFFIX));
		if (files == null || files.length == 0) {
			return null;
		}
		for (int i = 0; i < files.length; i++) {
			files[i] = files[i].substring(0, files[i].length() - SUFFIX.length());
		}
		return files;
	}

	private void write() throws RecordStoreException {
		synchronized (RecordStore.class) {
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
				out.writeInt(records.size());
				for (byte[] r : records) {
					out.writeInt(r.length);
					out.write(r);
				}
			} catch (IOException e) {
				throw new RecordStoreException(e.toString());
			}
		}
	}

	private void checkId(int id) throws InvalidRecordIDException {
		if (id < 1 || id > records.size()) {
			throw new InvalidRecordIDException("record " + id);
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int id) throws RecordStoreException {
		checkId(id);
		// An empty record comes back as an empty array, whereas MIDP returns null.
		return records.get(id - 1).clone();
	}

	public int addRecord(byte[] data, int offset, int n) throws RecordStoreException {
		// Null data throws here, whereas MIDP accepts null with zero bytes as an empty record.
		records.add(Arrays.copyOfRange(data, offset, offset + n));
		write();
		return records.size();
	}

	public void setRecord(int id, byte[] data, int offset, int n) throws RecordStoreException {
		checkId(id);
		records.set(id - 1, Arrays.copyOfRange(data, offset, offset + n));
		write();
	}

	/** Every change is already written. */
	public void closeRecordStore() {
	}
}
