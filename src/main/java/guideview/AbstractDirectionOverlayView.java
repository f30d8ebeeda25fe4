/*
 * A base view that holds a direction overlay view model and the display size, and lets the overlay
 * draw itself. onDraw refreshes displaySize from the default display. drawOverlay hands the canvas
 * and that size to the view model. Each rectangle the model returns makes the view redraw that
 * region about a millisecond later, so the overlay keeps animating as long as the model keeps
 * returning a rectangle.
 */
package guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zalrinex.android.slapshot.core.view.ICaptureView;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;

public abstract class AbstractDirectionOverlayView extends View implements ICaptureView {

    public Context context;
    public DirectionOverlayVM directionOverlay;
    public Point displaySize;

    public AbstractDirectionOverlayView(Context context) {
        super(context);
        this.context = context;
    }

    public AbstractDirectionOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Does nothing until setCurrentDirection has supplied a model; displaySize stays null until
     * onDraw has run once.
     */
    public final void drawOverlay(Canvas canvas)
    {
        if (this.directionOverlay != null)
        {
            Rect invalidationRect = this.directionOverlay.Draw(canvas, this.displaySize);
            if (invalidationRect != null)
            {
                // Only the returned region is invalidated.
                postInvalidateDelayed(1, invalidationRect.left, invalidationRect.top, invalidationRect.right, invalidationRect.bottom);
            }
        }
    }

    @Override
    public void onDraw(final Canvas canvas)
    {
        // A fresh Point is filled on every draw, so a display change is seen on the next frame.
        this.displaySize = new Point();

        Display display = ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getSize(this.displaySize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setCurrentDirection(DirectionOverlayVM directionOverlay)
    {
        this.directionOverlay = directionOverlay;
    }
}
