/*
 * Checks that the engine survives recreation of its host activity. savedCalibrationSequence starts
 * calibration in a first EngineHost, saves the engine state into a Bundle, builds a second host
 * and round-trips the Bundle through a Parcel. The tests restore into the second host, either on
 * the same engine or on a new SlapshotCaptureEngine that has only been init'd. They then check the
 * shown screen, the requested orientation and a capture setting.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI;
import com.zalrinex.android.slapshot.core.activity.calibration.CalibrationDirectionsFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.testing.EngineHost;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Save/restore of the engine's state when the host activity is recreated (onSaveInstanceState,
 * the bundle parcelled as Android does, restore in the new activity).
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSaveRestoreTest {
    /**
     * Set by savedCalibrationSequence and replaced in the new-process test, so tearDown destroys
     * the last engine used.
     */
    private ISlapshotCaptureEngineUI engine;
    /**
     * The recreated host that the saved state is restored into.
     */
    private FragmentActivity second;

    @After
    public void tearDown() {
        engine.destroy();
        idle();
    }

    /** Runs the calibration sequence from a host whose orientation is SENSOR, saves the engine's state. */
    private Bundle savedCalibrationSequence() throws Exception {
        FragmentActivity first = Robolectric.buildActivity(EngineHost.class).setup().get();
        // SENSOR is set first so the tests can tell the caller's orientation apart from the
        // portrait orientation the sequence requests.
        first.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        engine = EngineHost.engine(first);
        engine.runCalibration(first, EngineHost.CONTAINER, new EngineHost.Callback());
        idle();
        // Starting calibration switches the host to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, first.getRequestedOrientation());
        Bundle saved = new Bundle();
        engine.onSaveInstanceState(saved);
        // The second host is built after saving, as a recreated activity would be.
        second = Robolectric.buildActivity(EngineHost.class).setup().get();
        // Parcelling serialises the Bundle, so restore sees only what was written into it, not
        // live objects.
        return parcel(saved);
    }

    @Test
    public void restoredSequenceGivesTheCallersOrientationBack() throws Exception {
        Bundle saved = savedCalibrationSequence();
        EngineHost.Callback callback = new EngineHost.Callback();
        engine.restore(second, saved, callback);
        idle();
        assertTrue(second.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER) instanceof CalibrationDirectionsFragment);
        // The restored screen requests portrait on the new host too.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, second.getRequestedOrientation());

        // back on the first screen of the sequence cancels it and hands control back to the caller
        assertTrue(engine.onBack());
        idle();
        assertEquals(Collections.singletonList("error Cancelled: null"), callback.events);
        // Cancelling puts SENSOR on the second host, the orientation saved from the first host,
        // not one the second host requested itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, second.getRequestedOrientation());
    }

    @Test
    public void restoreInANewProcessKeepsTheEngineConfig() throws Exception {
        Bundle saved = savedCalibrationSequence();
        // The old engine is destroyed before a fresh instance is created.
        engine.destroy();
        // after the process was killed the engine is a new instance: it bootstraps from the saved config
        engine = new SlapshotCaptureEngine();
        // The new engine gets only init with a Context and no configure call; restore has to
        // supply the configuration from the Bundle.
        engine.init(second.getApplicationContext());
        engine.restore(second, saved, new EngineHost.Callback());
        idle();
        assertTrue(second.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER) instanceof CalibrationDirectionsFragment);
        // Read from the bootstrap component after restore, this setting shows that the saved
        // configuration was applied.
        assertTrue(Bootstrapper.getBootstrapComponent().getCaptureSettings().getAllowFingerPositionAndSizeEditing());
    }

    private static Bundle parcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            // Rewinds to the start so createFromParcel reads back what was just written.
            parcel.setDataPosition(0);
            Bundle copy = Bundle.CREATOR.createFromParcel(parcel);
            // The Bundle unparcels lazily, so it needs a class loader that can find the app's
            // Parcelable classes when it is read.
            copy.setClassLoader(EngineSaveRestoreTest.class.getClassLoader());
            return copy;
        } finally {
            // Returns the Parcel to the shared pool whether or not reading succeeded.
            parcel.recycle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
