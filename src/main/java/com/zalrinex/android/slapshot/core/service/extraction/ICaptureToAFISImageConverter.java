/*
 * Turns a stored Record and RecordFile into a list of AFIS images, using the given export
 * settings.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;

import java.util.List;

public interface ICaptureToAFISImageConverter
{
    List<IAFISImage> Convert(Record record, RecordFile recordFile, ICaptureToAFISImageConverterSettings settings);
}
