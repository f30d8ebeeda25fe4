/*
 * Draws a bracket finger guide from the session's focus regions, and Init must run before Draw.
 * Init stores the session and the parent size and builds one combined Path, in which each shown
 * region adds two straight lines joined by a half-circle cap on a side picked by the orientation
 * relative to the photo. It also builds one rectangle Path per non-missing region and creates four
 * paints. Draw strokes the combined path, optionally over a blurred glow, and in explicit focus
 * mode outlines each region rectangle dashed, drawing the selected one in the wider white paint.
 */
package drawing;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.util.Consumer;

import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.view.drawFingerGuide.IDrawFingerGuide;
import com.zalrinex.android.slapshot.core.vm.capture_session.FocusRegionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import com.zalrinex.core.util.Unbox;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of {@link IDrawFingerGuide} that draws a bracket around each fingertip location based on
 * the focus regions in a {@link SlapshotCaptureSessionVM}, oriented according to the session's orientation.
 */
public final class BracketFingerGuide implements IDrawFingerGuide {

    /**
     * Init stores the session so Draw can read the explicit-focus flag, the region list and the
     * current selection on every frame, and so the boundary helpers can read the capture request.
     */
    public SlapshotCaptureSessionVM session;
    public Paint outlinePaint;
    public Paint glowPaint;
    public Paint dimmedPaint;
    public Paint highlightPaint;

    /**
     * Parent size in pixels, captured by Init. The boundary helpers derive their line ends from
     * it, so a later resize has no effect until Init runs again.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Holds one rectangle per non-missing region, in list order. Draw pairs each rectangle with
     * the session's region at the same index, which only lines up when no region is missing.
     */
    public ArrayList<Path> regionPaths;
    public Path path;

    /**
     * These colors are read only when Init builds the outline and glow paints, so changing them
     * afterwards does not recolor a guide that is already initialized.
     */
    public int dimmedColor = Color.parseColor("#82d06d");
    public int glowColor = Color.parseColor("#78ff00");


    @Override
    public final void Init(Context context, SlapshotCaptureSessionVM sessionVM, int parentWidth, int parentHeight) {
        this.session = sessionVM;
        this.viewWidth = parentWidth;
        this.viewHeight = parentHeight;

        ArrayList<Path> regionPaths = new ArrayList<>();
        Path p = new Path();
        // The consumer captures p, so each accept call appends another region's bracket to the
        // same path rather than starting a new one.
        Consumer<FocusRegionVM> r = createRegionPathConsumer(sessionVM.getRelativeToPhotoOrientation(), p);
        List<FocusRegionVM> focusRegions = sessionVM.focusRegions.get();
        // Unbox turns a null observable value into false, so missing regions stay hidden unless
        // the mode is on.
        boolean showAllFingers = Unbox.unbox(sessionVM.missingFingersModeEnabled.get(), false);
        if (focusRegions != null) {
            for (FocusRegionVM region : focusRegions) {
                //prevent missing fingers from showing up in the finger guide unless
                // missingFingersModeEnabled is true.
                if(showAllFingers || (!region.getMissing())){
                    r.accept(region);
                }

                //store a separate rect to draw each focus region.
                if(!region.getMissing()){
                    // Corners are traced left-top, right-top, right-bottom, left-bottom in the
                    // region's own coordinates. Unlike the bracket, the rectangle does not depend
                    // on orientation.
                    Path tPath = new Path();
                    tPath.moveTo(region.getL(), region.getT());
                    tPath.lineTo(region.getR(), region.getT());
                    tPath.lineTo(region.getR(), region.getB());
                    tPath.lineTo(region.getL(), region.getB());
                    tPath.close();
                    regionPaths.add(tPath);
                }
            }
        }
        p.close();
        this.path = p;
        this.regionPaths = regionPaths;

        Paint pOutline = new Paint();
        pOutline.setStrokeWidth(3f);
        pOutline.setPathEffect(null);
        pOutline.setColor(dimmedColor);
        pOutline.setStyle(Paint.Style.STROKE);
        this.outlinePaint = pOutline;

        Paint pGlow = new Paint();
        pGlow.setStrokeWidth(3f);
        pGlow.setPathEffect(null);
        pGlow.setColor(glowColor);
        pGlow.setStyle(Paint.Style.STROKE);
        // An OUTER blur of radius 10 paints only outside the stroke, which gives a halo under the
        // outline drawn afterwards.
        pGlow.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER));
        this.glowPaint = pGlow;

        Paint pDimmed = new Paint();
        // The dash pattern is 10 on, 5 off, 5 on, 5 off, starting 3 into the pattern. The
        // highlight paint reuses it at twice the stroke width.
        pDimmed.setPathEffect(new DashPathEffect(new float[] { 10f, 5f, 5f, 5f }, 3f));
        pDimmed.setStyle(Paint.Style.STROKE);
        pDimmed.setColor(Color.GRAY);
        pDimmed.setStrokeWidth(3f);
        this.dimmedPaint = pDimmed;

        Paint pHighlight = new Paint();
        pHighlight.setPathEffect(new DashPathEffect(new float[] { 10f, 5f, 5f, 5f }, 3f));
        pHighlight.setStyle(Paint.Style.STROKE);
        pHighlight.setColor(Color.WHITE);
        pHighlight.setStrokeWidth(6f);
        this.highlightPaint = pHighlight;
    }

    @Override
    public final void Draw(Canvas canvas, boolean showGlow) {
        if(showGlow) {
            canvas.drawPath(this.path, this.glowPaint);
        }
        canvas.drawPath(this.path, this.outlinePaint);

        if(session.getUseExplicitFocusRegion()) {
            // Draw highlighted region within bounds of path:

            final List<FocusRegionVM> sessionRegions = session.focusRegions.get();

            //only draw the regions when num paths == num regions.
            if(sessionRegions != null && regionPaths.size() == sessionRegions.size()) {
                // The size check above skips all rectangles whenever a region is missing, because
                // regionPaths then holds fewer entries. For example, four regions with one missing
                // give three paths, so nothing is drawn.
                for (int i = 0; i < sessionRegions.size(); i++) {
                    final FocusRegionVM currentFocusRegion = sessionRegions.get(i);
                    Paint paint = dimmedPaint;
                    // This is a reference comparison: only the exact selected view model object
                    // gets the highlight paint, and every other region uses the gray dimmed paint.
                    if (currentFocusRegion == session.selectedFocusRegion.get()) {
                        paint = highlightPaint;
                    }

                    Path regionPath = regionPaths.get(i);
                    canvas.drawPath(regionPath, paint);
                }
            }
        }
    }

    /**
     * UPRIGHT, any unlisted orientation and null all keep the right-boundary default. CW90 uses
     * the top helper, UPSIDEDOWN the left helper and CC90 the bottom helper.
     */
    public final Consumer<FocusRegionVM> createRegionPathConsumer(CaptureOrientation orientation, Path path) {
        Consumer<FocusRegionVM> r = region -> addRightBoundaryPath(path, region);
        if(orientation == CaptureOrientation.CW90) {
            r = region -> addTopBoundaryPath(path, region);
        }
        else if(orientation == CaptureOrientation.UPSIDEDOWN) {
            r = region -> addLeftBoundaryPath(path, region);
        }
        else if(orientation == CaptureOrientation.CC90) {
            r = region -> addBottomBoundaryPath(path, region);
        }

        return r;
    }

    /**
     * Adds a line along the region's top from x = leftPadding to R, then a half circle on the
     * vertical diameter from (R,T) to (R,B), then a line along the bottom from R to x =
     * rightPadding.
     */
    private void addTopBoundaryPath(Path path, FocusRegionVM r) {
        final float leftPadding;
        final float rightPadding;

        final float t = r.getT();
        final float rr = r.getR();
        final float b = r.getB();

        final CaptureOrientation captureSubjectOrientation = this.session.getCaptureRequest().getCaptureScreenOrientation();

        // The left padding should
        // be wider for the left-most region on the page.
        if(captureSubjectOrientation == CaptureOrientation.UPRIGHT) {
            // A boundary region's line starts at x = 0. Other regions start at a third of the
            // width, or two fifths when the screen orientation is not UPRIGHT; for a width of 900
            // that is 300 or 360.
            leftPadding = (r.getIsLeftBoundary() ? 0 : (viewWidth / 3.0f));
        }
        else {
            leftPadding = (r.getIsLeftBoundary() ? 0 : ((viewWidth * 2) / 5.0f));
        }

        // The right padding should
        // be wider for the right-most region on the page.
        if(captureSubjectOrientation == CaptureOrientation.UPRIGHT) {
            rightPadding = (r.getIsRightBoundary() ? 0 : (viewWidth / 3.0f));
        }
        else {
            rightPadding = (r.getIsRightBoundary() ? 0 : ((viewWidth * 2) / 5.0f));
        }

        path.moveTo(leftPadding, t);
        path.lineTo(rr, t);
        RectF oval = new RectF();
        // For T = 100, B = 300 and R = 500, the oval is (400, 100, 600, 300) and the start angle
        // is -90. The 180-degree clockwise sweep therefore runs from the top through the right to
        // the bottom.
        float startAngle = getArcStartAngle(rr, t, rr, b, oval);
        path.addArc(oval, startAngle, 180);
        path.moveTo(rr, b);
        path.lineTo(rightPadding, b);
    }

    /**
     * Adds a line down the left edge from y = leftPadding to B, then a half circle on (L,B)-(R,B),
     * then a line up the right edge to y = rightPadding. For L < R the arc starts at 180 and
     * sweeps -180 through 90, so it bulges below.
     */
    private void addLeftBoundaryPath(Path path, FocusRegionVM r) {
        final float leftPadding;
        final float rightPadding;

        final float rr = r.getR();
        final float b = r.getB();
        final float l = r.getL();

        final CaptureOrientation captureSubjectOrientation = this.session.getCaptureRequest().getCaptureScreenOrientation();

        // The left padding should
        // be wider for the left-most region on the page.
        if(captureSubjectOrientation == CaptureOrientation.UPRIGHT) {
            // The fractions are the reverse of the top helper's: UPRIGHT uses two fifths of the
            // height and other screen orientations a third. For a height of 2000 that is 800 or
            // about 667.
            leftPadding = (r.getIsLeftBoundary() ? 0 : ((viewHeight * 2f) / 5.0f));
        }
        else {
            leftPadding = (r.getIsLeftBoundary() ? 0 : (viewHeight / 3.0f));
        }

        // The right padding should
        // be wider for the right-most region on the page.
        if(captureSubjectOrientation == CaptureOrientation.UPRIGHT) {
            rightPadding = (r.getIsRightBoundary() ? 0 : ((viewHeight * 2f) / 5.0f));
        }
        else {
            rightPadding = (r.getIsRightBoundary() ? 0 : (viewHeight / 3.0f));
        }

        path.moveTo(l, leftPadding);
        path.lineTo(l, b);
        RectF oval = new RectF();
        float startAngle = getArcStartAngle(l, b, rr, b, oval);
        path.addArc(oval, startAngle, -180);
        path.moveTo(rr, b);
        path.lineTo(rr, rightPadding);
    }

    /**
     * Adds lines from x = leftPadding to L at T and from L to x = rightPadding at B. Between them
     * is a half circle on (L,T)-(L,B) that, for T < B, starts at -90 and sweeps counterclockwise
     * through 180, so it bulges left.
     */
    private void addBottomBoundaryPath(Path path, FocusRegionVM r) {
        final float leftPadding;
        final float rightPadding;

        final float bb = r.getB();
        final float l = r.getL();
        final float t = r.getT();

        final CaptureOrientation captureSubjectOrientation = this.session.getCaptureRequest().getCaptureScreenOrientation();

        // The left padding should
        // be wider for the left-most region on the page.
        if(captureSubjectOrientation == CaptureOrientation.UPRIGHT) {
            // Here the paddings are x positions measured from the left, so a boundary region's
            // line reaches the right edge at viewWidth. Other regions stop at two thirds of the
            // width, or three fifths off UPRIGHT; for a width of 900 that is 600 or 540.
            leftPadding = (r.getIsLeftBoundary() ? viewWidth : (viewWidth * 2) / 3.0f);
        }
        else {
            leftPadding = (r.getIsLeftBoundary() ? viewWidth : (viewWidth * 3) / 5.0f);
        }

        // The right padding should
        // be wider for the right-most region on the page.
        if(captureSubjectOrientation == CaptureOrientation.UPRIGHT) {
            rightPadding = (r.getIsRightBoundary() ? viewWidth : (viewWidth * 2) / 3.0f);
        }
        else {
            rightPadding = (r.getIsRightBoundary() ? viewWidth : (viewWidth * 3) / 5.0f);
        }

        path.moveTo(leftPadding, t);
        path.lineTo(l, t);
        RectF oval = new RectF();
        float startAngle = getArcStartAngle(l, t, l, bb, oval);
        path.addArc(oval, startAngle, -180);
        path.moveTo(l, bb);
        path.lineTo(rightPadding, bb);
    }

    /**
     * This is the default bracket: vertical lines at L and R run from the paddings up to T, joined
     * by a half circle on (L,T)-(R,T). For L < R the arc starts at 180 and sweeps clockwise
     * through -90, so it bulges upward.
     */
    private void addRightBoundaryPath(Path path, FocusRegionVM r) {
        final float topPadding;
        final float bottomPadding;

        final float l = r.getL();
        final float t = r.getT();
        final float rr = r.getR();

        final CaptureOrientation captureSubjectOrientation = this.session.getCaptureRequest().getCaptureScreenOrientation();

        // The left padding should
        // be wider for the left-most region on the page.
        if(captureSubjectOrientation == CaptureOrientation.UPRIGHT) {
            // Boundary regions extend to the bottom edge at viewHeight. The others stop at three
            // fifths of the height in either screen orientation; for a height of 1000 that is 600.
            topPadding = (r.getIsLeftBoundary() ? viewHeight : ((viewHeight * 3f) / 5f));
        }
        else {
            topPadding = (r.getIsLeftBoundary() ? viewHeight : ((viewHeight * 3f) / 5f));
        }

        // The right padding should
        // be wider for the right-most region on the page.
        if(captureSubjectOrientation == CaptureOrientation.UPRIGHT) {
            bottomPadding = (r.getIsRightBoundary() ? viewHeight : ((viewHeight * 3f) / 5f));
        }
        else {
            bottomPadding = (r.getIsRightBoundary() ? viewHeight : ((viewHeight * 3f) / 5f));
        }

        path.moveTo(l, topPadding);
        path.lineTo(l, t);
        RectF oval = new RectF();
        float startAngle = getArcStartAngle(l, t, rr, t, oval);
        path.addArc(oval, startAngle, 180);
        path.moveTo(rr, t);
        path.lineTo(rr, bottomPadding);
    }

    /**
     * Helper method for drawing boundaries between focus regions. Sets {@code outputBounds} to the circle whose
     * diameter runs from the first point to the second, and returns the angle in degrees of the first point
     * as seen from that circle's center.
     */
    public static float getArcStartAngle(float cx, float cy, float directionFromCenterX, float directionFromCenterY, RectF outputBounds) {
        float dx = directionFromCenterX - cx;
        float centerX = cx + (dx / 2f);
        float dy = directionFromCenterY - cy;
        float centerY = cy + (dy / 2f);
        float r = (float) (Math.sqrt(((double) dy * dy) + ((double) dx * dx)) / 2);

        outputBounds.set(new RectF(centerX - r, centerY - r, centerX + r, centerY + r));

        // atan2 takes y before x. With the points (0, 0) and (0, 200), the center is (0, 100), the
        // radius is 100 and the angle is atan2(-100, 0), which is -90 degrees.
        double startAngle = Math.atan2(cy - centerY, cx - centerX);

        return (float) Math.toDegrees(startAngle);
    }
}
