/*
 * Decides whether a slap capture's detected fingertips are numerous enough and of good enough
 * quality. The expected finger count and the required good fingers come from the capture type and
 * the config. The number of allowed bad fingers stays fixed, so each missing finger lowers the
 * number of good fingers still required. Every detected fingertip must carry a quality score,
 * which is judged against the config's scoreThreshold.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScore;

import java.util.List;

public class FPQualityBasedSlapValidationProcess implements ISlapValidationProcess {

    private FPQualityBasedSlapValidationProcessConfig mConfig;

    public FPQualityBasedSlapValidationProcess(FPQualityBasedSlapValidationProcessConfig config) {
        mConfig = config;
    }

    @Override
    public int getFpQualityThreshold() {
        return mConfig.scoreThreshold;
    }

    @Override
    public SlapValidationResult validate(SlapRecordFileMeta recordFileMeta) {
        if (recordFileMeta == null) {
            return new SlapValidationResult(SlapValidationError.Null);
        }

        List<FingertipLocation> fingerLocations = recordFileMeta.getFingertipLocations();
        int captureType = recordFileMeta.getCaptureType();

        int maxFingers;
        int goodFingers;
        // Capture types 0 and 1 share the four-finger settings and 2 uses the two-finger settings.
        // Any other type expects one finger, and that finger must be good.
        switch (captureType) {
            case 0:
                maxFingers = 4;
                goodFingers = mConfig.reqNumOfGoodFingers4Slap;
                break;
            case 1:
                maxFingers = 4;
                goodFingers = mConfig.reqNumOfGoodFingers4Slap;
                break;
            case 2:
                maxFingers = 2;
                goodFingers = mConfig.reqNumOfGoodFingers2Slap;
                break;
            default:
                maxFingers = 1;
                goodFingers = 1;
        }

        int badFingers = maxFingers - goodFingers;

        // Example: a four-finger type requiring 3 good fingers, with one finger missing, gives
        // badFingers 1, detected 3 and required 2. If required falls to zero or below, the quality
        // check cannot fail.
        int numberOfSuccessfullyDetectedFingers = maxFingers - recordFileMeta.getMissingFingers().size();
        int requiredGoodFingers = numberOfSuccessfullyDetectedFingers - badFingers;

        // The located fingertips must match the expected count exactly; both more and fewer are
        // rejected.
        boolean numberOfDetectedFingersIsAccurate = fingerLocations.size() == numberOfSuccessfullyDetectedFingers;

        if (!numberOfDetectedFingersIsAccurate) {
            return new SlapValidationResult(SlapValidationError.NotEnoughDetectedFps);
        }

        int goodFps = 0;

        int threshold = mConfig.scoreThreshold;
        for (FingertipLocation location : fingerLocations) {
            IFPQualityScore qualityScore = location.getQualityScore();
            // A missing score aborts the whole validation instead of counting that finger as bad.
            if (qualityScore == null) {
                return new SlapValidationResult(SlapValidationError.NotAllQualityScoresExist);
            }

            if (qualityScore.getIsGoodQuality(threshold)) {
                goodFps++;
            }
        }

        if (goodFps < requiredGoodFingers) {
            return new SlapValidationResult(SlapValidationError.NotEnoughGoodFps, numberOfSuccessfullyDetectedFingers - goodFps);
        }

        // Success and NotEnoughGoodFps both report how many detected fingers were not good.
        return new SlapValidationResult(numberOfSuccessfullyDetectedFingers - goodFps);
    }

}
