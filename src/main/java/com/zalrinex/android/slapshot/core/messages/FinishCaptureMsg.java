package com.zalrinex.android.slapshot.core.messages;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;

public class FinishCaptureMsg
{
    //region Fields

    final public ICaptureResult   captureResult;
    final public ICaptureRequest  captureRequest;
    /**
     * 0 means no validation error, which is what the one-argument constructor passes.
     */
    final public int              validationError;

    //endregion

    //region Constructors

    /**
     * Takes the capture request from the capture result
     *
     * @param captureResult
     * @param validationError
     */
    public FinishCaptureMsg( ICaptureResult captureResult, int validationError )
    {
        this.captureResult = captureResult;
        // captureResult must not be null. The request is read once here and is not refreshed
        // later.
        this.captureRequest = captureResult.getCaptureRequest();
        this.validationError = validationError;
    }

    /**
     * Uses no validation error
     *
     * @param captureResult
     */
    public FinishCaptureMsg( ICaptureResult captureResult )
    {
        this( captureResult, 0 );
    }

    //endregion
}
