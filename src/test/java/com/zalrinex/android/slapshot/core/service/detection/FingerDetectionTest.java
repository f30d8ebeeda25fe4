package com.zalrinex.android.slapshot.core.service.detection;

import static com.zalrinex.android.slapshot.testing.SyntheticPrints.*;
import static org.junit.Assert.*;

import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FingerDetectionProcess hands the fingers a capture is told are missing to the native detection
 * and keeps them in the meta (the capture tests detect with none missing).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerDetectionTest {

    @Test
    public void aMissingFingerIsLeftOut() {
        loadNatives();
        // a right slap (little to index) with the ring finger (type 4) missing
        SlapshotCharacteristics upright = SlapshotCharacteristics.getSlapshotCharacteristics(1, CaptureOrientation.UPRIGHT, CaptureOrientation.UPRIGHT);
        FingerDetectionProcessInput input = new FingerDetectionProcessInput(new SlapshotImage(sensorJpeg(slap()), DPI, upright), upright, SlapCaptureRoutineType.DEFAULT);
        input.setMissingFingerTypes(Collections.singletonList(4));
        SlapRecordFileMeta meta = new FingerDetectionProcess().DetectFingertips(input).getLocations();

        assertEquals(Arrays.asList("RLittle", "RMiddle", "RIndex"),
                meta.getFingertipLocations().stream().map(FingertipLocation::getFingerType).collect(Collectors.toList()));
        assertEquals(Collections.singletonList(4), meta.getMissingFingers());
    }
}
