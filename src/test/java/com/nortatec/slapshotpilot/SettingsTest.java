/*
 * Robolectric tests of the settings screen, reached by selecting the settings item in the main
 * screen's bottom bar. They check that the stored last calibration time is shown and that the
 * reset button clears the engine's calibration. They also check that a shared calibration set
 * through the calibration settings is read, while a file holding a Java-serialized Calibration is
 * not. The engine's calibration is reset after each test because its static state outlives a test.
 */
package com.nortatec.slapshotpilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;

import app.settings.PreferenceSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/** The settings screen, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds a fresh MainActivity and idles the looper so the settings fragment is attached before
     * callers look up its views.
     */
    private static MainActivity openSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.nav_settings);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @After
    public void uncalibrate() throws Exception {
        // Calibration lives in the engine's static state, so leaving it calibrated would change
        // the starting point of later tests.
        TestDevice.engine().resetCalibration();
    }

    @Test
    public void showsTheStoredLastCalibrationTime() {
        // commit() writes synchronously, so the value is stored before the settings screen is
        // created and reads it. The file name and key must match the ones the app reads.
        TestDevice.app().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("lastCalibrationTime", "2024-05-06 07:08:09").commit();

        MainActivity activity = openSettings();

        assertEquals("Last calibration: 2024-05-06 07:08:09",
                ((TextView) activity.findViewById(R.id.lastCalibrationTextView)).getText().toString());
    }

    @Test
    public void resetButtonResetsTheEnginesCalibration() throws Exception {
        ISlapshotCaptureEngine engine = TestDevice.calibratedEngine();
        assertTrue(engine.getIsCalibrated());

        // No looper idling follows the click, so the reset has to happen synchronously inside the
        // click for the asserts to pass.
        openSettings().findViewById(R.id.resetCalibrationButton).performClick();

        assertFalse(engine.getIsCalibrated());
        assertEquals("Calibration reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSharedCalibrationIsReadOnlyInTheFormTheAppWritesIt() throws Exception {
        ISlapshotCaptureEngine engine = TestDevice.calibratedEngine();
        PreferenceSettings settings = (PreferenceSettings) Bootstrapper.getBootstrapComponent().getCalibrationSettings();
        // Turns off the private calibration, so the engine's calibrated state comes from the
        // shared calibration set next.
        settings.setUsePrivateCalibration(false);
        settings.setCalibration(new Calibration(TestDevice.app(), 0f, 60f, 0f, 10f));
        assertTrue("the shared calibration is read", engine.getIsCalibrated());

        // Replaces the shared calibration file with a Java-serialized Calibration object. The
        // engine must then report the device as uncalibrated, which means that form is not read
        // from shared storage.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settings.getPublicCalibrationFile()))) {
            out.writeObject(new Calibration(TestDevice.app(), 0f, 60f, 0f, 10f));
        }
        assertFalse("a serialized object is not read from shared storage", engine.getIsCalibrated());
    }
}
