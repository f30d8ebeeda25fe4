/*
 * Walks through runCalibration's screens in EngineHost without a camera. Each test starts the
 * sequence in setUp, then drives the direction pages through their data binding, swipes and
 * clicks, and ends on CalibrateCameraCaptureFragment. Helpers read the fragment in the container,
 * check a page's title and its button visibility, render a view to a Bitmap to compare the
 * page-progress dots, and synthesise a touch gesture. The coin test checks the calibration
 * session's list, the spinner's adapter and its selection against CalibrationObjectCatalog. Each
 * step idles the main looper so that bindings and fragment transactions have run before any
 * assertion.
 */
package com.zalrinex.android.slapshot.core.activity.calibration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import adapter.CalibrationObjectAdapter;
import app.binding.DirectionsBinding;
import app.calibration.CalibrationObjectCatalog;

import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM;
import com.zalrinex.android.slapshot.testing.EngineHost;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * runCalibration's screens before the camera: the three direction pages, then the calibration
 * capture screen with its coin spinner. Nothing here opens the camera (no preview surface under
 * Robolectric), so the expiry check in CaptureSession.Start is never reached.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationScreensTest {
    private FragmentActivity host;
    private ISlapshotCaptureEngineUI engine;
    /**
     * Collects what the engine reports; these screen tests expect it to stay empty.
     */
    private EngineHost.Callback callback = new EngineHost.Callback();

    @Before
    public void runCalibration() throws Exception {
        host = Robolectric.buildActivity(EngineHost.class).setup().get();
        engine = EngineHost.engine(host);
        // Every test starts on the first directions page, with the looper idled so the fragment is
        // attached.
        engine.runCalibration(host, EngineHost.CONTAINER, callback);
        idle();
    }

    @After
    public void tearDown() {
        engine.destroy();
        idle();
    }

    @Test
    public void directionPagesSwipeAndStartCalibration() {
        assertTrue(current() instanceof CalibrationDirectionsFragment);
        // The binding is fetched once and reused for every swipe, so the same views are expected
        // to update as the pages change.
        DirectionsBinding page = DataBindingUtil.getBinding(current().getView());
        assertPage(page, R.string.zalrinex_slapshot_calibrate_directions_pg1, false);
        // The dots drawn on page one are kept for comparison with later pages.
        Bitmap dotsOnFirstPage = draw(page.pageProgressView);

        // A negative dx moves the finger left, which advances to the next page.
        swipe(page.rootLayout, -400);
        assertPage(page, R.string.zalrinex_slapshot_calibrate_directions_pg2, false);
        // The progress view's pixels differ once page two is shown.
        assertFalse(dotsOnFirstPage.sameAs(draw(page.pageProgressView)));
        swipe(page.rootLayout, -400);
        assertPage(page, R.string.zalrinex_slapshot_calibrate_directions_pg3, true);
        swipe(page.rootLayout, -400); // no page after the last
        assertPage(page, R.string.zalrinex_slapshot_calibrate_directions_pg3, true);
        // A positive dx goes back one page.
        swipe(page.rootLayout, 400);
        assertPage(page, R.string.zalrinex_slapshot_calibrate_directions_pg2, false);
        swipe(page.rootLayout, 400);
        // Two swipes back from page three return to page one, whose dots match the first drawing.
        assertTrue(dotsOnFirstPage.sameAs(draw(page.pageProgressView)));
        // Forward twice more to reach the last page, where the command button is visible.
        swipe(page.rootLayout, -400);
        swipe(page.rootLayout, -400);

        assertEquals(host.getString(R.string.zalrinex_slapshot_calibrate_directions_btn), page.commandButton.getText().toString());
        // Starting calibration opens the calibration capture screen without reporting anything to
        // the callback.
        page.commandButton.performClick();
        idle();
        assertTrue(current() instanceof CalibrateCameraCaptureFragment);
        assertTrue(callback.events.isEmpty());
    }

    @Test
    public void dismissOnTheFirstPageSkipsToCalibration() {
        DirectionsBinding page = DataBindingUtil.getBinding(current().getView());
        // The dismiss link is visible only before the last page and skips the remaining pages.
        page.dismissTextView.performClick();
        idle();
        assertTrue(current() instanceof CalibrateCameraCaptureFragment);
    }

    @Test
    public void coinSpinnerShowsTheCatalogInstancesTheSessionMatches() {
        DataBindingUtil.<DirectionsBinding>getBinding(current().getView()).dismissTextView.performClick();
        idle();
        CalibrationCaptureSessionVM vm = ViewModelProviders.of(host).get(CalibrationCaptureSessionVM.class);
        List<CalibrationObjectVM> coins = vm.getCalibrationObjects();
        // The session offers seven objects, each matching the catalog entry at the same index.
        assertEquals(7, coins.size());
        for (int i = 0; i < coins.size(); i++) {
            // setModels selects the entry whose model is the routine's (a catalog instance) by identity
            assertSame(CalibrationObjectCatalog.calibrationObjects.get(i), coins.get(i).getModel());
        }

        // the spinner as CalibrationBinding fills it once the session has a current coin
        AppCompatSpinner spinner = current().getView().findViewById(R.id.calibrationObjSpinner);
        // A one-element array lets the lambda count selection changes.
        int[] changes = {0};
        // setSpinnerSelection installs an adapter over this very coins list and selects
        // coins.get(0); the callback counts the selection changes.
        CalibrateCameraCaptureFragment.setSpinnerSelection(spinner, coins, coins.get(0), () -> changes[0]++);
        CalibrationObjectAdapter adapter = (CalibrationObjectAdapter) spinner.getAdapter();
        assertSame(coins, adapter.items);
        assertSame(coins.get(0), spinner.getSelectedItem());
        // Row 1 of the adapter shows the name of the second catalog entry.
        assertEquals("UK 10 Pence", ((TextView) adapter.getView(1, null, spinner)).getText().toString());

        // Selecting another row and idling lets the spinner deliver its selection event, which
        // increments the counter.
        spinner.setSelection(2);
        idle();
        assertTrue(changes[0] > 0);
        // getSelectedEntry maps the selected row back to the view model whose model is the catalog
        // instance at that index.
        assertSame(CalibrationObjectCatalog.calibrationObjects.get(2), CalibrateCameraCaptureFragment.getSelectedEntry(spinner).getModel());
    }

    private Fragment current() {
        return host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER);
    }

    /**
     * On the last page the command button is visible and dismiss is gone; on earlier pages the
     * button is INVISIBLE, still taking its space, and dismiss is visible.
     */
    private void assertPage(DirectionsBinding page, int text, boolean last) {
        assertEquals(host.getString(text), page.titleTextView.getText().toString());
        assertEquals(last ? View.VISIBLE : View.INVISIBLE, page.commandButton.getVisibility());
        assertEquals(last ? View.GONE : View.VISIBLE, page.dismissTextView.getVisibility());
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's laid-out size, so the view has to be measured before it is
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A horizontal fling of dx pixels across the view, then the bindings run. */
    private static void swipe(View view, float dx) {
        // Event times start at the current uptime and step 10 ms per move, giving a 50 ms gesture
        // from down to up.
        long t = SystemClock.uptimeMillis();
        float x = 500, y = 600;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of a quarter of dx each; with dx = -400 the x runs 400, 300, 200, 100, and
        // the up event lands at 100.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    /**
     * Runs every task queued on the main looper so touch-driven bindings and fragment changes
     * apply.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
