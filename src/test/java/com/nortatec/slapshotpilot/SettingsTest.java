package com.nortatec.slapshotpilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static MainActivity openSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.nav_settings);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @After
    public void uncalibrate() throws Exception {
        TestDevice.engine().resetCalibration();
    }

    @Test
    public void showsTheStoredLastCalibrationTime() {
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

        openSettings().findViewById(R.id.resetCalibrationButton).performClick();

        assertFalse(engine.getIsCalibrated());
        assertEquals("Calibration reset", ShadowToast.getTextOfLatestToast());
    }
}
