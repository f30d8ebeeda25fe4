/*
 * Tests the thumbs-slap capture screen that the engine shows in an EngineHost container once a
 * calibration is saved. The @Before method stores a calibration, runs a thumbs request with review
 * in administered mode, dismisses the directions page and keeps the SlapshotCaptureSessionVM of
 * the capture fragment that follows. One test sets new detected locations on that view model and
 * checks that the thumbs overlay draws one path per location. The other runs QualityValidator on
 * two poor thumbs and passes its error to close, which must open the retake dialog. The view
 * model, engine and host are shared by each test and the tearDown that follows it.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureResult;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameValidationContext;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.QualityValidator;
import com.zalrinex.android.slapshot.core.service.detection.FPQualityBasedSlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.detection.FPQualityBasedSlapValidationProcessConfig;
import com.zalrinex.android.slapshot.core.service.extraction.FPQualityScore;
import com.zalrinex.android.slapshot.core.service.extraction.FPQualityScoreType;
import com.zalrinex.android.slapshot.core.view.ThumbsSlapshotView;
import com.zalrinex.android.slapshot.core.vm.capture_session.DetectedFPLocationVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.testing.EngineHost;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The thumbs capture screen the app runs (CaptureActivity: a thumbs request with review), opened
 * by the engine on a calibrated device. The camera never starts here (no preview surface under
 * Robolectric), so nothing reaches the expiry check in CaptureSession.Start; the tests drive what
 * lies behind it: new detected locations, and the end of a capture that failed quality validation.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbsCaptureScreenTest {
    /**
     * The activity that holds the engine's fragments in EngineHost.CONTAINER; it is the owner of
     * the view models looked up below.
     */
    private FragmentActivity host;
    private ISlapshotCaptureEngineUI engine;
    /**
     * The capture session view model shared by the capture fragment; tests change it to drive the
     * screen.
     */
    private SlapshotCaptureSessionVM vm;

    @Before
    public void openThumbsCapture() throws Exception {
        host = Robolectric.buildActivity(EngineHost.class).setup().get();
        // The UI engine tied to this host; tearDown destroys it.
        engine = EngineHost.engine(host);
        // ANDROID_ID gets a fixed value before the calibration is built from the host context.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // a saved calibration, as CalibrationCaptureSessionVM.save leaves it (any non-empty model)
        Bootstrapper.getBootstrapComponent().getCalibrationSettings().setCalibration(new Calibration(host, 2e-5f, 0.05f, 300f, 0.1f));
        ISlapshotCaptureEngine api = SlapshotCaptureSDK.getEngine();
        // The engine must report calibrated before the thumbs request runs; otherwise the test
        // stops here.
        assertTrue(api.getIsCalibrated());
        // The container overload puts the screens into the host's container rather than starting a
        // new activity.
        engine.runCaptureSequence(host, EngineHost.CONTAINER, api.createNewCaptureRequestSequenceBuilder()
                .addCaptureRequest(api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.ThumbsSlap).setReviewCapture(true).build())
                .setUserMode(UserMode.AdministeredCapture).build(), new EngineHost.Callback());
        // Idles so the directions fragment is added before its view model is dismissed.
        idle();
        ViewModelProviders.of(host).get(DirectionsVM.class).dismiss(); // thumbs directions page
        // Idles again so the dismiss takes effect and the capture fragment replaces the
        // directions.
        idle();
        Fragment capture = host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER);
        // The exact class is compared, so a subclass in the container would fail this check.
        assertEquals(SlapshotCameraCaptureFragment.class, capture.getClass());
        // Fetched from the host, so this is the same instance the capture fragment uses, as long
        // as the fragment also scopes it to the activity.
        vm = ViewModelProviders.of(host).get(SlapshotCaptureSessionVM.class);
    }

    @After
    public void tearDown() throws Exception {
        // A dialog left open by a test, such as the retake dialog, is dismissed before the engine
        // is destroyed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.dismiss();
        engine.destroy();
        // Clears the calibration saved in the @Before method so later tests see an uncalibrated
        // device.
        SlapshotCaptureSDK.getEngine().resetCalibration();
        idle();
    }

    @Test
    public void newDetectedThumbsAreRedrawnOnTheThumbsGuide() {
        // Searches the whole window because the overlay lies somewhere inside the capture
        // fragment's views.
        ThumbsSlapshotView thumbs = find(host.getWindow().getDecorView(), ThumbsSlapshotView.class);
        assertNotNull("thumbs overlay", thumbs);
        // No paths exist before any location is detected.
        assertEquals(0, thumbs.detectedFingerPaths.size());
        // Setting the observable field with two locations, one per thumb, makes the overlay
        // rebuild its paths from the new list.
        vm.detectedFingerLocations.set(Arrays.asList(
                new DetectedFPLocationVM(new FingertipLocation(1, 300, 500, 700, 1100, 500f, false), 2000, 1600, thumbs.getWidth(), thumbs.getHeight(), 1f),
                new DetectedFPLocationVM(new FingertipLocation(6, 1100, 520, 1500, 1120, 500f, false), 2000, 1600, thumbs.getWidth(), thumbs.getHeight(), 1f)));
        // The redraw runs on the main looper, so the count is checked only after idling.
        idle();
        // One path per detected location: two locations give two paths.
        assertEquals(2, thumbs.detectedFingerPaths.size());
    }

    @Test
    public void tooManyPoorThumbsOpensTheRetakeDialog() {
        // Slap meta for two thumbs, each added below with its quality score.
        SlapRecordFileMeta meta = new SlapRecordFileMeta("Thumbs", CaptureOrientation.UPRIGHT, CaptureOrientation.UPRIGHT, 2, "s1", "i1");
        for (FingertipLocation thumb : new FingertipLocation[]{
                new FingertipLocation(1, 300, 500, 700, 1100, 500f, false), new FingertipLocation(6, 1100, 520, 1500, 1120, 500f, false)}) {
            // Both thumbs score NFIQ 5, which is worse than the threshold of 4.
            thumb.setQualityScore(new FPQualityScore(FPQualityScoreType.NFIQ, 5));
            meta.AddFingertipLocation(thumb);
        }
        CapturedFrameValidationContext validation = new CapturedFrameValidationContext();
        // The validator reads the capture result from this context; the false flag is the third
        // constructor argument of CaptureResult.
        validation.captureResult = new CaptureResult(vm.getCaptureRequest(), meta, false);
        // the app's thresholds (CaptureActivity: quality 4, one good thumb of two), as Bootstrapper builds them
        int error = new QualityValidator(new FPQualityBasedSlapValidationProcess(new FPQualityBasedSlapValidationProcessConfig(4, 3, 1))).validate(validation);
        assertEquals(R.string.zalrinex_slapshot_review_slap_validation_error_too_many_poor_fps, error);

        // The validation error goes to close, which shows the retake prompt instead of finishing
        // the capture.
        vm.close(error, meta, true);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be an AppCompat AlertDialog so its buttons and message view can be read
        // below.
        assertTrue(dialog instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog yesNo = (androidx.appcompat.app.AlertDialog) dialog;
        // The positive button is labelled retake, not accept.
        assertEquals(host.getString(R.string.zalrinex_slapshot_retake), yesNo.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(host.getString(R.string.zalrinex_slapshot_review_slap_validation_error_prompt_retake),
                ((TextView) yesNo.findViewById(android.R.id.message)).getText().toString());
    }

    private static void idle() {
        // Runs every task queued on the main looper, including posted fragment transactions and
        // observer updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns v itself if it matches, else the first matching
     * descendant, else null.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
