/*
 * Dagger module that hands out five capture-stage services built elsewhere and passed in through
 * the constructor. Each provider returns the stored object without creating anything, so every
 * injection of a type gets the same instance. The generated factories reject a null result, so a
 * null constructor argument fails only when that type is first requested.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcessFactory;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;
import com.zalrinex.android.slapshot.core.service.extraction.IFingerToAFISImageConverter;

import dagger.Module;
import dagger.Provides;

@Module
public class CaptureModule {
    private IFingerDetectionProcess mFingerDetectionProcess;
    private IFPImagingProcessFactory mFpImagingProcessFactory;
    private IFPQualityScorer mNFIQScorer;
    private ISlapValidationProcess mSlapValidationProcess;
    private IFingerToAFISImageConverter mFingerToAFISImageConverter;


    /**
     * Arguments are stored as given; none is checked for null here.
     */
    public CaptureModule(
    IFingerDetectionProcess fingerDetectionProcess, 
    IFPImagingProcessFactory fpImagingProcessFactory, 
    IFPQualityScorer nfiqScorer, 
    ISlapValidationProcess slapValidationProcess, 
    IFingerToAFISImageConverter fingerToAFISImageConverter) {

        mFingerDetectionProcess = fingerDetectionProcess;
        mFpImagingProcessFactory = fpImagingProcessFactory;
        mNFIQScorer = nfiqScorer;
        mSlapValidationProcess = slapValidationProcess;
        mFingerToAFISImageConverter = fingerToAFISImageConverter;
    }


    @Provides
    public IFingerDetectionProcess provideFingerDetectionProcess() {
        return mFingerDetectionProcess;
    }

    @Provides
    public IFingerToAFISImageConverter provideFingerToAFISImageConverter() {
        return mFingerToAFISImageConverter;
    }

    @Provides
    public IFPImagingProcessFactory provideFpImagingProcessFactory() {
        return mFpImagingProcessFactory;
    }

    /**
     * Returns the scorer passed in, which Bootstrapper sets to either NFIQScorer or a plugin
     * wrapper.
     */
    @Provides
    public IFPQualityScorer provideNFIQScorer() {
        return mNFIQScorer;
    }


    @Provides
    public ISlapValidationProcess provideSlapValidationProcess() {
        return mSlapValidationProcess;
    }

}
