/*
 * Records which record and record file a slap run targets, and serializes only their ids:
 * writeObject stores a version, the record key and the file id. readObject first injects
 * dataRepository through the bootstrap component, since the lookup needs it, then finds the record
 * by key and the file by id within that record.
 */
package com.zalrinex.android.slapshot.core.service;

import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.inject.Inject;

public class ProcessSlapContext implements IProcessSlapContext {
	@Inject
	public IRecordsDataRepository dataRepository;
	
	public ProcessSlapContext(Record record, RecordFile recordFile) {
		mRecord = record;
		mRecordFile = recordFile;
	}

	private static final int S_VERSION = 1;

	private void readObject(ObjectInputStream objStream)
	{
		try {

			Bootstrapper.getBootstrapComponent().inject(this);

			int version = objStream.readInt();
			int recordKey = objStream.readInt();
			mRecord = dataRepository.getRecord(recordKey);
			// The file id is read after the record key, matching writeObject's order; an
			// IOException at any step becomes a RuntimeException.
			mRecordFile = mRecord.getRecordFile(objStream.readInt());

		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	private void writeObject(ObjectOutputStream objStream)
	{
		try {

			objStream.writeInt(S_VERSION);
			objStream.writeInt(mRecord.getKey());
			objStream.writeInt(mRecordFile.getId());

		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Record getRecord() {
		return mRecord;
	}

	@Override
	public RecordFile getRecordFile() {
		return mRecordFile;
	}
	private Record mRecord;
	private RecordFile mRecordFile;
}
