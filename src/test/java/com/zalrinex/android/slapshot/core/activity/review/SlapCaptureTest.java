/*
 * Runs whole left-slap sequences through CaptureRun and checks what the record holds afterwards.
 * The first test waits for the slap review to find four fingertips, moves the index box with a
 * long press and drag, edits the middle finger's meta in its dialog, accepts, and then reads the
 * stored fingertips for both edits. The second test queues a left slap and a thumbs slap in one
 * sequence, accepts the slap, switches the scene to thumbs, and checks that both captures are
 * stored and that exactly one success event is reported. setUp and tearDown create and close the
 * CaptureRun around each test.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.slapshot.api.capture.CaptureRequestType;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.camera.fake.FakeScene;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;
import com.zalrinex.android.slapshot.testing.CaptureRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import app.binding.EditFingerMetaBinding;
import app.binding.ReviewImageBindingImpl;

/**
 * A left four-finger slap: the engine's capture screen films the slap on the camera
 * stand-in (behind the expiry check), the slap review shows the detected fingertips, the reviewer
 * moves one fingertip box (long press and drag on the image) and edits another fingertip's meta
 * (double tap, dialog, save), accepts, and the engine reports success with a record that holds
 * both edits.
 */
@RunWith(RobolectricTestRunner.class)
public class SlapCaptureTest {
    /**
     * A new CaptureRun for each test, closed in tearDown.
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

    @Test
    public void leftSlapWithAMovedBoxAndEditedMetaIsAcceptedIntoTheRecord() throws Exception {
        // an administered slap is filmed upside down (subject UPSIDEDOWN on a CC90 screen)
        run.camera.scene.show(FakeScene.Subject.LEFT_SLAP).placeAtDpi(550).uprightRotation(180);
        // Review is on and the image is shown, so the review is ReviewSlapImageFragment with the
        // pan-zoom image.
        run.start(run.api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.LeftSlap)
                .setReviewCapture(true).setShowCaptureImageInReview(true).build());
        run.startCamera();

        ReviewSlapImageFragment review = run.await(ReviewSlapImageFragment.class);
        ReviewSlapVM vm = ViewModelProviders.of(run.host).get(ReviewSlapVM.class);
        // Waits for all four fingers and for the view model to be idle before touching the image.
        run.await("four fingertips", () -> vm.getFingertipLocations().getValue() != null
                && vm.getFingertipLocations().getValue().size() == 4 && !vm.busy.get());
        // getLocationInView reads view coordinates that are only set once the image has been
        // drawn, so frames are drawn first.
        run.drawFrames(); // the boxes are laid over the image as it is drawn
        View image = review.requireView().findViewById(R.id.imageReviewPanZoom);

        // long press inside the index finger's box, drag it right and down
        FingertipLocationVM index = vm.getLocationByIndex(0);
        assertEquals("LIndex", index.getModel().getFingerType());
        // A copy, because the model's rectangle is changed in place by the drag.
        Rect before = new Rect(index.getModel().getLocation());
        RectF box = index.getLocationInView();
        // Starts at the box centre; by the checks below, the gesture must move the box more than
        // 40 right and more than 20 down.
        CaptureRun.touch(image, box.centerX(), box.centerY(), 700, 15, 10);
        Rect moved = new Rect(index.getModel().getLocation());
        assertTrue("moved right: " + before + " -> " + moved, moved.left > before.left + 40);
        assertTrue("moved down: " + before + " -> " + moved, moved.top > before.top + 20);
        // A drag keeps the box size, so only its position changes.
        assertEquals(before.width(), moved.width());

        // double tap on the middle finger's box: the edit dialog; mark it "cannot image", add a note
        RectF middle = vm.getLocationByIndex(1).getLocationInView();
        // Two quick touches at the middle finger's centre form the double tap that opens the edit
        // dialog.
        CaptureRun.touch(image, middle.centerX(), middle.centerY(), 0, 0, 0);
        CaptureRun.touch(image, middle.centerX(), middle.centerY(), 0, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view is bound to EditFingerMetaBinding, which holds its radio
        // group, text field and save button.
        EditFingerMetaBinding edit = DataBindingUtil.getBinding(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        // The third option of the secondary group, checked by its label to be "cannot image".
        RadioButton cannotImage = (RadioButton) edit.secondaryRadioGroup.getChildAt(2);
        assertEquals(run.host.getString(R.string.zalrinex_slapshot_review_ftip_meta_cannot_image), cannotImage.getText().toString());
        cannotImage.performClick();
        edit.metaEditText.setText("bandaged");
        edit.saveButton.performClick();
        // Save closes the dialog.
        assertFalse(dialog.isShowing());

        ReviewImageBindingImpl buttons = DataBindingUtil.getBinding(review.requireView());
        // Accept is clicked only when the view model allows it.
        run.await("accept offered", () -> vm.canAccept.get());
        buttons.mboundView5.performClick(); // accept
        run.await("success", () -> run.callback.events.contains("success"));

        // The accepted slap's stored meta is read from the record and must still hold four
        // fingertips.
        List<FingertipLocation> stored = ((SlapRecordFileMeta) CaptureRun.storedMeta(run.record(), 0)).getFingertipLocations();
        assertEquals(4, stored.size());
        // The stored index box equals the moved rectangle, so the drag reached the record.
        assertEquals(moved, find(stored, "LIndex").getLocation());
        // The stored category text is "Cannot Image" and the note is kept as typed.
        assertEquals("Cannot Image", find(stored, "LMiddle").getMetaCategory());
        assertEquals("bandaged", find(stored, "LMiddle").getNotes());
    }

    /** The thumbs directions lead to the thumbs capture, not back to the slap's. */
    @Test
    public void leftSlapThenThumbsAreBothCapturedInOneSequence() throws Exception {
        run.camera.scene.show(FakeScene.Subject.LEFT_SLAP).placeAtDpi(550).uprightRotation(180);
        // Two requests in one sequence: a reviewed left slap, then thumbs without review.
        run.start(run.api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.LeftSlap).setReviewCapture(true).build(),
                run.api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.ThumbsSlap).setReviewCapture(false).build());
        run.startCamera();
        ReviewSlapImageFragment review = run.await(ReviewSlapImageFragment.class);
        ReviewSlapVM vm = ViewModelProviders.of(run.host).get(ReviewSlapVM.class);
        run.await("four fingertips, accept offered", () -> vm.getFingertipLocations().getValue() != null
                && vm.getFingertipLocations().getValue().size() == 4 && !vm.busy.get() && vm.canAccept.get());
        ((ReviewImageBindingImpl) DataBindingUtil.getBinding(review.requireView())).mboundView5.performClick();

        // Switched before the thumbs capture starts, so the camera films thumbs for the second
        // request.
        run.camera.scene.show(FakeScene.Subject.THUMBS).uprightRotation(0);
        // After the slap, the thumbs directions appear before the thumbs capture.
        run.await(DirectionsFragment.class);
        run.startCamera();
        run.await("success", () -> !run.callback.events.isEmpty());
        // A single "success" shows the engine reported once, after both captures.
        assertEquals(Collections.singletonList("success"), run.callback.events);
        // The stored thumbs hold two fingertips and the slap still holds four.
        assertEquals(2, ((SlapRecordFileMeta) CaptureRun.storedMeta(run.record(), 2)).getFingertipLocations().size());
        assertEquals(4, ((SlapRecordFileMeta) CaptureRun.storedMeta(run.record(), 0)).getFingertipLocations().size());
    }

    /**
     * Returns the first fingertip of the given type; Optional.get throws NoSuchElementException if
     * none matches.
     */
    private static FingertipLocation find(List<FingertipLocation> locations, String fingerType) {
        return locations.stream().filter(l -> l.getFingerType().equals(fingerType)).findFirst().get();
    }
}
