package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.lcdui.Host;

/**
 * Stand-in for the J2ME (MIDP) RecordStore as the Meteoroid host gives it: one file per store in
 * the host's directory (the app's private files), written at every change. Record ids start
 * at 1.
 */
public class RecordStore {
	private final File file;
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	/**
	 * Each call builds a new store over the file, unlike MIDP, which hands back the same object
	 * for a store that is already open.
	 */
	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		RecordStore s = new RecordStore(new File(Host.get().getRecordStoreDirectory(), name));
		if (s.file.exists()) {
			s.read();
		} else if (createIfNecessary) {
			s.write();
		} else {
			throw new RecordStoreException("no record store " + name);
		}
		return s;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		if (!new File(Host.get().getRecordStoreDirectory(), name).delete()) {
			throw new RecordStoreException("no record store " + name);
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		return record(recordId).clone();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.add(copy(data, offset, numBytes));
		write();
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		record(recordId);
		records.set(recordId - 1, copy(newData, offset, numBytes));
		write();
	}

	public void closeRecordStore() {
	}

	private byte[] record(int recordId) throws RecordStoreException {
		// A bad id gives a plain RecordStoreException here, where MIDP throws its subclass
		// InvalidRecordIDException.
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("no record " + recordId);
		}
		return records.get(recordId - 1);
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] r = new byte[numBytes];
		System.arraycopy(data, offset, r, 0, numBytes);
		return r;
	}

	private void read() throws RecordStoreException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			for (int n = in.readInt(); n > 0; n--) {
				byte[] r = new byte[in.readInt()];
				in.readFully(r);
				records.add(r);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	private void write() throws RecordStoreException {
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
