/*
 * Receives status messages about records, their export progress and short text notices.
 */
package com.zalrinex.android.slapshot.core.service;

import com.zalrinex.android.slapshot.core.data.entities.Record;

public interface INotificationService {
	void DismissRecordNotification(Record record);
	void NotifyLow(String text);
	void NotifyLowLong(String text);
	void NotifyRecordStatus(Record record);
	void NotifyRecordsExportStatus(int totalRecords, int remaining);
}
