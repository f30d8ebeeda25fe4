/*
 * Declares general app flags; getAllowEnroll is the only one without a setter here.
 */
package com.zalrinex.android.slapshot.core.settings;

public interface IGeneralSettings {

    boolean getAllowRecordClone();

    void setAllowRecordClone(boolean value);

    boolean getIsLocationOn();
    void setIsLocationOn(boolean value);

    boolean getShowResolution();
    void setShowResolution(boolean value);

    boolean getAllowEnroll();
}
