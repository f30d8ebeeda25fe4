package drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.zalrinex.android.slapshot.core.view.drawFingerGuide.IDrawFingerGuide;
import com.zalrinex.android.slapshot.core.vm.capture_session.FocusRegionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;

import java.util.List;

/**
 * An implementation of {@link IDrawFingerGuide} that draws a dashed circle around the primary (0) focus region
 * of the given {@link SlapshotCaptureSessionVM}.
 */
public final class CircleFingerGuide implements IDrawFingerGuide {

    /**
     * Both fields stay null until Init runs. Draw uses them exactly as Init left them, so Init
     * must run first.
     */
    public Path path;
    public Paint paint;

    @Override
    public final void Draw(Canvas canvas, boolean showGlow) {
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public final void Init(Context context, SlapshotCaptureSessionVM sessionVM, int parentWidth, int parentHeight) {
        List<FocusRegionVM> regions = sessionVM.focusRegions.get();
        Path path = new Path();
        // A null region list (the view is laid out before the session sets its regions) leaves the
        // path empty. Only the first focus region is used. An empty list throws here.
        if (regions != null) {
            FocusRegionVM r = regions.get(0);
            // The circle is centred on the region's midpoint, with a radius of half the region's
            // width; the height is ignored. For example, L=100, R=300, T=50, B=450 gives centre
            // (200, 250) and radius 100.
            path.addCircle((r.getL() + r.getR()) * 0.5f, (r.getT() + r.getB()) * 0.5f, r.getW() * 0.5f, Path.Direction.CW);
        }
        path.close();
        this.path = path;

        Paint p = new Paint();
        // The dash pattern is 10 on, 5 off, 5 on, 5 off, starting 3 units into the pattern.
        p.setPathEffect(new DashPathEffect(new float[] { 10f, 5f, 5f, 5f }, 3f));
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.WHITE);
        p.setStrokeWidth(6f);
        this.paint = p;
    }
}
