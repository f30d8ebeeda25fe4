package com.zalrinex.android.slapshot.core.activity.calibration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI;
import com.zalrinex.android.slapshot.testing.EngineHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalibrationDirectionsTest {
    private ISlapshotCaptureEngineUI engine;

    @After
    public void tearDown() {
        if (engine != null) engine.destroy();
    }

    @Test
    public void explore() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(EngineHost.class).setup().get();
        engine = EngineHost.engine(host);
        EngineHost.Callback cb = new EngineHost.Callback();
        engine.runCalibration(host, EngineHost.CONTAINER, cb);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER);
        System.out.println("EXPLORE fragment " + f + " events " + cb.events);
        View root = f.getView();
        dump(root, "");
        swipe(root, -400);
        shadowOf(Looper.getMainLooper()).idle();
        dump(root, "");
        swipe(root, -400);
        shadowOf(Looper.getMainLooper()).idle();
        dump(root, "");
        View cmd = ((android.view.ViewGroup) ((android.view.ViewGroup) root).getChildAt(0)).getChildAt(4);
        cmd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        f = host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER);
        System.out.println("EXPLORE fragment " + f + " events " + cb.events);
        if (f != null && f.getView() != null) dump(f.getView(), "");
        shadowOf(Looper.getMainLooper()).idle();
        f = host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER);
        System.out.println("EXPLORE fragment " + f + " events " + cb.events + " dialog " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }

    static void swipe(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = 500, y = 600;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    static void dump(View v, String ind) {
        System.out.println("EXPLORE " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
