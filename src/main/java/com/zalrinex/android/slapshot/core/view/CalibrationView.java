/*
 * Overlay for camera calibration. While the view model's calibration state is NONE or
 * FINDING_NEAR_FOCAL_PLANE, it draws only the base direction overlay. In every other state it
 * draws a two-ring marker around the view model's target circle and a vertical progress bar filled
 * by the share of processed focus steps, then the overlay on top. The view model must be set
 * through setVm before the first draw, because onDraw reads it without a null check.
 */
package com.zalrinex.android.slapshot.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zalrinex.android.slapshot.core.camera.calibration.CalibrationState;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationFocusStepVM;
import com.zalrinex.core.math.Circle;

import java.util.List;

import guideview.AbstractDirectionOverlayView;

public class CalibrationView extends AbstractDirectionOverlayView {
    public Paint backgroundPaint;
    public CalibrationCaptureSessionVM vm;
    public Paint circlePaint;

    public Paint dashPaint;
    public Paint progressRectOutlinePaint;
    public Paint progressRectBackgroundPaint;
    public Paint progressRectFlatPaint;

    /**
     * Alpha values from 0 to 255 for the outer ring. calibrateOpacity applies while no object is
     * detected and detectCircleOpacity while one is. The inner ring always uses
     * detectCircleOpacity.
     */
    public int calibrateOpacity = 125;
    public int detectCircleOpacity = 255;

    public int calibrateCircleWidth = 8;
    public int detectCircleWidth = 8;
    public int innerCircleWidth = 2;

    public CalibrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CalibrationView(Context context) {
        super(context);
        initPaints();
    }

    public final void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.TRANSPARENT);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.argb(calibrateOpacity, 0, 255, 0));
        circlePaint.setStrokeWidth(calibrateCircleWidth);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[] {10, 5, 5, 5}, 3));
        dashPaint.setColor(Color.MAGENTA);
        dashPaint.setStrokeWidth(5);

        progressRectOutlinePaint = new Paint();
        progressRectOutlinePaint.setStyle(Paint.Style.STROKE);
        progressRectOutlinePaint.setColor(Color.DKGRAY);
        progressRectOutlinePaint.setStrokeWidth(5);

        progressRectBackgroundPaint = new Paint();
        progressRectBackgroundPaint.setStyle(Paint.Style.FILL);
        progressRectBackgroundPaint.setColor(Color.LTGRAY);

        progressRectFlatPaint = new Paint();
        progressRectFlatPaint.setStyle(Paint.Style.FILL);
        progressRectFlatPaint.setColor(Color.argb(255, 128, 225, 121));
    }

    /**
     * Nothing depends on size between draws, because every position is worked out from the canvas
     * size inside onDraw.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vm.currentCalibrationState.get() == CalibrationState.NONE ||
            vm.currentCalibrationState.get() == CalibrationState.FINDING_NEAR_FOCAL_PLANE) {
            drawOverlay(canvas);
        }
        else {
            canvas.drawPaint(backgroundPaint);
            int w = canvas.getWidth();
            int h = canvas.getHeight();

            Circle targetCircle = vm.getTargetCircle();
            if (targetCircle != null) {
                circlePaint.setColor(Color.argb(detectCircleOpacity, 0, 255, 0));
                circlePaint.setStrokeWidth(innerCircleWidth);
                // A stroke is centred on its radius, so adding half the width puts the ring's
                // inner edge on the circle. With R 100 and width 2, the ring covers radius 100 to
                // 102.
                canvas.drawCircle(targetCircle.getX(), targetCircle.getY(), targetCircle.getR() + circlePaint.getStrokeWidth() / 2, circlePaint);

                // circlePaint's colour and width are set again on every draw, so changes to the
                // opacity and width fields take effect on the next redraw.
                circlePaint.setColor(Color.argb(vm.getIsDetectingObject() ? detectCircleOpacity : calibrateOpacity, 0, 255, 0));

                int strokeWidth = vm.getIsDetectingObject() ? detectCircleWidth : calibrateCircleWidth;

                // With width 8 and inner width 2, the radius is R + 4 + 2. The ring then spans R +
                // 2 to R + 10, touching the inner ring's outer edge.
                circlePaint.setStrokeWidth(strokeWidth);
                // outer ring sits just outside the inner ring
                canvas.drawCircle(targetCircle.getX(), targetCircle.getY(), targetCircle.getR() + circlePaint.getStrokeWidth() / 2 + innerCircleWidth, circlePaint);
            }

            // The bar is one padding wide, sits one padding in from the right edge and is 80% of
            // the height, centred vertically. For a 1000 x 2000 canvas the padding is 60, the bar
            // spans x 880 to 940 and y 200 to 1800, and the corner radius is 12.
            int paddingRatioW = (int)(w * 0.06);

            int rectW = w - 2 * paddingRatioW;
            int rectH = (int)(h * 0.8);
            int rectTop = (h - rectH) / 2;
            // draw calibration progress
            canvas.drawRoundRect(rectW, rectTop, rectW + paddingRatioW, rectTop + rectH, (int)(paddingRatioW * 0.2), (int)(paddingRatioW * 0.2), progressRectBackgroundPaint);
            // Without a step list, only the grey bar background is drawn. A totalSteps of zero
            // also skips the fill and the outline.
            List<CalibrationFocusStepVM> calibrationFocusSteps = vm.calibrationFocusSteps.get();
            if (calibrationFocusSteps != null) {
                int totalSteps = vm.getTotalCalibrationFocusSteps();
                if (totalSteps != 0) {
                    int procCount = 0;
                    for (CalibrationFocusStepVM step : calibrationFocusSteps) {
                        if (step.isProcessed.get())
                            procCount++;
                    }
                    // fill is the empty height measured from the top, so the green part grows
                    // upward from the bottom. With 3 of 12 steps processed, fill is 1200 and the
                    // green spans y 1400 to 1800 in the example above.
                    float fill = rectH - (float) procCount / (float) totalSteps * (float) rectH;
                    canvas.drawRoundRect(rectW, rectTop + fill, rectW + paddingRatioW, rectTop + rectH, (int)(paddingRatioW * 0.2), (int)(paddingRatioW * 0.2), progressRectFlatPaint);
                    // The outline is drawn last so it covers the edges of both fills.
                    canvas.drawRoundRect(rectW, rectTop, rectW + paddingRatioW, rectTop + rectH, (int)(paddingRatioW * 0.2), (int)(paddingRatioW * 0.2), progressRectOutlinePaint);
                }
            }

            // Drawn after the calibration graphics so the direction overlay stays on top.
            drawOverlay(canvas);
        }
    }

    public static void invalidateView(CalibrationView obj) {
        obj.invalidate();
    }

    public CalibrationCaptureSessionVM getVm() {
        return vm;
    }

    public void setVm(CalibrationCaptureSessionVM vm) {
        this.vm = vm;
    }
}
