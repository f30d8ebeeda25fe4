package com.zalrinex.android.slapshot.testing;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.nortatec.slapshotpilot.TestDevice;
import com.zalrinex.android.slapshot.api.capture.CaptureError;
import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.ICaptureStatusCallback;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI;
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain host for the engine's fragments: one container view, as the app's CaptureActivity
 * gives the engine R.id.capture_layout. {@link #engine(FragmentActivity)} takes the app's engine
 * as the app does (TestDevice.engine).
 */
public class EngineHost extends FragmentActivity {
    public static final int CONTAINER = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }

    public static ISlapshotCaptureEngineUI engine(FragmentActivity activity) throws Exception {
        TestDevice.engine();
        return SlapshotCaptureSDK.getUIEngine();
    }

    /** Records what the engine reports back. */
    public static class Callback implements ICaptureStatusCallback {
        public final List<String> events = new ArrayList<>();

        @Override public void onSuccess(ICaptureIdentity captureIdentity) { events.add("success"); }
        @Override public void onError(ICaptureIdentity captureIdentity, CaptureError error, String msg) { events.add("error " + error + ": " + msg); }
        @Override public void onCalibrationSuccess() { events.add("calibrated"); }
    }
}
