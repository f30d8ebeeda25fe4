/*
 * Robolectric tests of the prints list on the main screen. They fill the DataManager singleton
 * before the activity is built, publishing two cards: the first has two capture groups and the
 * second has one. Each test reaches a card's view holder through the RecyclerView and drives it to
 * check layout and row counts, the long-press copy, the press-and-hold zoom dialog (its timing and
 * what happens across recreation) and the add button's capture intent. The singleton is emptied
 * after each test because its state outlives the test.
 */
package com.nortatec.slapshotpilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.slapshotpilot.ui.transactionCard.CaptureGroup;
import com.nortatec.slapshotpilot.ui.transactionCard.CaptureGroupView;
import com.nortatec.slapshotpilot.ui.transactionCard.CardViewHolder;
import com.nortatec.slapshotpilot.ui.transactionCard.FingerprintCard;
import com.nortatec.slapshotpilot.ui.transactionCard.TransactionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.DataManager;
import unnamed.FingerprintDialogFragment;

/** Cards from DataManager, clipboard copy, zoom dialog, a card's add button. */
@RunWith(RobolectricTestRunner.class)
public class PrintsListTest {

    /**
     * Kept as a field so the zoom test can check by identity that the dialog shows this exact
     * bitmap. The other groups carry no images.
     */
    private final Bitmap leftThumb = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Fragment printsList;

    @Before
    public void showTwoCards() {
        // Only this group has an image, in its left slot, and that preview is the one the zoom
        // tests press.
        CaptureGroup first = new CaptureGroup(leftThumb, null, "TID1", "SLAPSHOT", TransactionState.SUBMITTED);
        CaptureGroup second = new CaptureGroup(null, null, "TID2", "IB_TOUCH_SCANNER", TransactionState.ERROR);
        CaptureGroup third = new CaptureGroup(null, null, "TID3", "SLAPSHOT", TransactionState.LOADING);
        // The cards must be published before the activity is built so the list binds them on its
        // first layout. Wrapping the groups in ArrayList gives mutable lists.
        DataManager.INSTANCE.updateFingerprints(Arrays.asList(
                new FingerprintCard("LID1", new ArrayList<>(Arrays.asList(first, second))),
                new FingerprintCard("LID2", new ArrayList<>(Collections.singletonList(third)))));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs pending main-looper work so the list is bound and laid out before the shown
        // fragment is read.
        ShadowLooper.idleMainLooper();
        printsList = MainActivityTest.shownFragment(activity);
    }

    @After
    public void clearCards() {
        // DataManager.INSTANCE is process-wide, so without emptying it these cards would show up
        // in the next test's list.
        DataManager.INSTANCE.updateFingerprints(Collections.emptyList());
    }

    private CardViewHolder card(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_cards);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        // Scrolling to the position and idling first makes the holder exist.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return (CardViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends one synthetic event at point (5, 5) inside the view, with down time and event time
        // both set to now and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5f, 5f, 0));
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs any delayed posts that fall
        // due. This is how the tests cross the hold delay without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rendersOneCardPerFingerprintCardWithItsGroupsAndAddRow() {
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerview_cards)).getAdapter().getItemCount());
        assertEquals("LID1", card(0).getBinding().fingerprintCardLinkId.getText().toString());
        assertEquals("LID2", card(1).getBinding().fingerprintCardLinkId.getText().toString());

        RecyclerView list = activity.findViewById(R.id.recyclerview_cards);
        View first = card(0).itemView;
        // The card spans the list's width minus its horizontal padding. For example, a 400 px list
        // with 8 px padding on each side gives a 384 px card.
        assertEquals("cards fill the list", list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), first.getWidth());
        LinearLayout groups = card(0).getBinding().dynamicCaptureGroupContainer;
        assertEquals("rows fill the card", first.getWidth() - first.getPaddingLeft() - first.getPaddingRight(), groups.getWidth());
        // Each card shows one view per capture group plus a trailing add row. The first card
        // therefore has 2 + 1 children and the second has 1 + 1.
        assertEquals("two groups and the add row", 3, groups.getChildCount());
        assertEquals(2, card(1).getBinding().dynamicCaptureGroupContainer.getChildCount());
        View secondGroup = groups.getChildAt(1);
        assertEquals("TID2", ((TextView) secondGroup.findViewById(R.id.fingerprint_card_group_transaction_id)).getText().toString());
    }

    @Test
    public void longPressCopiesTheCardDetailsToTheClipboard() {
        card(0).itemView.performLongClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LinkID: LID1\nGroup 1 TCN: TID1\nGroup 1 Transaction State: SUBMITTED\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Details copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void holdingAPreviewOpensTheZoomDialogAndItsCloseButtonClosesIt() {
        ImageView preview = ((CaptureGroupView) card(0).getBinding().dynamicCaptureGroupContainer.getChildAt(0))
                .getLeftFingerImageView();

        touch(preview, MotionEvent.ACTION_DOWN);
        // The hold delay is 500 ms. At 499 ms no dialog exists yet, and one more millisecond
        // reaches the delay and shows it.
        idle(499);
        assertNull("not before 500 ms", printsList.getChildFragmentManager().findFragmentByTag("FingerprintDialog"));
        idle(1);

        // The dialog is added to the prints list fragment's child fragment manager under this tag,
        // not to the activity's fragment manager.
        FingerprintDialogFragment dialog = (FingerprintDialogFragment)
                printsList.getChildFragmentManager().findFragmentByTag("FingerprintDialog");
        assertTrue(dialog.getDialog().isShowing());
        ImageView zoomed = dialog.requireView().findViewById(R.id.fingerprintImageView);
        // assertSame requires the zoomed image to hold the very Bitmap object given to the first
        // group.
        assertSame(leftThumb, ((BitmapDrawable) zoomed.getDrawable()).getBitmap());

        dialog.requireView().findViewById(R.id.closeButton).performClick();
        // Closing removes the fragment in a transaction that runs on the main looper, so the
        // looper is idled before the lookup.
        ShadowLooper.idleMainLooper();
        assertNull(printsList.getChildFragmentManager().findFragmentByTag("FingerprintDialog"));
    }

    @Test
    public void aZoomDialogOpenThroughARotationClosesInsteadOfCrashing() {
        touch(((CaptureGroupView) card(0).getBinding().dynamicCaptureGroupContainer.getChildAt(0)).getLeftFingerImageView(),
                MotionEvent.ACTION_DOWN);
        // Exactly 500 ms, so the dialog is already open when the activity is recreated.
        idle(500);

        // recreate() destroys and rebuilds the activity the way a configuration change does. The
        // activity field is replaced, and the shown fragment must be looked up again on the new
        // instance.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertNull(MainActivityTest.shownFragment(activity).getChildFragmentManager().findFragmentByTag("FingerprintDialog"));
    }

    @Test
    public void liftingBeforeTheHoldDelayOpensNoDialog() {
        ImageView preview = ((CaptureGroupView) card(0).getBinding().dynamicCaptureGroupContainer.getChildAt(0))
                .getLeftFingerImageView();

        touch(preview, MotionEvent.ACTION_DOWN);
        // The press is lifted at 200 ms. Then 1000 ms more passes, well past the 500 ms delay, so
        // a pending show that was not cancelled would already have run.
        idle(200);
        touch(preview, MotionEvent.ACTION_UP);
        idle(1000);

        assertNull(printsList.getChildFragmentManager().findFragmentByTag("FingerprintDialog"));
    }

    @Test
    public void addButtonOfACardStartsCaptureWithThatCardsLinkId() {
        LinearLayout groups = card(1).getBinding().dynamicCaptureGroupContainer;
        // The add button sits in the last child of the groups container, the add row. Card 1 is
        // used so the link id has to come from the clicked card rather than the first one.
        groups.getChildAt(groups.getChildCount() - 1).findViewById(R.id.add_button).performClick();

        // Robolectric records started intents instead of launching them, and this returns the one
        // the add button started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("LID2", started.getStringExtra("linkID"));
    }
}
