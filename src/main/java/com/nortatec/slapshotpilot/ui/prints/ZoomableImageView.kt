/*
 * Image view that zooms its picture with two-finger pinch gestures. Touches feed a
 * ScaleGestureDetector whose listener post-scales one kept Matrix around the pinch focus and
 * reassigns it as the image matrix, so zoom accumulates across gestures; the MATRIX scale type set
 * at init makes the view honor that matrix.
 */
package com.nortatec.slapshotpilot.ui.prints

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class ZoomableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val matrix = Matrix()
    private var scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())

    init {
        scaleType = ImageView.ScaleType.MATRIX
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            scaleGestureDetector.onTouchEvent(it)
        }
        // Returning true consumes every touch, so the view keeps receiving the rest of the
        // gesture.
        return true
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            matrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
            imageMatrix = matrix
            return true
        }
    }
}
