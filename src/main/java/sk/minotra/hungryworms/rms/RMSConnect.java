package sk.minotra.hungryworms.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Record 1 of the record store named rmsName holds the handler's data. The store is closed again
 * after each operation.
 */
public class RMSConnect {

	private String rmsName;
	private RMSHandler handler;

	public RMSConnect(String rmsName, RMSHandler handler) {
		this.rmsName = rmsName;
		this.handler = handler;
	}

	public boolean exist() {
		String[] names = RecordStore.listRecordStores();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(rmsName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates the store if needed and stores the handler's defaults.
	 */
	public void create() {
		write(true);
	}

	public void save() {
		write(false);
	}

	/**
	 * False when the record can't be read.
	 */
	public boolean load() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(rmsName, false);
			handler.load(new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))), rmsName);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(rs);
		}
	}

	private void write(boolean defaults) {
		RecordStore rs = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			if (defaults) {
				handler.setDefault(dos, rmsName);
			} else {
				handler.save(dos, rmsName);
			}
			byte[] data = bos.toByteArray();
			rs = RecordStore.openRecordStore(rmsName, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
		} finally {
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		try {
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
