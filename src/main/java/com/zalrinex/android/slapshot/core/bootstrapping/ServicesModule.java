/*
 * Dagger module exposing four caller-supplied services: a liveness detector, a task factory, and
 * factories for captured-frame services and validators. Each provider returns the instance given
 * to the constructor, so everything injected from this module is one shared object per binding
 * rather than a new one per injection site.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.core.async.ITaskFactory;

import dagger.Provides;

/**
 *
 * Dagger Module for services
 *
 */

@dagger.Module
public class ServicesModule {

    /**
     * Final, so the four bindings cannot change after construction.
     */
    private final IFPLivenessDetector mFpLivenessDetector;
    private final ITaskFactory mTaskFactory;
    private final ICapturedFrameServiceFactory mCapturedFrameServiceFactory;
    private final ICapturedFrameValidatorFactory mCapturedFrameValidatorFactory;

    /**
     * Arguments are stored unchecked; a null one is rejected only when its binding is requested,
     * by that factory's NullPointerException.
     */
    public ServicesModule(IFPLivenessDetector fpLivenessDetector, ITaskFactory taskFactory, ICapturedFrameServiceFactory capturedFrameServiceFactory, ICapturedFrameValidatorFactory capturedFrameValidatorFactory) {
        mFpLivenessDetector = fpLivenessDetector;
        mTaskFactory = taskFactory;
        mCapturedFrameServiceFactory = capturedFrameServiceFactory;
        mCapturedFrameValidatorFactory = capturedFrameValidatorFactory;
    }

    @Provides
    public IFPLivenessDetector provideFpLivenessDetector() {
        return mFpLivenessDetector;
    }

    @Provides
    public ITaskFactory provideTaskFactory() {
        return mTaskFactory;
    }

    @Provides
    public ICapturedFrameServiceFactory provideCapturedFrameServiceFactory() {
        return mCapturedFrameServiceFactory;
    }

    @Provides
    public ICapturedFrameValidatorFactory provideCapturedFrameValidatorFactory() {
        return mCapturedFrameValidatorFactory;
    }
}
