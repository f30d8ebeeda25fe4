/*
 * Draws the finger capture guidance over the camera preview. That guidance is the static finger
 * guide, cross icons for missing fingers, outlined detected fingers with their type labels,
 * growing rings while fingers are validated, an animated dynamic guide image, a dimmed area
 * outside a central focus circle, and a focus scale arc with a moving indicator. setVm must run
 * first, because onSizeChanged and onDraw read the session and the chosen guide drawer.
 * onSizeChanged builds every paint and calls applyLayout, which sets the canvas rotation and
 * rebuilds the detected-finger outlines that onDraw later uses. The animations keep running by
 * posting redraws about one millisecond apart.
 */
package guideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.view.LRSlapshotView;
import com.zalrinex.android.slapshot.core.view.drawFingerGuide.IDrawFingerGuide;
import com.zalrinex.android.slapshot.core.vm.capture_session.DetectedFPLocationVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.EstimatedSlapTargetVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.FocusInfoVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.FocusRegionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import com.zalrinex.core.util.Unbox;

import java.util.ArrayList;
import java.util.List;

import drawing.BracketFingerGuide;
import drawing.CircleFingerGuide;
import drawing.FingerGuideDrawer;

public abstract class FingerGuideView extends AbstractDirectionOverlayView {


    public SlapshotCaptureSessionVM getVm() {
        return session;
    }

    /**
     * Parallel to detectedFingerLocations: both are filled in applyLayout in the same order, and
     * onDraw pairs entry i of one with entry i of the other.
     */
    public ArrayList detectedFingerPaths;
    public ArrayList detectedFingerLocations;
    public Paint pathPaint;

    public Paint ringPaint;
    public Paint focusedFillPaint;
    public Paint focusedRingPaint;

    public Paint rangeArcPaint;
    public Paint scalePaint;
    public Paint trailPaint;

    public Paint backgroundPaint;

    public Paint guideImagePaint;
    public Paint guideImageTintPaint;

    public Paint outsidePaint;

    /**
     * Reused on each frame after reset() so drawing allocates no new matrix.
     */
    public Matrix guideMatrix = new Matrix();

    /**
     * Set once, when the dynamic guide is first shown; nothing in this class clears it, so the
     * animation start time is recorded once per view.
     */
    public boolean animationStarted = false;
    public long animationStartMs;

    /**
     * Kept as hex strings and parsed with Color.parseColor whenever the range arc is drawn.
     */
    public String outOfRangeColor;
    public String inRangeColor;
    /**
     * Non-null while a validation pulse is running; it holds the locations captured on the first
     * validating frame, and the radii and start time below belong to that capture.
     */
    public List<DetectedFPLocationVM> fingerPulseLocations;
    public long pulseStartTime;
    public float pulseStartRadius;
    public float pulseEndRadius;

    public SlapshotCaptureSessionVM session;
    public IDrawFingerGuide fingerGuide;
    public Drawable flowerIcon, mountainIcon, xIcon, xIconStroked;
    /**
     * lastFocusInfo and displayedFocus carry the smoothed focus value from one frame to the next.
     */
    public FocusInfoVM lastFocusInfo;
    public Float displayedFocus;


    public Path outsideClipPath = new Path();
    public Path arcPath = new Path();
    /**
     * Long and short view sides in the drawing frame, set from the landscape flag in both
     * onSizeChanged and onDraw.
     */
    public int longSide;
    public int shortSide;
    /**
     * Set by applyLayout and applied at the start of every onDraw.
     */
    public Matrix canvasMatrix = new Matrix();

    public FingerGuideView(Context context) {
        super(context);
        loadIcons();
    }

    public FingerGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIcons();
    }

    /**
     * Called from both constructors. The flower, mountain and filled cross icons get tints; the
     * stroked cross keeps its drawable colours.
     */
    public final void loadIcons() {
        flowerIcon = getResources().getDrawable(R.drawable.zalrinex_slapshot_ic_flower, null);
        flowerIcon.setTint(getResources().getColor(R.color.zalrinex_slapshot_white, null));

        mountainIcon = getResources().getDrawable(R.drawable.zalrinex_slapshot_ic_mountain, null);
        mountainIcon.setTint(getResources().getColor(R.color.zalrinex_slapshot_white, null));


        xIconStroked = getResources().getDrawable(R.drawable.zalrinex_slapshot_ic_x_icon_stroked, null);
        xIcon = getResources().getDrawable(R.drawable.zalrinex_slapshot_ic_x_icon, null);
        xIcon.setTint(getResources().getColor(R.color.zalrinex_slapshot_red, null));
    }

    @Override
    public final void onDraw(final Canvas canvas)
    {
        // Refreshes displaySize in the base class.
        super.onDraw(canvas);

        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        // All later drawing uses a frame whose width is the long side. For example, a 1080 x 2340
        // portrait view gives longSide 2340, shortSide 1080 and a centre of (1170, 540);
        // canvasMatrix turns that frame onto the screen.
        longSide = this.session.getIsLandscape() ? viewWidth : viewHeight;
        shortSide = this.session.getIsLandscape() ? viewHeight : viewWidth;
        float centerX = longSide / 2f;
        float centerY = shortSide / 2f;

        // Must come before any drawing so that every coordinate below is in the long-side-wide
        // frame.
        canvas.concat(canvasMatrix);
        canvas.drawPaint(backgroundPaint);

        // The guide drawer is rebuilt only when the session flags a finger state change, and the
        // flag is cleared so the next frame skips it.
        if (this.session.getFingerStateUpdated()) {
            //Doesn't need to be done every draw loop
            this.fingerGuide.Init(this.context, this.session, this.longSide, this.shortSide);
            this.session.setFingerStateUpdated(false);
        }

        // A null value from the session counts as false here and in the other Unbox calls.
        boolean isStartCaptureMode = Unbox.unbox(this.session.isValidatingFingers.get(), false);
        EstimatedSlapTargetVM estimatedSlapTarget;
        // While fingers are validated, the validating target replaces the normal estimated target.
        if (isStartCaptureMode) {
            estimatedSlapTarget = this.session.validatingEstimatedSlapTargetVM.get();
        }
        else {
            estimatedSlapTarget = this.session.estimatedSlapTargetVM.get();
        }

        boolean isMissingFingersMode = Unbox.unbox(this.session.missingFingersModeEnabled.get(), false);

        boolean validTargetDetected = Unbox.unbox(this.session.getValidTargetDetected(), false);

        boolean validatingFingersGuidesEnabled = this.session.getValidatingFingersGuidesEnabled();

        // the static guide is drawn only while neither the dynamic guide nor the validating guides are shown
        boolean showGuide = !(estimatedSlapTarget != null && !isMissingFingersMode && Unbox.unbox(this.session.showDynamicGuide.get(), false) || (validatingFingersGuidesEnabled && isStartCaptureMode));
        // Same condition as the first half of showGuide, so the static and dynamic guides are not
        // both drawn outside validation.
        boolean showDynamicGuide = estimatedSlapTarget != null && !isMissingFingersMode && Unbox.unbox(this.session.showDynamicGuide.get(), false);

        if (showGuide) {
            this.fingerGuide.Draw(canvas, isStartCaptureMode);
        }

        List<FocusRegionVM> focusRegions = this.session.focusRegions.get();
        // Crosses appear only in missing-fingers mode: a filled cross for a missing region, a
        // stroked one for any other region, each stretched to the region's bounds.
        if (focusRegions != null && isMissingFingersMode) {
            for (FocusRegionVM region : focusRegions) {
                Drawable crossIcon = region.getMissing() ? xIcon : xIconStroked;
                crossIcon.setBounds((int) region.getL(), (int) region.getT(), (int) region.getR(), (int) region.getB());
                crossIcon.draw(canvas);
            }
        }

        // Each outline gets the location's finger type written at the location's top-left corner,
        // which relies on the two parallel lists having the same length.
        if (detectedFingerPaths != null && this.session.getShowDetectedFPLocations()) {
            pathPaint.setTextSize(64f);
            int i = 0;
            for (Object o : detectedFingerPaths) {
                Path path = (Path) o;
                canvas.drawPath(path, pathPaint);

                DetectedFPLocationVM location = (DetectedFPLocationVM) detectedFingerLocations.get(i);
                String fingerType = location.getModel().getFingerType();


                float text_x = location.getL();
                float text_y = location.getT();
                canvas.drawText(fingerType, text_x, text_y, pathPaint);

                i++;
            }
        }

        if (validatingFingersGuidesEnabled) {
            List<DetectedFPLocationVM> locationsDrawn=null;

            // The pulse locations are captured only once per validation, on the first frame that
            // finds a non-empty final location list; leaving validation clears them so the next
            // validation captures again.
            if(isStartCaptureMode == true) {
                if(fingerPulseLocations == null) {
                    locationsDrawn = this.session.getFinalDetectedFingerLocations();
                    if(locationsDrawn != null && locationsDrawn.size() > 0) {
                        fingerPulseLocations = locationsDrawn;
                        float totalF=0f;
                        for (DetectedFPLocationVM locationDrawn : locationsDrawn) {
                            totalF += locationDrawn.getW();
                        }
                        // Example: widths 200, 220, 180 and 200 average to 200, which gives a
                        // start radius of 50 and an end radius of 120. A total of zero or less is
                        // used as it is.
                        float averageW = totalF > 0f ? totalF / locationsDrawn.size() : totalF;
                        pulseStartRadius = averageW / 4f;
                        pulseEndRadius = (averageW / 2f) * 1.2f;
                        pulseStartTime = System.currentTimeMillis();
                    }
                }
            }
            else {
                fingerPulseLocations = null;
            }
            if(fingerPulseLocations != null) {
                long timePassed = System.currentTimeMillis() - pulseStartTime;
                // The radius grows linearly over 3000 ms and then holds. With the radii above,
                // 1500 ms gives 50 + 70 * 0.5 = 85.
                float ringProgress = Math.min(1.0f, timePassed/3000f);
                float ringRadius = pulseStartRadius + (pulseEndRadius - pulseStartRadius) * ringProgress;
                for (DetectedFPLocationVM locationDrawn : fingerPulseLocations) {
                    float pulseX = locationDrawn.getCX();
                    float pulseY = locationDrawn.getCY();
                    canvas.drawCircle(pulseX, pulseY, ringRadius, focusedRingPaint);
                }

                // Redraws continue while a pulse is set, even after the ring has reached full
                // size.
                postInvalidateDelayed(1);
            }
        }

        //startcapture guide display logic
        if (estimatedSlapTarget != null && showDynamicGuide) {
            if (!animationStarted) {
                animationStarted = true;
                animationStartMs = System.currentTimeMillis();
            }
            // 500 ms of stationary guide, then a 500 ms lerp from 0 to 1
            float animationDuration = 500;
            float animationTime = System.currentTimeMillis() - animationStartMs;
            float animationInputVal;
            // Example: at 750 ms the progress is (750 - 500) / 500 = 0.5; from 1000 ms on it stays
            // at 1.
            if (animationTime <= animationDuration) {
                animationInputVal=0;
            }
            else {
                float animationProgress = (animationTime - animationDuration) / animationDuration;
                animationInputVal= Math.min(1, animationProgress);
            }

            float zoom = this.session.getZoom();

            Bitmap guideImage = estimatedSlapTarget.getDynamicGuideImage();
            if (guideImage != null) {
                guideMatrix.reset();

                // Maps image pixels to source coordinates. For example, an image 500 wide with a
                // source width of 1000 gives a scale of 2.
                float scaleToSlapshotTarget = (float)estimatedSlapTarget.getSrcW()/guideImage.getWidth();

                //scale to fit
                guideMatrix.postScale(scaleToSlapshotTarget, scaleToSlapshotTarget);

                // Aligns the finger centre of the image with the focus region centre in source
                // coordinates.
                guideMatrix.postTranslate(estimatedSlapTarget.getFocusRegionCX() - estimatedSlapTarget.getFingerCX(), estimatedSlapTarget.getFocusRegionCY() - estimatedSlapTarget.getFingerCY());

                //move image toward target for effect
                float horizontalMovement = estimatedSlapTarget.getFocusRegionCX() - estimatedSlapTarget.getFingerCX();
                float verticalMovement = estimatedSlapTarget.getFocusRegionCY() - estimatedSlapTarget.getFingerCY();
                // This partly cancels the offset applied above, so the total shift grows from zero
                // to one times the focus-minus-finger offset as the animation runs.
                guideMatrix.postTranslate(horizontalMovement * (animationInputVal - 1), verticalMovement * (animationInputVal - 1));

                float scaleMin = 1;
                float scaleMax = estimatedSlapTarget.getScaleToTarget();
                // Example: a scale-to-target of 1.5 at progress 0.5 gives 1.25, applied around the
                // focus region centre, so that centre stays in place.
                float animatedScale = scaleMin + animationInputVal * (scaleMax-scaleMin);
                guideMatrix.postScale(animatedScale, animatedScale, estimatedSlapTarget.getFocusRegionCX(), estimatedSlapTarget.getFocusRegionCY());

                // Converts source coordinates to screen pixels. For example, a long side of 2340
                // and a source width of 1170 give a scale of 2.
                float screenSizeDisplayScaleNextToCapture = longSide / (float) estimatedSlapTarget.getSrcW();
                guideMatrix.postScale(screenSizeDisplayScaleNextToCapture, screenSizeDisplayScaleNextToCapture);

                // center the scaled image vertically
                float scaledImageHeight= guideImage.getHeight() * scaleToSlapshotTarget * screenSizeDisplayScaleNextToCapture;
                // Example: an image 400 high with scales of 2 and 2 becomes 1600 high; with
                // shortSide 1080 it moves up by (1600 - 1080) / 2 = 260.
                guideMatrix.postTranslate(0, -(scaledImageHeight - shortSide) / 2);

                // Applied last, so the zoom acts around the view centre on the fully placed image.
                guideMatrix.postScale(zoom, zoom, centerX, centerY);

                // While fingers are validated, the image is drawn as a flat tint.
                Paint imagePaint = isStartCaptureMode ? guideImageTintPaint : guideImagePaint;

                canvas.drawBitmap(guideImage, guideMatrix, imagePaint);
                float[] projectedCorners = new float[]{0,0,guideImage.getWidth(),guideImage.getHeight()};
                // guideMatrix holds only scales and translations, so the two mapped corners give
                // the drawn image's edges.
                guideMatrix.mapPoints(projectedCorners);
                float l=projectedCorners[0];
                float t=projectedCorners[1];
                float r=projectedCorners[2];
                float b=projectedCorners[3];

                //draw outside
                // The bands left, above, right of and below the image are filled with the image
                // paint so the whole view stays covered. The top and bottom bands span only l to
                // r, so they do not overlap the side bands.
                if(l > 0) {
                    canvas.drawRect(0, 0, l, shortSide, imagePaint);
                }
                if(t > 0) {
                    canvas.drawRect(l, 0, r, t, imagePaint);
                }
                if(r < longSide) {
                    canvas.drawRect(r, 0, longSide, shortSide, imagePaint);
                }
                if(b < shortSide) {
                    canvas.drawRect(l, b, r, shortSide, imagePaint);
                }
            }
            // Called on every dynamic-guide frame, whether or not an image was returned.
            estimatedSlapTarget.releasDynamicGuideImage();
            // Redraws continue only until the animation reaches 1; after that the image stays
            // still until something else invalidates the view.
            if (animationInputVal<1) {
                postInvalidateDelayed(1);
            }
        }

        double focusSizePercentage = 0.4;

        double borderPadding = 0.5f;
        // The radius is 0.4 of the long side and the stroke 0.1 of it. For example, longSide 2340
        // gives a radius of 936 and a stroke of 234.
        int focusRadius = (int) (longSide * focusSizePercentage);
        //margin to 50% (size of focus arc, + padding)
        int strokeWidth = (int) ((longSide * borderPadding) - focusRadius);

        FocusInfoVM focusInfo = this.session.getCurrentFocusInfo();

        outsideClipPath.reset();
        outsideClipPath.addCircle(centerX, centerY, focusRadius, Path.Direction.CCW);

        // save and restore keep the clip limited to this fill, which covers everything outside the
        // focus circle.
        canvas.save();
        canvas.clipOutPath(outsideClipPath);
        // While fingers are validated, the outside is filled with the focused colour.
        Paint outsideQualityPaint = isStartCaptureMode ? focusedFillPaint : this.outsidePaint;
        canvas.drawRect(0, 0, longSide, shortSide, outsideQualityPaint);
        canvas.restore();

        if (focusInfo != null) {
            int halfLongSide = longSide/2;

            // This is the direction from the centre to the bottom-left corner of the frame, with y
            // pointing down. For 2340 x 1080 it is about 155.2 degrees, so the sweep is (180 -
            // 155.2) * 2, about 49.6 degrees, and the arc spans the left side between the corner
            // directions, symmetric about 180 degrees.
            double angle = Math.atan2(shortSide / 2,-halfLongSide);
            // 180 / PI in float precision
            double startAngleDegrees = angle * 57.2957763671875;
            float startDegrees = (float) startAngleDegrees;
            double sweepDegrees = (180f - startDegrees) * 2f;

            float scaleStrokeWidth = strokeWidth;
            scalePaint.setStrokeWidth(scaleStrokeWidth);
            int halfStroke = strokeWidth / 2;
            // The arc's centre line sits half a stroke outside the ring, so the stroke runs from
            // the ring out to about half the long side. For example, 936 + 117 = 1053.
            int arcRadius = focusRadius + halfStroke;
            float arcRadiusF = arcRadius;
            float arcLeft = centerX - arcRadiusF;
            float arcTop = centerY - arcRadiusF;
            float arcRight = centerX + arcRadiusF;
            canvas.drawArc(arcLeft, arcTop, arcRight, shortSide / 2f + arcRadiusF, startDegrees, (float) sweepDegrees, false, scalePaint);

            double arcRadiusD = arcRadius;
            // angular offset of the end icons from the ends of the scale arc
            double iconOffsetRadians = (halfStroke * 0.5f + 5) / (float) (arcRadiusD * Math.PI) * (float) Math.PI;
            double iconOffsetDegrees = iconOffsetRadians * 180.0 / Math.PI;
            // PI / 180 in float precision
            double arcEndRadians = sweepDegrees * 0.01745329238474369 + angle;

            // The flower sits just past the clockwise end of the arc, and the mountain sits just
            // before its start.
            double flowerRadians = arcEndRadians + iconOffsetRadians;
            float flowerX = (float) Math.cos(flowerRadians) * arcRadiusF + centerX;
            float flowerY = (float) Math.sin(flowerRadians) * arcRadiusF + centerY;
            // Integer division gives each icon a side of about half the stroke width.
            float iconHalfSize = halfStroke / 2;
            flowerIcon.setBounds((int) (flowerX - iconHalfSize), (int) (flowerY - iconHalfSize), (int) (flowerX + iconHalfSize), (int) (flowerY + iconHalfSize));
            canvas.save();
            // A rotation of the position angle plus 90 degrees turns the icon's top to point away
            // from the circle centre.
            canvas.rotate((float) (180.0 * arcEndRadians / Math.PI + 90.0 + iconOffsetDegrees), flowerX, flowerY);
            flowerIcon.draw(canvas);
            canvas.restore();

            double mountainRadians = angle - iconOffsetRadians;
            float mountainX = (float) Math.cos(mountainRadians) * arcRadiusF + centerX;
            float mountainY = (float) Math.sin(mountainRadians) * arcRadiusF + centerY;
            mountainIcon.setBounds((int) (mountainX - iconHalfSize), (int) (mountainY - iconHalfSize), (int) (mountainX + iconHalfSize), (int) (iconHalfSize + mountainY));
            canvas.save();
            canvas.rotate((float) (startAngleDegrees + 90.0 - iconOffsetDegrees), mountainX, mountainY);
            mountainIcon.draw(canvas);
            canvas.restore();

            //smooth transition of the displayed focus
            if (!validTargetDetected) {
                if (this.lastFocusInfo == null) {
                    this.lastFocusInfo = focusInfo;
                    this.displayedFocus = focusInfo.currentFocus;
                }
                else {
                    if (focusInfo != this.lastFocusInfo) {
                        this.lastFocusInfo = focusInfo;
                    }
                    if (this.displayedFocus != this.lastFocusInfo.currentFocus) {
                        this.displayedFocus = this.displayedFocus + (this.lastFocusInfo.currentFocus - this.displayedFocus) * 0.5f;
                    }
                }
            }

            // Focus values map linearly onto the scale: 0 gives the start angle and 1 gives the
            // end. For example, 0.3 with the sweep above gives about 155.2 + 14.9 = 170.1 degrees.
            double panelEndAngle = focusInfo.calibratedRangeMax * sweepDegrees + startAngleDegrees;
            double panelStartAngle = focusInfo.calibratedRangeMin * sweepDegrees + startAngleDegrees;
            // With no smoothed value yet, the indicator points at the start of the scale.
            double angleOfQualityDisplayDegRotationOffset = Unbox.unbox(this.displayedFocus, 0f) * sweepDegrees + startAngleDegrees;

            // A valid target always shows the in-range colour; otherwise the colour depends on
            // whether the current focus lies within the calibrated range, both ends included.
            if(validTargetDetected) {
                rangeArcPaint.setColor(Color.parseColor(inRangeColor));
            } else {
                float currentFocus = focusInfo.currentFocus;
                boolean inRange = currentFocus >= focusInfo.calibratedRangeMin && currentFocus <= focusInfo.calibratedRangeMax;
                rangeArcPaint.setColor(Color.parseColor(inRange ? inRangeColor : outOfRangeColor));
            }
            rangeArcPaint.setStrokeWidth(scaleStrokeWidth);
            // Uses the same bounds and stroke as the scale arc, so the range is drawn over the
            // matching part of the scale.
            canvas.drawArc(arcLeft, arcTop, arcRight, centerY + arcRadiusF, (float) panelStartAngle, (float) (panelEndAngle - panelStartAngle), false, this.rangeArcPaint);

            // focus indicator pointing from the ring to the scale arc
            double indicatorRadians = 0.01745329238474369 * angleOfQualityDisplayDegRotationOffset;
            double cos = Math.cos(indicatorRadians);
            double sin = Math.sin(indicatorRadians);
            arcPath.reset();
            // A 4-degree sliver of the ring, centred on the indicator angle, is joined to a point
            // on the scale arc's centre line and closed, which makes a wedge that points outward.
            arcPath.addArc(centerX - focusRadius, centerY - focusRadius, centerX + focusRadius, centerY + focusRadius, (float) (angleOfQualityDisplayDegRotationOffset - 2), 4);
            arcPath.lineTo((float) (centerX + cos * arcRadiusD), (float) (centerY + sin * arcRadiusD));
            arcPath.close();
            canvas.drawPath(arcPath, this.trailPaint);
        }

        // The ring switches to the focused colour while a valid target is detected.
        Paint ringPaintGoodOrBad = validTargetDetected ? this.focusedRingPaint : this.ringPaint;
        canvas.drawCircle(centerX, centerY, focusRadius, ringPaintGoodOrBad);
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The paints that onDraw uses are created only here, so drawing depends on a size change
        // having happened first; session must already be set because the landscape flag is read
        // below.
        super.onSizeChanged(w, h, oldw, oldh);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(Color.TRANSPARENT);
        this.backgroundPaint.setStyle(Paint.Style.FILL);

        // The lighting filter keeps each colour channel and adds 0x22 to it, which brightens the
        // guide image slightly; an alpha of 200 out of 255 keeps it partly see-through.
        LightingColorFilter colorFilter = new LightingColorFilter(0xFFFFFFFF, 0x00222222);
        this.guideImagePaint = new Paint();
        this.guideImagePaint.setColorFilter(colorFilter);
        this.guideImagePaint.setColor(0xffffffff);
        this.guideImagePaint.setAlpha(200);

        this.guideImageTintPaint = new Paint();
        // SRC_IN swaps the image colours for one flat colour and keeps only the image's alpha
        // shape; that colour uses the same RGB digits as focusedFillPaint.
        this.guideImageTintPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FF8cb691"), PorterDuff.Mode.SRC_IN));
        this.guideImageTintPaint.setColor(0xffffffff);
        this.guideImageTintPaint.setAlpha(200);

        this.pathPaint = new Paint();
        this.pathPaint.setStrokeWidth(2.0f);
        this.pathPaint.setPathEffect(null);
        this.pathPaint.setColor(Color.RED);
        this.pathPaint.setStyle(Paint.Style.STROKE);

        //outside focus lock area
        String outsideQualityColorHex = "#b4" +
                "c2c2c2";
        Paint outside = new Paint();
        outside.setStyle(Paint.Style.FILL);
        outside.setColor(Color.parseColor(outsideQualityColorHex));
        this.outsidePaint = outside;

        String ringColorHex = "#b4" +
                "d5d5d5";
        Paint ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor(ringColorHex));
        ringPaint.setStrokeWidth(8f);
        this.ringPaint = ringPaint;

        String focusedFillColorHex = "#b4" +
                "8cb691";
        Paint focusedFillPaint = new Paint();
        focusedFillPaint.setStyle(Paint.Style.FILL);
        focusedFillPaint.setColor(Color.parseColor(focusedFillColorHex));
        this.focusedFillPaint = focusedFillPaint;

        String focusedRingColorHex = "#b4" +
                "bee5c3";
        Paint focusedRingPaint = new Paint();
        focusedRingPaint.setStyle(Paint.Style.STROKE);
        focusedRingPaint.setColor(Color.parseColor(focusedRingColorHex));
        focusedRingPaint.setStrokeWidth(8f);
        this.focusedRingPaint = focusedRingPaint;

        // The out-of-range colour string is the same as the focused fill colour.
        this.outOfRangeColor = "#b4" +
                "8cb691";
        this.inRangeColor = "#b4" +
                "50be31";
        Paint rangeArc = new Paint();
        rangeArc.setStyle(Paint.Style.STROKE);
        rangeArc.setColor(Color.parseColor(outOfRangeColor));
        rangeArc.setStrokeWidth(8f);
        this.rangeArcPaint = rangeArc;

        String scaleColorHex = "#b4" +
                "909090";
        Paint scalePaint = new Paint();
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setColor(Color.parseColor(scaleColorHex));
        scalePaint.setStrokeWidth(1f);
        this.scalePaint = scalePaint;

        Paint trail = new Paint();
        trail.setStyle(Paint.Style.FILL);
        String trailColor;
        trailColor = "ff" + "757575";
        trail.setColor(Color.parseColor("#" + trailColor));
        this.trailPaint = trail;

        // Recomputed from the new size so that applyLayout sees the current sides before onDraw
        // runs.
        this.longSide = this.session.getIsLandscape() ? w : h;
        this.shortSide = this.session.getIsLandscape() ? h : w;

        this.applyLayout(this.shortSide);
    }

    /**
     * Must be called before the view is laid out or drawn. Any guide type other than PrintBased or
     * DigitalLift gets the bracket guide.
     */
    public void setVm(SlapshotCaptureSessionVM session) {
        this.session = session;

        switch (session.getUseFingerprintBasedStaticGuide()) {
            case PrintBased:
                fingerGuide = new FingerGuideDrawer();
                break;
            default:
                fingerGuide = new BracketFingerGuide();
                break;
            case DigitalLift:
                fingerGuide = new CircleFingerGuide();
                break;
        }
    }

    public static void invalidateView(FingerGuideView fingerGuideView) {
        fingerGuideView.invalidate();
    }

    public static void updateFocusRegions(FingerGuideView fingerGuideView, List<FocusRegionVM> focusRegions){
        // A null list leaves the view untouched; otherwise the layout is redone with the current
        // short side and a redraw is requested.
        if (focusRegions != null) {
            fingerGuideView.applyLayout(fingerGuideView.shortSide);

            fingerGuideView.invalidate();
        }
    }

    /**
     * Re-runs applyLayout with the given view's short side and then schedules a redraw.
     */
    public static void relayoutView(LRSlapshotView slapshotView){

        slapshotView.applyLayout(slapshotView.shortSide);
        slapshotView.invalidate();
    }

    /**
     * For UPRIGHT the frame is rotated 90 degrees about the origin and then moved right by w, so
     * (x, y) ends up at (w - y, x). With w = 1080, the long side then runs down the screen.
     */
    public final void applyLayout(int w) {
        this.fingerGuide.Init(this.context, this.session, this.longSide, this.shortSide);
        if (this.session.getScreenOrientation() == CaptureOrientation.UPRIGHT) {
            // rotate
            this.canvasMatrix.reset();
            this.canvasMatrix.postRotate(90, 0, 0);
            this.canvasMatrix.postTranslate(w, 0);
        }

        List<DetectedFPLocationVM> locations = this.session.detectedFingerLocations.get();
        // New lists are built rather than changed in place, so the outlines stay as captured until
        // the next layout even if the session's list changes.
        ArrayList paths = new ArrayList();
        ArrayList localLocations = new ArrayList();
        if (locations != null) {
            for (DetectedFPLocationVM r : locations) {
                Path path = new Path();
                path.addOval(r.getL(), r.getT(), r.getR(), r.getB(), Path.Direction.CW);
                paths.add(path);
            }
            localLocations.addAll(locations);
        }
        this.detectedFingerPaths = paths;
        this.detectedFingerLocations = localLocations;
        invalidate();
    }
}
