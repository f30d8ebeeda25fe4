/*
 * Declares the stored default DigitalLiftRecordFileMeta, read and replaced as one object.
 */
package com.zalrinex.android.slapshot.core.settings;

import com.zalrinex.android.slapshot.core.data.entities.DigitalLiftRecordFileMeta;

public interface IDigitalLiftSettings {

    DigitalLiftRecordFileMeta getDefaultLiftMeta();

    void setDefaultLiftMeta(DigitalLiftRecordFileMeta meta);

}
