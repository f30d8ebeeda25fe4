/*
 * Builds ExportCaptureRequest objects for one capture identity fixed at construction, with chained
 * setters for the three export flags and the progress callback. build copies the current values
 * into a new request, so one builder can produce several requests that differ only in their
 * options.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.IExportCaptureRequest;
import com.zalrinex.android.slapshot.api.capture.IExportCaptureRequestBuilder;
import com.zalrinex.android.slapshot.api.capture.IExportProgressCallback;

public class ExportCaptureRequestBuilder implements IExportCaptureRequestBuilder {

    private ICaptureIdentity mCaptureIdentity;
    private boolean mScaleTo500dpi;
    private boolean mIncludeSlaps;
    private boolean mConstrainSlapDimensionsTo1600x1500;
    private IExportProgressCallback mExportProgressCallback;

    /**
     * Package-private, and the identity has no setter, so every request from this builder targets
     * the same capture. All three flags start true and no callback is set.
     */
    ExportCaptureRequestBuilder(ICaptureIdentity captureIdentity) {
        mCaptureIdentity = captureIdentity;
        mScaleTo500dpi = true;
        mIncludeSlaps = true;
        mConstrainSlapDimensionsTo1600x1500 = true;
        mExportProgressCallback = null;
    }

    @Override
    public IExportCaptureRequest build() {
       return new ExportCaptureRequest(mCaptureIdentity, mScaleTo500dpi, mIncludeSlaps, mConstrainSlapDimensionsTo1600x1500, mExportProgressCallback);
    }

    @Override
    public IExportCaptureRequestBuilder setScaleTo500dpi(boolean value) {
        mScaleTo500dpi = value;
        return this;
    }

    @Override
    public IExportCaptureRequestBuilder setIncludeSlaps(boolean value) {
        mIncludeSlaps = value;
        return this;
    }

    @Override
    public IExportCaptureRequestBuilder setConstrainSlapDimensionsTo1600x1500(boolean value) {
        mConstrainSlapDimensionsTo1600x1500 = value;
        return this;
    }

    /**
     * Passing null removes a callback set earlier.
     */
    @Override
    public IExportCaptureRequestBuilder setProgressCallback(IExportProgressCallback progressCallback) {
        mExportProgressCallback = progressCallback;
        return this;
    }
}
