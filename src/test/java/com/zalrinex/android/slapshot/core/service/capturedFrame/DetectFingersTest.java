package com.zalrinex.android.slapshot.core.service.capturedFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.slapshot.api.capture.CaptureRequestType;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI;
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK;
import com.zalrinex.android.slapshot.api.capture.UserMode;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CapturedFrame;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.service.detection.FingerDetectionProcess;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.testing.EngineHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import app.camera.CaptureParams;

/**
 * Fingertip detection after a capture (DetectFingersProcess) as frame validation and review run
 * it, on a thumbs capture without review (its validation detects the fingers). The request's
 * capture file is not there, so detection reports an error, as for an image that cannot be read.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectFingersTest {
    private ISlapshotCaptureEngineUI engine;
    private SlapshotCaptureSessionVM vm;
    private ICaptureRequest thumbs;

    @Before
    public void openThumbsCapture() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(EngineHost.class).setup().get();
        engine = EngineHost.engine(host);
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        Bootstrapper.getBootstrapComponent().getCalibrationSettings().setCalibration(new Calibration(host, 0f, 90f, 0f, 10f));
        ISlapshotCaptureEngine api = SlapshotCaptureSDK.getEngine();
        engine.runCaptureSequence(host, EngineHost.CONTAINER, api.createNewCaptureRequestSequenceBuilder()
                .addCaptureRequest(api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.ThumbsSlap).setReviewCapture(false).build())
                .setUserMode(UserMode.AdministeredCapture).build(), new EngineHost.Callback());
        idle();
        ViewModelProviders.of(host).get(DirectionsVM.class).dismiss();
        idle();
        vm = ViewModelProviders.of(host).get(SlapshotCaptureSessionVM.class);
        thumbs = vm.getCaptureRequest();
        assertFalse(new File(thumbs.getCaptureFileDestination()).exists());
    }

    @After
    public void tearDown() throws Exception {
        engine.destroy();
        SlapshotCaptureSDK.getEngine().resetCalibration();
        idle();
    }

    /** A detection error keeps the frame's meta, which then fails the finger check. */
    @Test
    public void aDetectionErrorKeepsTheMetaAndTheFrameFails() throws Exception {
        SlapRecordFileMeta meta = new SlapRecordFileMeta("Thumbs", CaptureOrientation.UPRIGHT, CaptureOrientation.UPRIGHT, 2, "s1", "i1");
        CapturedFrameValidationContext context = new CapturedFrameValidationContext();
        context.capturedFrame = new CapturedFrame(null, new CaptureParams(6f, null, TorchState.TORCH_OFF), 6f, 1, 0, 0);
        context.captureResult = new CaptureResult(thumbs, meta, true);

        int error = validators().create(thumbs).validate(context);

        assertSame(meta, context.captureResult.getLanriNix());
        assertEquals(R.string.zalrinex_slapshot_review_slap_validation_error_finger_detection_fail, error);
    }

    /** Without a meta (review of a result that has none) detection runs and the meta stays missing on error. */
    @Test
    public void detectionWithoutAMetaDoesNotDereferenceIt() {
        SlapshotImage image = new SlapshotImage(thumbs.getCaptureFileDestination(), null, thumbs.getLanriNix());
        assertNull(DetectFingersProcess.detect(null, image, new CaptureResult(thumbs, null, true), new FingerDetectionProcess()));
    }

    /** The engine's validator factory, as the capture view model holds it. */
    private ICapturedFrameValidatorFactory validators() throws Exception {
        Field field = CaptureSessionVM.class.getDeclaredField("mCapturedFrameValidatorFactory");
        field.setAccessible(true);
        return (ICapturedFrameValidatorFactory) field.get(vm);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
