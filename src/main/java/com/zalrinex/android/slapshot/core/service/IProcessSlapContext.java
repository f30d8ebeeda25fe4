/*
 * Names the record and record file a slap-processing run works on; Serializable so it can be
 * stored or passed on.
 */
package com.zalrinex.android.slapshot.core.service;

import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;

import java.io.Serializable;

public interface IProcessSlapContext extends Serializable {

	Record getRecord();
	RecordFile getRecordFile();
}
