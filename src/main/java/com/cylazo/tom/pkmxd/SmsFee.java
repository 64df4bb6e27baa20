package com.cylazo.tom.pkmxd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One purchase of the game (the unlock, the upgrade): complete once hasSendNum of the needSendNum
 * payments are made. hasSendNum is kept in record 1 of the RecordStore of the purchase's name.
 */
public class SmsFee {

	String name;
	int hasSendNum;
	int needSendNum;

	public SmsFee(String name, int needSendNum) {
		this.name = name;
		this.needSendNum = needSendNum;
		try {
			RecordStore s = RecordStore.openRecordStore(name, false);
			if (s.getNumRecords() > 0) {
				hasSendNum = new DataInputStream(new ByteArrayInputStream(s.getRecord(1))).readInt();
			}
			s.closeRecordStore();
		} catch (Exception e) {
			// Nothing kept yet: nothing paid.
		}
	}

	public boolean isComplete() {
		return hasSendNum >= needSendNum;
	}

	public void save() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			new DataOutputStream(bos).writeInt(hasSendNum);
			byte[] data = bos.toByteArray();
			RecordStore s = RecordStore.openRecordStore(name, true);
			if (s.getNumRecords() == 0) {
				s.addRecord(data, 0, data.length);
			} else {
				s.setRecord(1, data, 0, data.length);
			}
			s.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
