/*
 * Checks the engine's setup through its public interface, using TestDevice.engine() to get an
 * engine that has been initialised and configured. Each test then reads state from the bootstrap
 * component (the context, calibration settings, direction settings) and compares it with what the
 * engine reports. Calibration is tied to the ANDROID_ID set here and kept separately for each
 * mode, so a SelfCapture configure sees none. A test that leaves the engine unconfigured
 * reconfigures it before returning, so later tests start from a configured engine.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.provider.Settings;

import com.nortatec.slapshotpilot.TestDevice;
import com.zalrinex.android.slapshot.api.capture.CaptureEngineMode;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.settings.IDirectionsSettings;
import com.zalrinex.core.util.SlapshotException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Init and configure bootstrap the engine; calibration state and direction prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineConfigureTest {

    /**
     * The Robolectric application, which the bootstrap component is expected to hold as its
     * Context once init has run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initAndConfigureBootstrapTheEngine() throws Exception {
        ISlapshotCaptureEngine engine = TestDevice.engine();

        // init hands the Context on: the graph configure builds is this app's
        assertSame(app, Bootstrapper.getBootstrapComponent().getContext());
        assertFalse(engine.getIsCalibrated()); // a fresh install
        // A fresh configuration starts with an empty identity list.
        assertTrue(engine.getAllCaptureIdentities().isEmpty());
    }

    @Test
    public void eachModeKeepsItsOwnCalibrationAndResetClearsIt() throws Exception {
        // The device id set here is the same id passed to the Calibration below, so the saved
        // calibration applies to this device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        ISlapshotCaptureEngine engine = TestDevice.engine();
        // The calibration is written straight into the settings of the current mode rather than
        // produced by a calibration run.
        Bootstrapper.getBootstrapComponent().getCalibrationSettings().setCalibration(new Calibration("test-device", 0.5f, 120f, 3f));
        assertTrue(engine.getIsCalibrated());

        engine.configure(engine.createNewCaptureEngineConfigBuilder().setMode(CaptureEngineMode.SelfCapture).build()); // configure again: fast calibration, its own file
        // The SelfCapture configuration does not see the calibration saved under the previous
        // mode.
        assertFalse(engine.getIsCalibrated());

        // Reconfiguring through TestDevice returns the same engine to its default mode, where the
        // earlier calibration is still present, so the SelfCapture configure did not overwrite it.
        TestDevice.engine();
        assertTrue(engine.getIsCalibrated());
        // resetCalibration clears the calibration of the current mode, so the same engine reports
        // false right after.
        engine.resetCalibration();
        assertFalse(engine.getIsCalibrated());
    }

    @Test
    public void configureWithoutAConfigLeavesTheEngineUnconfigured() throws Exception {
        ISlapshotCaptureEngine engine = TestDevice.engine();
        try {
            // A null config is expected to throw SlapshotException and to leave the engine with no
            // configuration, so even getIsCalibrated then throws.
            engine.configure(null);
            fail("configure(null) must throw");
        } catch (SlapshotException expected) {
        }
        try {
            engine.getIsCalibrated();
            fail("an unconfigured engine must throw");
        } catch (SlapshotException expected) {
        } finally {
            TestDevice.engine(); // the engine is shared by every test in the JVM
        }
    }

    @Test
    public void resetDirectionPromptsShowsEveryDirectionAgain() throws Exception {
        ISlapshotCaptureEngine engine = TestDevice.engine();
        // The directions settings are read from the bootstrap component after configuring, so they
        // are the ones the engine resets.
        IDirectionsSettings directions = Bootstrapper.getBootstrapComponent().getDirectionsSettings();
        directions.markSSDirectionsHaveBeenShown(2, 0); // thumbs
        directions.markSSDirectionsHaveBeenShown(0, 0); // left/right slaps
        // Each kind of prompt is marked shown, including the calibration one, so the reset has
        // every flag to clear.
        directions.setCalibrationDirectionsHaveBeenShown(true);
        assertTrue(directions.hasSSDirectionsBeenShown(2, 0));

        // The reset is expected to clear the slap-direction flags for each index pair marked and
        // the calibration-direction flag.
        engine.resetDirectionPrompts();

        assertFalse(directions.hasSSDirectionsBeenShown(2, 0));
        assertFalse(directions.hasSSDirectionsBeenShown(0, 0));
        assertFalse(directions.hasCalibrationDirectionsBeenShown());
    }
}
