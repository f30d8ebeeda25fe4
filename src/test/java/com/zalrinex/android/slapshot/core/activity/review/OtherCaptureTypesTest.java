/*
 * Runs the capture types other than the multi-finger slaps through a CaptureRun, which owns the
 * host, API engine, FakeCamera, callback and record. The single-finger and face tests start a
 * request, start the camera, wait for the matching review fragment and press accept, then read
 * what the record holds. The digital-lift test builds a type-3 CaptureRequest itself, places the
 * capture fragment in the container and watches the view model's close message rather than going
 * through review. setUp makes a new CaptureRun for each test and tearDown must close it.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.slapshot.api.capture.CaptureRequestType;
import com.zalrinex.android.slapshot.api.capture.FingerType;
import com.zalrinex.android.slapshot.api.capture.IFace;
import com.zalrinex.android.slapshot.core.activity.camera.FaceCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.BehindTheExpiryCheck;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequest;
import com.zalrinex.android.slapshot.core.camera.fake.FakeScene;
import com.zalrinex.android.slapshot.core.data.entities.DigitalLiftRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.FaceRecordFileMeta;
import com.zalrinex.android.slapshot.core.messages.FinishCaptureMsg;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.view.DigitalLiftSlapshotView;
import com.zalrinex.android.slapshot.core.vm.capture_session.DigitalLiftCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewFaceVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;
import com.zalrinex.android.slapshot.testing.CaptureRun;
import com.zalrinex.android.slapshot.testing.EngineHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.binding.CaptureControlsBinding;
import app.binding.ReviewImageBindingImpl;

/**
 * The other capture types, each on the camera stand-in behind the expiry check: a
 * single finger and a face, each run by the engine through capture, review and accept into the
 * record; a digital lift (capture type 3, which the SDK's request types do not offer) on the
 * engine's capture screen with its own view model, to the end of its capture.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherCaptureTypesTest {
    /**
     * Made fresh for each test; close() in tearDown releases what it set up.
     */
    private CaptureRun run;

    @Before
    public void setUp() throws Exception {
        run = new CaptureRun();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /**
     * Clicks the accept button of a review once it is shown and enabled, then waits for the engine
     * to report success.
     */
    private void accept(ReviewImageFragment review) throws InterruptedException {
        ReviewImageBindingImpl buttons = DataBindingUtil.getBinding(review.requireView());
        // Both checks are needed: a shown but disabled button would ignore the click.
        run.await("accept offered", () -> buttons.mboundView5.isShown() && buttons.mboundView5.isEnabled());
        buttons.mboundView5.performClick();
        // The callback stores each event as a string; "success" is added when the sequence
        // finishes.
        run.await("success", () -> run.callback.events.contains("success"));
    }

    @Test
    public void singleLeftIndexIsReviewedAndRecorded() throws Exception {
        // One finger at 600 dpi, turned 180 degrees to be upright.
        run.camera.scene.show(FakeScene.Subject.FINGER).placeAtDpi(600).uprightRotation(180);
        // An explicit finger type of LI (left index) is set for the single-finger request.
        run.start(run.api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.SingleFingerCapture)
                .setSingleFingerCaptureExplicitType(FingerType.LI).build());
        run.startCamera();

        ReviewSlapImageFragment review = run.await(ReviewSlapImageFragment.class);
        ReviewSlapVM vm = ViewModelProviders.of(run.host).get(ReviewSlapVM.class);
        // Waits until the review has found exactly one fingertip; a null list means detection has
        // not finished.
        run.await("the fingertip", () -> vm.getFingertipLocations().getValue() != null
                && vm.getFingertipLocations().getValue().size() == 1);
        accept(review);

        // The stored meta for record file type 28 is read back and must hold the one fingertip as
        // LIndex.
        SlapRecordFileMeta stored = (SlapRecordFileMeta) CaptureRun.storedMeta(run.record(), 28); // 28: left index
        assertEquals(1, stored.getFingertipLocations().size());
        assertEquals("LIndex", stored.getFingertipLocations().get(0).getFingerType());
    }

    @Test
    public void faceIsCapturedReviewedAndRecorded() throws Exception {
        // an administered face: portrait screen, back camera, a head about 0.7 m away
        run.camera.scene.show(FakeScene.Subject.FACE).placeAtDiopters(1.5f).uprightRotation(90);
        run.start(run.api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.Face).build());
        FaceCameraCaptureFragment capture = (FaceCameraCaptureFragment) run.startCamera();
        CaptureControlsBinding controls = DataBindingUtil.getBinding(capture.requireView());
        // The capture button is clicked only when the view model is no longer busy, because the
        // camera is ready then.
        run.await("camera ready", () -> !capture.mVm.busy.get());
        controls.captureButton.performClick();

        ReviewFaceImageFragment review = run.await(ReviewFaceImageFragment.class);
        ReviewFaceVM vm = ViewModelProviders.of(run.host).get(ReviewFaceVM.class);
        run.await("the face image", () -> vm.getImage().getValue() != null);
        // Height greater than width shows the face image is stored in portrait orientation.
        assertTrue(vm.getImage().getValue().getHeight() > vm.getImage().getValue().getWidth());
        accept(review);

        assertTrue(CaptureRun.storedMeta(run.record(), 4) instanceof FaceRecordFileMeta);
        // The first type-4 file in the record has content, so the image itself was written.
        assertTrue(run.record().getRecordFilesByType(4).get(0).getFile().length() > 0);

        // the identity exports with its face
        List<IFace> faces = run.api.exportCaptureIdentity(
                run.api.createNewExportCaptureRequestBuilder(run.callback.identity).build()).getFaces();
        assertEquals(1, faces.size());
        Bitmap face = faces.get(0).createBitmap();
        // The exported bitmap keeps the portrait shape of the review image.
        assertTrue(face.getHeight() > face.getWidth());
        // The sized createBitmap overload is given 200 and must return a bitmap too.
        assertNotNull(faces.get(0).createBitmap(200));
    }

    @Test
    public void digitalLiftIsCapturedWithItsOwnViewModel() throws Exception {
        // A lift subject at 700 dpi.
        run.camera.scene.show(FakeScene.Subject.LIFT).placeAtDpi(700);
        // as the engine opens a capture request: serialized into the capture screen's arguments
        CaptureRequest lift = new CaptureRequest(Bootstrapper.getBootstrapComponent().getRecordsDataRepository().newRecord(), 3);
        Bundle arguments = new Bundle();
        // The request is serialized into the arguments, where the capture fragment reads it.
        ExtrasHelper.writeSerializableToBundle(arguments, lift);
        SlapshotCameraCaptureFragment capture = new SlapshotCameraCaptureFragment();
        capture.setArguments(arguments);
        // Puts the fragment in the host's container, replacing whatever screen is there.
        run.host.getSupportFragmentManager().beginTransaction().replace(EngineHost.CONTAINER, capture).commit();
        assertTrue(run.screen() == capture);
        // For type 3 the fragment picks DigitalLiftCaptureSessionVM as its view model.
        assertTrue(capture.mVm instanceof DigitalLiftCaptureSessionVM);
        // The lift overlay view is present in the fragment's views.
        assertNotNull(find(capture.requireView(), DigitalLiftSlapshotView.class));

        List<FinishCaptureMsg> closed = new ArrayList<>();
        // Observes with the host's lifecycle, so each close message is added to the list while the
        // host is active.
        capture.mVm.closeMsg.observe(run.host, closed::add);
        // Starting the preview surface is what lets the camera run and the lift be captured.
        BehindTheExpiryCheck.surfaceAvailable(capture);
        // The wait ends when the first close message arrives.
        run.await("the lift captured", () -> !closed.isEmpty());

        // A validationError of 0 means the lift passed validation.
        assertEquals(0, closed.get(0).validationError);
        // The result's getLanriNix must return digital-lift meta.
        assertTrue(closed.get(0).captureResult.getLanriNix() instanceof DigitalLiftRecordFileMeta);
        assertTrue(new File(closed.get(0).captureResult.getCaptureRequest().getCaptureFileDestination()).length() > 0);
    }

    /**
     * The same depth-first search as in ThumbsCaptureScreenTest: v itself, then its children in
     * order; null when nothing matches.
     */
    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
