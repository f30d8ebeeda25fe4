/*
 * Wraps a catalog calibration object, exposing its name and the model the routine compares by
 * reference.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import app.calibration.CalibrationObject;

public class CalibrationObjectVM
{
    private final CalibrationObject mModel;

    public CalibrationObjectVM(CalibrationObject model)
    {
        mModel = model;
    }


    public String getName()
    {
        return mModel.name;
    }


    public CalibrationObject getModel()
    {
        return mModel;
    }


}
