/*
 * Carries the options for exporting one capture, picked by its capture identity: scaling to 500
 * dpi, including slaps, limiting slap dimensions to 1600x1500, and an optional progress callback.
 * All values come in through the package-private constructor, called by
 * ExportCaptureRequestBuilder.build, and are only read back afterwards.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.IExportCaptureRequest;
import com.zalrinex.android.slapshot.api.capture.IExportProgressCallback;

public class ExportCaptureRequest implements IExportCaptureRequest {

    private ICaptureIdentity mCaptureIdentity;
    private boolean mScaleTo500dpi;
    private boolean mIncludeSlaps;
    private boolean mConstrainSlapDimensionsTo1600x1500;
    /**
     * May be null; ExportCaptureRequestBuilder leaves it null unless setProgressCallback is
     * called, so readers of getProgressCallback must handle having no callback.
     */
    private IExportProgressCallback mExportProgressCallback;

    ExportCaptureRequest(ICaptureIdentity captureIdentity, boolean scaleTo500dpi, boolean includeSlaps, boolean constrainSlapDimensionsTo1600x1500, IExportProgressCallback exportProgressCallback) {
        mCaptureIdentity = captureIdentity;
        mScaleTo500dpi = scaleTo500dpi;
        mIncludeSlaps = includeSlaps;
        mConstrainSlapDimensionsTo1600x1500 = constrainSlapDimensionsTo1600x1500;
        mExportProgressCallback = exportProgressCallback;
    }

    @Override
    public ICaptureIdentity getCaptureIdentity() {
        return mCaptureIdentity;
    }

    @Override
    public boolean getScaleTo500dpi() {
        return mScaleTo500dpi;
    }

    @Override
    public boolean getIncludeSlaps() {
        return mIncludeSlaps;
    }

    @Override
    public boolean getConstrainSlapDimensionsTo1600x1500() {
        return mConstrainSlapDimensionsTo1600x1500;
    }

    @Override
    public IExportProgressCallback getProgressCallback() {
        return mExportProgressCallback;
    }
}
