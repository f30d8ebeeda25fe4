/*
 * Implements INotificationService with empty methods, so callers can hold a notification service
 * whose every call does nothing.
 */
package com.zalrinex.android.slapshot.core.service;

import com.zalrinex.android.slapshot.core.data.entities.Record;

public class MockNotificationService implements INotificationService {

	@Override
	public void DismissRecordNotification(Record record) {
	}

	@Override
	public void NotifyLow(String text) {
	}

	@Override
	public void NotifyLowLong(String text) {
	}

	@Override
	public void NotifyRecordStatus(Record record) {
	}

	@Override
	public void NotifyRecordsExportStatus(int totalRecords, int remaining) {
	}

}
