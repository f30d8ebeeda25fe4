/*
 * Robolectric end-to-end tests of CaptureActivity's thumbs capture. They run on a FakeCamera that
 * films a scene placed at a chosen dpi, with the engine calibrated to that camera's optics. Each
 * capture starts the activity, passes the directions, signals the camera surface, waits for the
 * review screen, accepts it and waits until the activity finishes, after which the app has stored
 * the capture as a card in DataManager. Results are checked through those cards, logged analytics
 * events and the engine's own capture identities and exports. Teardown uninstalls the camera,
 * resets calibration and empties the cards again so none of this carries into the next test.
 */
package com.nortatec.slapshotpilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.nortatec.slapshotpilot.ui.transactionCard.CaptureGroup;
import com.nortatec.slapshotpilot.ui.transactionCard.FingerprintCard;
import com.zalrinex.android.slapshot.api.capture.FingerType;
import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.IFingerprint;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.review.ReviewSlapImageFragment;
import com.zalrinex.android.slapshot.core.camera.BehindTheExpiryCheck;
import com.zalrinex.android.slapshot.core.camera.fake.FakeCamera;
import com.zalrinex.android.slapshot.core.camera.fake.FakeScene;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.binding.ReviewImageBindingImpl;
import app.calibration.CalibrateCameraCaptureRoutine;
import unnamed.DataManager;

/**
 * Behind the expiry check: the app's thumbs capture (CaptureActivity: a thumbs
 * request with review) on a calibrated device, the camera stand-in filming two thumbs; review,
 * accept, the app's export of the two thumbs, and its card.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbsCaptureTest {
    /**
     * The dpi at which the thumbs are placed in front of the camera. Exported thumbs must land
     * within 5 percent of it, for example 550 ± 27.5 dpi.
     */
    private static final float THUMBS_DPI = 550;
    private FakeCamera camera;
    private ISlapshotCaptureEngine engine;

    @Before
    public void device() throws Exception {
        camera = FakeCamera.install();
        // The camera delivers a new frame every 5 ms of idled looper time.
        camera.frameIntervalMs = 5;
        TestDevice.grantCameraAndBackCamera();
        // The calibration matches the camera's optics, so the dpi the engine measures agrees with
        // the dpi the scene is placed at.
        engine = TestDevice.calibratedEngine(camera);
        camera.scene.show(FakeScene.Subject.THUMBS).placeAtDpi(THUMBS_DPI);
        // Starts with no cards so each test can count exactly the cards its own capture adds.
        DataManager.INSTANCE.updateFingerprints(Collections.emptyList());
    }

    @After
    public void tearDown() throws Exception {
        camera.uninstall();
        TestDevice.engine().resetCalibration();
        DataManager.INSTANCE.updateFingerprints(Collections.emptyList());
        // Drains main-looper work left over from the capture so it does not run during the next
        // test.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns whatever fragment fills the capture container at that moment. It returns null once
     * the sequence has ended and removed it, which acceptReviewAndFinish waits for. Each call also
     * advances the looper, so polling it moves the capture along.
     */
    private static Fragment screen(CaptureActivity activity) {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // a frame: bindings run
        return activity.getSupportFragmentManager().findFragmentById(R.id.capture_layout);
    }

    /** Past the thumbs directions (shown once) to the camera screen. */
    private static Fragment cameraScreen(CaptureActivity activity) {
        // The thumbs directions can be skipped on later captures. When they are shown, they are
        // dismissed through the activity-scoped DirectionsVM rather than by a view click.
        if (screen(activity) instanceof DirectionsFragment) {
            ViewModelProviders.of(activity).get(DirectionsVM.class).dismiss();
        }
        Fragment camera = screen(activity);
        // Fails fast if some other screen, such as calibration, comes up instead of the camera
        // screen.
        assertTrue(camera instanceof SlapshotCameraCaptureFragment);
        return camera;
    }

    private static void startCamera(CaptureActivity activity) {
        // The capture screen waits for its preview surface, and this helper signals that the
        // surface is available so the camera opens.
        BehindTheExpiryCheck.surfaceAvailable(cameraScreen(activity));
    }

    /**
     * The capture runs to its review, which shows both thumbs with their quality; the user accepts
     * (the check button); the engine hands control back and the app exports, saves and finishes.
     */
    private static void acceptReviewAndFinish(CaptureActivity activity) throws InterruptedException {
        // Polls until the review fragment is on screen. The label names the wait and the number
        // sets its limit.
        BehindTheExpiryCheck.idleUntil("review", 60_000, () -> screen(activity) instanceof ReviewSlapImageFragment);
        // The activity-scoped ReviewSlapVM, whose fingertip locations are watched until scoring is
        // done.
        ReviewSlapVM vm = ViewModelProviders.of(activity).get(ReviewSlapVM.class);
        BehindTheExpiryCheck.idleUntil("both thumbs scored", 30_000, () -> {
            // Calling screen() here also idles the looper 10 ms on each check, which moves the
            // scoring along. A null screen yields no list and so fails the check.
            List<FingertipLocationVM> thumbs = screen(activity) == null ? null : vm.getFingertipLocations().getValue();
            // Accepts only once exactly two fingertips are located and each has a quality score.
            return thumbs != null && thumbs.size() == 2 && thumbs.stream().allMatch(t -> t.getModel().getQualityScore() != null);
        });
        // Reaches the view through the generated binding implementation, because data binding
        // gives views without an id fields named mboundViewN that cannot be looked up by id.
        ReviewImageBindingImpl review = DataBindingUtil.getBinding(screen(activity).requireView());
        assertEquals(View.VISIBLE, review.mboundView5.getVisibility());
        review.mboundView5.performClick();
        // The sequence ends when the capture fragment is removed. Only after that point is the
        // activity expected to have saved and to be finishing.
        BehindTheExpiryCheck.idleUntil("the sequence's end", 30_000, () -> screen(activity) == null);
        assertTrue("the app saved the capture and finished", activity.isFinishing());
    }

    /**
     * Reads the last published card list directly, without observing it.
     */
    private static List<FingerprintCard> cards() {
        return DataManager.INSTANCE.getFingerprintCards().getValue();
    }

    private static void assertTwoThumbs(CaptureGroup group) {
        assertNotNull("left thumb", group.getFinger1());
        assertNotNull("right thumb", group.getFinger2());
        // Thumbs captured by the app's own camera carry this device type, the same string the
        // prints list fixture gives its camera groups.
        assertEquals("SLAPSHOT", group.getDeviceType());
    }

    private static boolean analyticsLogged(String event) {
        // Matches the line the analytics library logs under this tag. The event name must be
        // followed by a space, so an event whose name only begins with the same text does not
        // match.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("logEvent: " + event + " "));
    }

    private Set<String> identities() throws Exception {
        // Ids of every identity the engine holds. Taken before a capture so the new identity can
        // be found by difference afterwards.
        return engine.getAllCaptureIdentities().stream().map(ICaptureIdentity::getId).collect(Collectors.toSet());
    }

    private ICaptureIdentity newIdentity(Set<String> before) throws Exception {
        List<ICaptureIdentity> added = new ArrayList<>(engine.getAllCaptureIdentities());
        // Drops the identities that were already there, and exactly one must remain. For example,
        // ids {a, b} before and {a, b, c} after leave c.
        added.removeIf(i -> before.contains(i.getId()));
        assertEquals(1, added.size());
        return added.get(0);
    }

    private List<IFingerprint> export(ICaptureIdentity identity, boolean constrain, boolean slaps, boolean at500) throws Exception {
        // Each flag sets one builder option: constrain slaps to 1600x1500, include slap images, or
        // scale to 500 dpi. The tests export the same identity with different combinations.
        return engine.exportCaptureIdentity(engine.createNewExportCaptureRequestBuilder(identity)
                .setConstrainSlapDimensionsTo1600x1500(constrain).setIncludeSlaps(slaps).setScaleTo500dpi(at500).build()).getFingerprints();
    }

    private static Map<FingerType, IFingerprint> byType(List<IFingerprint> fingerprints) {
        // toMap throws IllegalStateException on a duplicate finger type, so building the map also
        // checks that each type appears only once.
        return fingerprints.stream().collect(Collectors.toMap(IFingerprint::getFingerType, f -> f));
    }

    @Test
    public void capturedThumbsAreExportedAsANewCard() throws Exception {
        Set<String> before = identities();
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        startCamera(activity);
        acceptReviewAndFinish(activity);

        assertTrue("capture_successful logged", analyticsLogged("capture_successful"));
        // A capture started without a link id makes one new card holding one group.
        assertEquals(1, cards().size());
        assertEquals(1, cards().get(0).getCaptureGroups().size());
        CaptureGroup group = cards().get(0).getCaptureGroups().get(0);
        assertTwoThumbs(group);

        // what the app exported: the two thumbs as images, each with a quality score
        List<IFingerprint> thumbs = export(newIdentity(before), false, false, false);
        assertEquals(new HashSet<>(Arrays.asList(FingerType.LT, FingerType.RT)),
                thumbs.stream().map(IFingerprint::getFingerType).collect(Collectors.toSet()));
        for (IFingerprint thumb : thumbs) {
            // The allowed delta is 5 percent of 550, which is 27.5 dpi, so any value from 522.5 to
            // 577.5 passes.
            assertEquals(THUMBS_DPI, thumb.getDpi(), THUMBS_DPI * 0.05f);
            assertNotNull(thumb.getQualityScore());
            // Each thumb's quality must be no lower than the minimum of its score scale.
            assertTrue(thumb.getQualityScore().getQuality() >= thumb.getQualityScore().getScoreMin());
        }
        // The card's two bitmaps must have the exported widths. They are compared as sets, so the
        // order of the thumbs does not matter.
        assertEquals(thumbs.stream().map(t -> t.createBitmap().getWidth()).collect(Collectors.toSet()),
                new HashSet<>(Arrays.asList(group.getFinger1().getWidth(), group.getFinger2().getWidth())));
    }

    /** On an uncalibrated device one CaptureActivity calibrates, then captures the thumbs. */
    @Test
    public void uncalibratedDeviceIsCalibratedThenItsThumbsBecomeACard() throws Exception {
        // Clears the calibration that setup stored, so this CaptureActivity has to calibrate
        // before it can capture.
        engine.resetCalibration();
        // Calibration films a coin, which the scene shows at 600 dpi until a calibration step asks
        // for another size.
        camera.scene.show(FakeScene.Subject.COIN).placeAtDpi(600);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ViewModelProviders.of(activity).get(DirectionsVM.class).dismiss(); // the calibration directions
        // After the calibration directions, the container holds the calibration camera screen,
        // which also needs its surface signalled.
        CalibrateCameraCaptureFragment calibrate = (CalibrateCameraCaptureFragment) screen(activity);
        BehindTheExpiryCheck.surfaceAvailable(calibrate);
        // The routine is read directly from the screen's view model to follow which coin and which
        // step the calibration is on.
        CalibrateCameraCaptureRoutine routine = (CalibrateCameraCaptureRoutine) calibrate.mVm.mCameraCaptureRoutine;
        // the user holds the coin chosen in the spinner where each step asks for it
        BehindTheExpiryCheck.idleUntil("the thumbs directions", 120_000, () -> {
            // This is re-applied on every poll because the coin or step can change between polls.
            // Before a coin is chosen, the scene keeps its previous diameter.
            if (routine.getCalibrationObject() != null) camera.scene.coinDiameterMm(routine.getCalibrationObject().diameterMm);
            // Moves the coin to the dpi the current step targets, so each step films the size it
            // asks for.
            if (routine.getCurrentStep() != null) camera.scene.placeAtDpi(routine.getCurrentStep().targetDpi);
            // Calibration counts as finished when the thumbs directions appear. Each poll through
            // screen() also advances the looper.
            return screen(activity) instanceof DirectionsFragment;
        });
        assertTrue(engine.getIsCalibrated());

        // The same activity goes on from calibration to capture, so only the scene changes back to
        // thumbs.
        camera.scene.show(FakeScene.Subject.THUMBS).placeAtDpi(THUMBS_DPI);
        startCamera(activity);
        acceptReviewAndFinish(activity);
        assertEquals(1, cards().size());
        assertTwoThumbs(cards().get(0).getCaptureGroups().get(0));
    }

    @Test
    public void captureWithALinkIdAddsAGroupToThatCard() throws Exception {
        // An earlier group with no images and no state. It must survive unchanged when the new
        // capture is added.
        CaptureGroup earlier = new CaptureGroup(null, null, "TID1", "SLAPSHOT", null);
        DataManager.INSTANCE.updateFingerprints(Collections.singletonList(
                new FingerprintCard("LID1", new ArrayList<>(Collections.singletonList(earlier)))));
        // The linkID extra chooses the card the capture joins. The prints list's add button puts
        // the same extra on its intent.
        Intent addToCard = new Intent(TestDevice.app(), CaptureActivity.class).putExtra("linkID", "LID1");
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, addToCard).setup().get();
        startCamera(activity);
        acceptReviewAndFinish(activity);

        assertEquals(1, cards().size());
        List<CaptureGroup> groups = cards().get(0).getCaptureGroups();
        assertEquals(2, groups.size());
        // The earlier group stays first and equal to what was published, and the new group is
        // appended after it.
        assertEquals(earlier, groups.get(0));
        assertTwoThumbs(groups.get(1));
    }

    /**
     * Recreated while the capture sequence shows its camera screen, the app
     * restores the engine, and the finished capture is saved as a card (not taken for a
     * calibration). Recreated before its camera starts: a recreated screen whose camera had started
     * opens it again on resume, through the expiry check.
     */
    @Test
    public void recreatedDuringCaptureTheFinishedCaptureBecomesACard() throws Exception {
        // Built through the controller so the same activity can be recreated in the middle of the
        // sequence.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        // Gets past the directions to the camera screen but does not signal its surface, so the
        // recreation happens before the camera has started.
        cameraScreen(controller.get());
        // Recreation must bring back the camera screen, and startCamera then finds it on the new
        // activity instance.
        controller.recreate();
        CaptureActivity activity = controller.get();
        startCamera(activity);
        acceptReviewAndFinish(activity);

        assertEquals(1, cards().size());
        assertTwoThumbs(cards().get(0).getCaptureGroups().get(0));
        // The success event is also logged when the capture finishes on the recreated activity.
        assertTrue(analyticsLogged("capture_successful"));
    }

    /** The export options change what comes out of a captured record. */
    @Test
    public void exportOptionsConstrainAddTheSlapAndScaleTo500Dpi() throws Exception {
        // One capture is made, and its identity is then exported four different ways.
        Set<String> before = identities();
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        startCamera(activity);
        acceptReviewAndFinish(activity);
        ICaptureIdentity captured = newIdentity(before);

        Map<FingerType, IFingerprint> plain = byType(export(captured, false, false, false));
        Map<FingerType, IFingerprint> at500 = byType(export(captured, false, false, true));
        // Scaling to 500 dpi keeps the same set of thumbs.
        assertEquals(plain.keySet(), at500.keySet());
        for (FingerType thumb : plain.keySet()) {
            assertEquals(500, at500.get(thumb).getDpi());
            // Width scales by 500 over the native dpi. For example, a thumb at 550 dpi and 400 px
            // wide becomes about 400 × 500 / 550 ≈ 364 px, and the result must be within 2 px of
            // that.
            float scale = 500f / plain.get(thumb).getDpi();
            assertEquals(plain.get(thumb).createBitmap().getWidth() * scale, at500.get(thumb).createBitmap().getWidth(), 2f);
        }

        Map<FingerType, IFingerprint> withSlap = byType(export(captured, false, true, false));
        // Including slaps adds exactly one entry, the thumbs slap under FingerType.TS.
        assertEquals(plain.size() + 1, withSlap.size());
        IFingerprint slap = withSlap.get(FingerType.TS);
        assertNotNull("the thumbs slap, as a thumbs slap", slap);
        assertEquals(2, slap.getContainedFingerLocations().size());
        Bitmap frame = slap.createBitmap();
        // Unscaled and unconstrained, the slap image is the full camera frame at the camera's
        // first output size.
        assertEquals(camera.outputSizes[0].getWidth(), frame.getWidth());
        assertEquals(camera.outputSizes[0].getHeight(), frame.getHeight());

        IFingerprint constrained = byType(export(captured, true, true, true)).get(FingerType.TS);
        // With all three options set, the slap is still scaled to 500 dpi.
        assertEquals(500, constrained.getDpi());
        Bitmap slapImage = constrained.createBitmap();
        // The constraint makes the slap image exactly 1600 by 1500 pixels.
        assertEquals(1600, slapImage.getWidth());
        assertEquals(1500, slapImage.getHeight());
    }
}
