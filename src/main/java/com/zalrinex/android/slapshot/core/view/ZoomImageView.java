/*
 * Image view with one-finger panning and pinch zoom. onTouchEvent first feeds each event to the
 * ScaleGestureDetector and every registered motion listener. It then keeps a committed pan offset
 * plus a live drag (touch minus down), both in unscaled image units. onDraw scales the canvas
 * about the pinch focus or the stored pivot and translates by offset plus live drag. It stores
 * that transform as viewMatrix and reports it, mapped to screen coordinates, to the matrix
 * listener, and reports the canvas size to the view listener.
 */
package com.zalrinex.android.slapshot.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.zalrinex.android.core.view.IForwardMotionEventListener;
import com.zalrinex.android.core.view.IForwardsMotionEvents;
import com.zalrinex.android.core.view.IOnMatrixUpdatedListener;
import com.zalrinex.android.core.view.IOnViewUpdatedListener;
import com.zalrinex.android.core.view.ViewData;

import java.util.ArrayList;

public class ZoomImageView extends ImageView implements IForwardsMotionEvents
{
    /**
     * Colour matrix that maps each RGB channel c to 255 - c and leaves alpha unchanged.
     */
    public static final float INVERT_MATRIX[] = new float[] {
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0 };

    /**
     * touch is the latest position of the tracked pointer, down is where its current drag began,
     * and offset is the pan already committed. The drawn shift is offset + (touch - down) /
     * scaleFactor. Dragging 100 px at scale 2 adds 50 units, which the canvas scale turns back
     * into 100 px on screen.
     */
    public float touchX;
    public float touchY;
    public float offsetX;
    public float offsetY;
    public float downX;
    public float downY;

    // Scale ellementy
    public float scaleFactor = 1f;
    public ScaleGestureDetector scaleDetector;
    /**
     * Set during a pinch so that the next up or plain move restarts the drag at the pointer
     * instead of adding the pinch motion to the pan.
     */
    public boolean wasScaling = false;
    /**
     * Centre of the zoom when no pinch is running. It starts at the canvas centre and afterwards
     * keeps the last pinch focus.
     */
    public float pivotX;
    public float pivotY;


    // pokud se jedná o Multi-touch potřebuji si pamatovat, který prst je k čemu přiřazen
    public int activePointerId = -1;

    /**
     * Guards viewMatrix, lastViewData and the view and matrix listeners, which onDraw writes and
     * the setters and getters read.
     */
    public final Object matrixLock = new Object();
    public Matrix viewMatrix = null;
    public IOnViewUpdatedListener viewListener;
    public IOnMatrixUpdatedListener matrixListener;
    public ViewData lastViewData = null;

    public boolean panEnabled = true;

    /**
     * Serialises whole onDraw passes.
     */
    public Object drawLock = new Object();

    /**
     * False until the first draw places the pivot at the canvas centre.
     */
    public boolean centered = false;
    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector= new ScaleGestureDetector(context,new ScaleListener());
    }
    /**
     * Read and changed only under listenersLock.
     */
    public ArrayList<IForwardMotionEventListener> motionListeners = new ArrayList<>();
    public final Object listenersLock = new Object();
    @Override
    public final void addMotionEventListener(IForwardMotionEventListener listener) {
        synchronized (listenersLock) {
            motionListeners.add(listener);
        }
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        scaleDetector= new ScaleGestureDetector(getContext(),new ScaleListener());
    }

    /**
     * Maps drawable coordinates to screen coordinates. It applies the image matrix first, then the
     * zoom and pan in viewMatrix, then the view's position on screen. viewMatrix is first assigned
     * in onDraw.
     */
    public Matrix getLastMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postConcat(viewMatrix);


        int[] location = new int[2];
        getLocationOnScreen(location);


        matrix.postTranslate(location[0], location[1]);
        return matrix;
    }

    public ViewData getLastViewData() { return lastViewData; }


    @Override
    public final void onDraw(Canvas canvas)
    {
        synchronized (drawLock) {
            // Saved so that restore undoes the scale and translate once the image has been drawn.
            canvas.save();

            synchronized (matrixLock) {
                lastViewData = new ViewData(canvas.getWidth(), canvas.getHeight());
                if (viewListener != null)
                    viewListener.onViewUpdatedListener(lastViewData);
            }
            if (!centered) {
                centered = true;
                pivotX = canvas.getWidth() / 2;
                pivotY = canvas.getHeight() / 2;
            }

            float x, y;
            // During a pinch the zoom follows the live focus. Afterwards the pivot holds the last
            // focus, so the image does not jump when the fingers lift.
            if (scaleDetector.isInProgress()) {
                x = scaleDetector.getFocusX();
                y = scaleDetector.getFocusY();
            }
            else {
                x = pivotX;
                y = pivotY;
            }

            Matrix matrix = new Matrix();


            canvas.scale(scaleFactor, scaleFactor, x, y);
            float tx = offsetX + (touchX - downX) / scaleFactor;
            float ty = offsetY + (touchY - downY) / scaleFactor;
            canvas.translate(tx, ty);

            // we have to do in reverse
            // first we have to translate, because we translate before the scale. Basically apply the reverse oi S * T
            matrix.postTranslate(tx, ty);
            matrix.postScale(scaleFactor, scaleFactor, x, y);
            synchronized (matrixLock) {
                // The reported matrix is built inside the lock, so the listener sees the matrix of
                // this draw.
                viewMatrix = matrix;
                if (matrixListener != null)
                    matrixListener.onMatrixUpdated(getLastMatrix());
            }

            super.onDraw(canvas);

            canvas.restore();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev)
    {
        // Without a detector, every event is consumed and ignored.
        if (scaleDetector == null)
            return true;
        // Let the ScaleGestureDetector inspect all events.
        scaleDetector.onTouchEvent(ev);
        // Listeners get every event before local handling, whether or not panning is enabled.
        synchronized (listenersLock) {
            for (IForwardMotionEventListener listener : motionListeners) {
                listener.onMotionEvent(ev);
            }
        }


        final int action = ev.getAction();

        // ACTION_MASK strips the pointer index bits so that multi-touch actions match the cases
        // below.
        final int actionMask = action & MotionEvent.ACTION_MASK;
        switch (actionMask)
        {
            case MotionEvent.ACTION_DOWN:
            {

                // Starting a drag with down equal to touch keeps the live drag at zero until the
                // finger moves.
                if (!scaleDetector.isInProgress()) {
                final float xx = ev.getX();
                final float yy = ev.getY();
                downX = xx;
                downY = yy;

                touchX = xx;
                touchY = yy;

                // Save the ID of this pointer (для перетаскивания)
                activePointerId = ev.getPointerId(0);
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            {
                // A finished drag is folded into offset and the live drag is reset to zero. After
                // a pinch the drag was already folded in, so only the flag is cleared.
                if (!wasScaling) {
                    offsetX += (touchX - downX) / scaleFactor;
                    offsetY += (touchY - downY) / scaleFactor;
                }
                else {
                    wasScaling = false;
                }

                activePointerId = -1;
                downX = touchX;
                downY = touchY;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            {
                activePointerId = -1;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            {
                // Index of the pointer that went up, taken from the action's index bits.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    if (!wasScaling) {
                        offsetX += (touchX - downX) / scaleFactor;
                        offsetY += (touchY - downY) / scaleFactor;
                    }
                    else {
                        wasScaling = false;
                    }
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Tracking moves to index 1 when index 0 lifted, otherwise to index 0. The
                    // drag restarts at that pointer's position so the image does not jump.
                    activePointerId = ev.getPointerId(newPointerIndex);
                    final float xx = ev.getX(newPointerIndex);
                    final float yy = ev.getY(newPointerIndex);

                    touchX = xx;
                    touchY = yy;

                    downX = xx;
                    downY = yy;

                }
                else
                {
                    if (!wasScaling) {
                        offsetX += (touchX - downX) / scaleFactor;
                        offsetY += (touchY - downY) / scaleFactor;
                    }
                    else {
                        wasScaling = false;
                    }
                    // So we lifting the second finger, thus we have to get last apprved finger to get the coord
                    final int tempPointerId = activePointerId;
                    // The tracked pointer is still down, so its position is read again and the
                    // drag restarts there.
                    final int newPointerIndex = ev.findPointerIndex(tempPointerId);
                    final float xx = ev.getX(newPointerIndex);
                    final float yy = ev.getY(newPointerIndex);
                    touchX = xx;
                    touchY = yy;
                    downX = xx;
                    downY = yy;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {

                // With panning disabled, moves change nothing here, though onScale can still zoom
                // because the detector has already seen the event.
                if (panEnabled) {
                    if (!scaleDetector.isInProgress()) {
                        final int pointerIndex = ev.findPointerIndex(activePointerId);
                        final float xx = ev.getX(pointerIndex);
                        final float yy = ev.getY(pointerIndex);

                        touchX = xx;
                        touchY = yy;

                        // The first plain move after a pinch restarts the drag at this point.
                        if (wasScaling) {
                            downX = xx;
                            downY = yy;
                            wasScaling = false;
                        }


                        invalidate();

                    }
                    else {

                        // While pinching, the pivot follows the focus and any pending drag is
                        // folded into offset, so pinch motion never adds to the pan.
                        pivotX = scaleDetector.getFocusX();
                        pivotY = scaleDetector.getFocusY();
                        wasScaling = true;


                        offsetX += (touchX - downX) / scaleFactor;
                        offsetY += (touchY - downY) / scaleFactor;

                        downX = touchX;
                        downY = touchY;
                        invalidate();

                    }
                }

                break;
            }
        }
        return true;
    }
    public void setScaleFactor(float f) {
        scaleFactor = f;
        invalidate();
    }
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // The factor is multiplied on each gesture step and clamped to 0.1 to 10. At 8, a step
            // of 1.5 gives 12, which is stored as 10.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));

            invalidate();
            return true;
        }
    }

    /**
     * true applies INVERT_MATRIX as the image colour filter; false removes any filter so the image
     * draws with its own colours.
     */
    public void setInverted(boolean val) {
        if (val) {
            setColorFilter(new ColorMatrixColorFilter(INVERT_MATRIX));
        }
        else {
            setColorFilter(null);
        }
    }


    public void setOnMatrixUpdatedListener(IOnMatrixUpdatedListener listener) {
        synchronized (matrixLock) {
            matrixListener = listener;
        }
    }
    public void setOnViewUpdatedListener(IOnViewUpdatedListener listener) {
        synchronized (matrixLock) {
            viewListener = listener;
        }
    }


    @Override
    public final void removeMotionEventListener(IForwardMotionEventListener listener) {
        synchronized (listenersLock) {
            motionListeners.remove(listener);
        }
    }

}
