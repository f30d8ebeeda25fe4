/*
 * Tests the decisions a left-slap review offers and what each one leaves in the record. Each test
 * starts a left-slap request through CaptureRun, starts the camera and then waits for either the
 * no-preview review or a quality dialog. Reject must delete the captured file and bring back a new
 * capture fragment. With finger quality enforced, the blurred slap can only be retried, and the
 * poor file stays in the record. Without review, two retakes are offered before an override to
 * accept. enforceFingerQuality must run before start so the engine is configured and the camera
 * blurred before capture begins.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.slapshot.api.capture.CaptureEngineMode;
import com.zalrinex.android.slapshot.api.capture.CaptureRequestType;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.camera.BehindTheExpiryCheck;
import com.zalrinex.android.slapshot.core.camera.fake.FakeScene;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;
import com.zalrinex.android.slapshot.testing.CaptureRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.binding.ReviewSlapNoPreviewBindingImpl;

/**
 * The review's decisions after a left slap is captured on the camera stand-in (behind the expiry
 * check): reject on the review (here the review without the image) leads back to capture; with
 * finger quality enforced (an SDK setting), a blurred slap's review offers retry, which keeps the
 * result and leads back to capture for a retake; and a blurred slap captured without review fails
 * quality validation, the engine offers a retake, and after the configured retries (2) it offers
 * to accept the poor slap anyway.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewDecisionsTest {
    /**
     * A new CaptureRun for each test; its camera scene is set in setUp before any capture starts.
     */
    private CaptureRun run;

    @Before
    public void setUp() throws Exception {
        run = new CaptureRun();
        // an administered slap is filmed upside down (subject UPSIDEDOWN on a CC90 screen)
        run.camera.scene.show(FakeScene.Subject.LEFT_SLAP).placeAtDpi(550).uprightRotation(180);
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /** The engine configured as the app does, with finger quality enforced. */
    private void enforceFingerQuality() throws Exception {
        // Settings passed to the engine: administered mode, 2 slap retries, quality threshold 4, 3
        // of 4 fingers or 1 of 2 needed, and finger validation enforced on review.
        run.api.configure(run.api.createNewCaptureEngineConfigBuilder()
                .setMode(CaptureEngineMode.AdministeredCapture)
                .setNumberOfRetriesForSlapCapture(2)
                .setInclusiveFingerprintQualityThreshold(4)
                .setNumberOfValidFingersRequiredToAccept4Slap(3)
                .setNumberOfValidFingersRequiredToAccept2Slap(1)
                .setEnforceFingerValidationOnReview(true)
                .setAllowFingerPositionAndSizeEditing(true)
                .setAllowCaptureInitByTap(false)
                .setEnforceFingerSpreadingForSlapCapture(false)
                .build());
        // a soft lens: the fingers are found and focused, their ridges score NFIQ 5
        run.camera.focusedBlurSigma = 6f;
    }

    /**
     * Waits for the no-preview review to be ready (not busy, fingertips found) and returns its
     * binding.
     */
    private ReviewSlapNoPreviewBindingImpl noPreviewReview() throws InterruptedException {
        ReviewSlapImageNoPreviewFragment review = run.await(ReviewSlapImageNoPreviewFragment.class);
        ReviewSlapVM vm = ViewModelProviders.of(run.host).get(ReviewSlapVM.class);
        // A null fingertip list means detection on the capture has not finished.
        run.await("the review ready", () -> !vm.busy.get() && vm.getFingertipLocations().getValue() != null);
        return DataBindingUtil.getBinding(review.requireView());
    }

    @Test
    public void rejectLeadsBackToCapture() throws Exception {
        // With the image hidden, the review uses the no-preview fragment awaited below.
        run.start(run.api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.LeftSlap)
                .setShowCaptureImageInReview(false).build());
        SlapshotCameraCaptureFragment first = (SlapshotCameraCaptureFragment) run.startCamera();
        ReviewSlapNoPreviewBindingImpl review = noPreviewReview();
        // The file is taken from the first fragment's request so it can be checked again after
        // reject.
        File captured = new File(first.mCaptureRequest.getCaptureFileDestination());
        assertTrue(captured.exists());
        run.await("reject offered", () -> review.rejectButton.isShown());

        review.rejectButton.performClick();

        // The next capture fragment is a new instance, not the first one shown again.
        SlapshotCameraCaptureFragment again = run.await(SlapshotCameraCaptureFragment.class);
        assertNotSame(first, again);
        // Reject removes the captured image from disk.
        assertFalse("the rejected capture is deleted", captured.exists());
        // The new fragment needs its own surface event before its camera starts.
        BehindTheExpiryCheck.surfaceAvailable(again);
        noPreviewReview(); // and it captures again
        // No callback events yet, because the sequence is still running.
        assertTrue(run.callback.events.isEmpty());
    }

    @Test
    public void retryKeepsThePoorSlapAndLeadsBackToCapture() throws Exception {
        enforceFingerQuality();
        run.start(run.api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.LeftSlap)
                .setShowCaptureImageInReview(false).build());
        SlapshotCameraCaptureFragment first = (SlapshotCameraCaptureFragment) run.startCamera();
        ReviewSlapNoPreviewBindingImpl review = noPreviewReview();
        // Quality is enforced and the slap is blurred, so retry is shown and accept is hidden.
        run.await("retry offered", () -> review.retryButton.isShown());
        assertFalse(review.acceptButton.isShown());

        review.retryButton.performClick();

        assertNotSame(first, run.await(SlapshotCameraCaptureFragment.class));
        Record record = first.mCaptureRequest.getRecord();
        // One file of type 0 stays in the record after retry, so the poor slap is not deleted.
        assertEquals("the poor slap is kept", 1, record.getRecordFilesByType(0).size());
        assertTrue(run.callback.events.isEmpty());
    }

    @Test
    public void poorQualityOffersRetakesThenTheOverride() throws Exception {
        enforceFingerQuality();
        // Without review, validation runs right after capture and its failure opens the quality
        // dialog.
        run.start(run.api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.LeftSlap)
                .setReviewCapture(false).build());
        SlapshotCameraCaptureFragment capture = (SlapshotCameraCaptureFragment) run.startCamera();
        // Taken from the first fragment; the later fragments are expected to write to the same
        // record.
        Record record = capture.mCaptureRequest.getRecord();

        // Two passes, one for each configured retry: each shows retake, clicks it and starts the
        // new capture fragment.
        for (int retake = 0; retake < 2; retake++) {
            AlertDialog dialog = awaitQualityDialog();
            assertEquals(run.host.getString(R.string.zalrinex_slapshot_retake), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            BehindTheExpiryCheck.surfaceAvailable(run.await(SlapshotCameraCaptureFragment.class));
            // Each retake keeps the last poor slap: one file after the first pass, two after the
            // second.
            assertEquals("the poor slap is kept", retake + 1, record.getRecordFilesByType(0).size());
        }

        // After the 2 retries are used up, the dialog offers accept in place of retake.
        AlertDialog override = awaitQualityDialog();
        assertEquals(run.host.getString(R.string.zalrinex_slapshot_accept), override.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(run.host.getString(R.string.zalrinex_slapshot_review_slap_validation_error_accept_override),
                ((TextView) override.findViewById(android.R.id.message)).getText().toString());
        override.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.await("success", () -> run.callback.events.contains("success"));
        // Accepting the third capture adds its file to the two kept ones, giving 3.
        assertEquals(3, run.record().getRecordFilesByType(0).size());
    }

    /**
     * Waits until an AppCompat AlertDialog is showing and checks that its title is the
     * too-many-poor message.
     */
    private AlertDialog awaitQualityDialog() throws InterruptedException {
        // The latest dialog may still be a dismissed one from a previous pass, so isShowing is
        // required too.
        run.await("the quality dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(run.host.getString(R.string.zalrinex_slapshot_review_slap_validation_error_too_many_poor_fps),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }
}
