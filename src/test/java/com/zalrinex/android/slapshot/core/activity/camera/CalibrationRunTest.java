/*
 * Runs a full calibration through EngineHost with FakeCamera filming a coin. The test picks one
 * coin from CalibrationObjectCatalog, sets the scene to that coin's diameter, dismisses the
 * directions and selects the same coin in the spinner. It then keeps moving the scene to each
 * step's target dpi until the callback reports. Finally it checks the routine's focus steps, the
 * saved Calibration and the settings written, and that resetCalibration clears them. setUp and
 * tearDown both reset calibration, so the run begins uncalibrated and leaves nothing behind.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.util.Size;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI;
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.calibration.CalibrationDirectionsFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.BehindTheExpiryCheck;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.fake.FakeCamera;
import com.zalrinex.android.slapshot.core.camera.fake.FakeScene;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.testing.EngineHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import adapter.CalibrationObjectAdapter;
import app.calibration.CalibrateCameraCaptureRoutine;
import app.calibration.CalibrationObject;
import app.calibration.CalibrationObjectCatalog;

/**
 * runCalibration behind the expiry check, on the camera stand-in filming the coin
 * chosen in the spinner, which the user moves to each step's target size.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationRunTest {
    /**
     * Installed for each test and uninstalled in tearDown after the engine is destroyed.
     */
    private FakeCamera camera;
    private FragmentActivity host;
    private ISlapshotCaptureEngineUI engine;
    private final EngineHost.Callback callback = new EngineHost.Callback();

    @Before
    public void setUp() throws Exception {
        camera = FakeCamera.install();
        camera.frameIntervalMs = 5;
        camera.outputSizes = new Size[]{new Size(1280, 720)}; // a smaller sensor films faster
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(EngineHost.class).setup().get();
        engine = EngineHost.engine(host);
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        SlapshotCaptureSDK.getEngine().resetCalibration();
    }

    @After
    public void tearDown() throws Exception {
        engine.destroy();
        camera.uninstall();
        SlapshotCaptureSDK.getEngine().resetCalibration();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles pending work before reading the container, so fragment transactions have committed.
     */
    private Fragment screen() {
        ShadowLooper.idleMainLooper();
        return host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER);
    }

    private static void nextFrame() {
        // Advances the main looper's clock by 20 ms, room for several 5 ms frames, and runs
        // whatever comes due.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    @Test
    public void coinChosenInTheSpinnerCalibratesTheStandInsDpi() throws Exception {
        ISlapshotCaptureEngine api = SlapshotCaptureSDK.getEngine();
        // Looks up the coin by name; get() throws if the catalog has no entry with that name.
        CalibrationObject coin = CalibrationObjectCatalog.getAll().stream().filter(c -> c.name.equals("Mexico 50 Centavos")).findFirst().get();
        // The scene's coin takes the catalog diameter and starts at 600 dpi.
        camera.scene.show(FakeScene.Subject.COIN).coinDiameterMm(coin.diameterMm).placeAtDpi(600);

        engine.runCalibration(host, EngineHost.CONTAINER, callback);
        assertTrue(screen() instanceof CalibrationDirectionsFragment);
        // Dismissed through the view model to go straight to the calibration screen.
        ViewModelProviders.of(host).get(DirectionsVM.class).dismiss();
        CalibrateCameraCaptureFragment calibrate = (CalibrateCameraCaptureFragment) screen();
        // Hands the screen its preview surface so frames start reaching the routine.
        BehindTheExpiryCheck.surfaceAvailable(calibrate);
        // The routine is read from the fragment's view model so its coin, steps and results can be
        // inspected.
        CalibrateCameraCaptureRoutine routine = (CalibrateCameraCaptureRoutine) calibrate.mVm.mCameraCaptureRoutine;

        nextFrame(); // the overlay's bindings run on the next frame
        Spinner spinner = calibrate.requireView().findViewById(R.id.calibrationObjSpinner);
        CalibrationObjectAdapter coins = (CalibrationObjectAdapter) spinner.getAdapter();
        assertEquals(CalibrationObjectCatalog.calibrationObjects.size(), coins.getCount());
        // Rows are matched to the catalog instance by identity, so the routine receives that same
        // object.
        for (int i = 0; i < coins.getCount(); i++) {
            if (coins.getItem(i).getModel() == coin) spinner.setSelection(i);
        }
        nextFrame();
        assertSame(coin, routine.getCalibrationObject());

        // the user holds the coin where each step's target circle asks for it
        BehindTheExpiryCheck.idleUntil("calibration", 120_000, () -> {
            // Each poll moves the coin to the current step's target dpi, so every step finds it at
            // the size it asks for; the wait ends when the callback records any event, failing
            // after 120 s.
            if (routine.getCurrentStep() != null) camera.scene.placeAtDpi(routine.getCurrentStep().targetDpi);
            return !callback.events.isEmpty();
        });
        assertEquals(Collections.singletonList("calibrated"), callback.events);

        ICalibrationSettings settings = Bootstrapper.getBootstrapComponent().getCalibrationSettings();
        assertEquals(camera.minimumFocusDistance, routine.nearFocalPlaneDiopters, 0f); // the lens's nearest focus
        // There is one focus step for each initial, calibration and validation capture.
        assertEquals(routine.initialCaptureCount + routine.calibrationStepCount + routine.validationCaptureCount, routine.focusSteps.size());
        for (CalibrateCameraCaptureRoutine.CalibrationFocusStep step : routine.focusSteps) {
            assertTrue(step.processed);
            // Each step's measured dpi lies within the settings' validation tolerance of its
            // target.
            assertEquals("coin found in the burst", step.targetDpi, step.measuredDpi, settings.getMaxDpiValidationDifference());
        }
        Calibration saved = settings.getCalibration();
        assertNotNull(saved);
        assertEquals(coin.name, settings.getLastCalibrationObjectName());
        // At both ends of the initial dpi bounds, the saved calibration must agree with
        // FakeCamera's dpi for that focal distance; if dpiPerDiopter were 200, a 600 dpi bound
        // would be checked at 3 D.
        for (float dpi : new float[]{settings.getInitialCalibrationBoundsDpiMin(), settings.getInitialCalibrationBoundsDpiMax()}) {
            float diopters = dpi / camera.dpiPerDiopter;
            assertEquals("dpi at " + diopters + " D", dpi, saved.CalculateDPIBasedOnFocalDistance(diopters), settings.getMaxDpiValidationDifference());
        }

        // The engine reports calibrated after the run, and resetting clears it.
        assertTrue(api.getIsCalibrated());
        api.resetCalibration();
        assertFalse(api.getIsCalibrated());
    }
}
