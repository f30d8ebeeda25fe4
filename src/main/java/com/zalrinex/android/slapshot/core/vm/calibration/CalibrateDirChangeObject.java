/*
 * Draws a translucent grey overlay with a circular hole that shrinks from screen size onto the
 * calibration object button, then shows direction text beside the hole. onStart must run before
 * onDraw, because it creates the paints and path and reads the button centre and radius from
 * resources. Once the shrink finishes, onDraw draws the text and exitOnTap starts returning true.
 */
package com.zalrinex.android.slapshot.core.vm.calibration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;

public class CalibrateDirChangeObject extends DirectionOverlayVM {
    /**
     * A tap exits only after onDraw has completed the shrink animation; the tap position is
     * ignored.
     */
    @Override
    public boolean exitOnTap(int x, int y) {
       return mDoneAnimating;
    }

    private long mAnimateDurationMillis = Math.round(400.0);
    private float mScale;
    private Paint mMaskPaint;
    private Path mMaskPath;
    private boolean mDoneAnimating;
    private String mDirText;
    private TextPaint mTextPaint;
    private float mObjectButtonCenterR;
    private float mObjectButtonCenterX;
    private float mObjectButtonCenterY;

    public CalibrateDirChangeObject(Context context) {
        super(context);
    }

    @Override
    public Rect onDraw(Canvas canvas, Point displaySize) {
        float r;
        if (!mDoneAnimating) {
            // Example: 100 ms elapsed over 400 ms gives 0.25; on a 1080x1920 display with radius
            // 100, r = 100 + 1820 * 0.75 = 1465.
            float percent = (mThisTimeMillis - mStartTimeMillis) / ((float) mAnimateDurationMillis);
            if (percent > 1) {
                percent = 1;
                mDoneAnimating = true;
            }
            int maxXY = Math.max(displaySize.x, displaySize.y);
            r = mObjectButtonCenterR + ((maxXY - mObjectButtonCenterR) * (1 - percent));
        }
        else {
            r = mObjectButtonCenterR;
        }

        mMaskPath.reset();
        mMaskPath.addCircle(mObjectButtonCenterX, mObjectButtonCenterY, r, Path.Direction.CCW);
        canvas.save();
        // Clipping out the circle makes the rect fill everything except the hole; save and restore
        // keep that clip off the text drawn next.
        canvas.clipOutPath(mMaskPath);
        canvas.drawRect(0,0, displaySize.x, displaySize.y, mMaskPaint);
        canvas.restore();

        if (mDoneAnimating) {
            StaticLayout layout = new StaticLayout(mDirText, mTextPaint, (int)(0.4f * displaySize.x), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            canvas.save();
            float textR = mObjectButtonCenterR;
            canvas.translate((int)(mObjectButtonCenterX + textR), (int)(mObjectButtonCenterY + textR));
            layout.draw(canvas);
            canvas.restore();
            return new Rect(0, 0, displaySize.x, displaySize.y);
        }
        else {
            // While animating, the returned rect is a square from the origin whose side reaches 10
            // px past the circle's right edge.
            int sideLength = (int)(mObjectButtonCenterX + r + 10);
            return new Rect(0, 0, sideLength, sideLength);
        }
    }

    @Override
    public void onStart() {
        mScale = mContext.getResources().getDisplayMetrics().density;

        mMaskPaint = new Paint();
        mMaskPaint.setColor(Color.argb(210, 175, 175, 175));

        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(30 * mScale);

        mDoneAnimating = false;
        mMaskPath = new Path();

        float objectButtonMarginDp = mContext.getResources().getDimension(R.dimen.zalrinex_slapshot_calibration_object_margin);
        float objectSizeDp = mContext.getResources().getDimension(R.dimen.zalrinex_slapshot_calibration_object_size);
        // Example: margin 16 and size 48 put the centre at (40, 40) with radius 48.
        mObjectButtonCenterX = objectButtonMarginDp + (objectSizeDp / 2.0f);
        mObjectButtonCenterY = objectButtonMarginDp + (objectSizeDp / 2.0f);
        mObjectButtonCenterR = objectSizeDp;

        mDirText = mContext.getResources().getString(R.string.zalrinex_slapshot_calibrate_dir_change_object);
    }
}
