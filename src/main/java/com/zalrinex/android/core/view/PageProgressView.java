/*
 * Draws a row of page-indicator circles with the current page filled, below a centred swipe hint
 * with arrows towards the pages on either side. The constructor reads the page count, circle size,
 * colours and current page from XML attributes, then builds the paints; setDesiredDims, run on a
 * size change or on the first measure, derives the text bounds, arrow segments and desired size
 * that onDraw and onMeasure read. Nothing is drawn when there is only one page.
 */
package com.zalrinex.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zalrinex.android.core.R;

public class PageProgressView extends View {

    /**
     * Overwritten in init with half the circle size.
     */
    private int mTextPadding = 15;
    private int mDesiredWidth;
    private int mDesiredHeight;
    private float mCircleSize;
    private float mStrokeWidth;
    private float mTextSize;
    private int mColorStroke;
    private int mColorFill;
    private String mSwipe;
    private String mDismiss;

    private Rect mTextBounds;
    private float[] mSwipeArrowL;
    private float[] mSwipeArrowR;

    private Paint mStrokePaint;
    private Paint mTextPaint;
    private Paint mFillPaint;
    private int currentPage;
    private int numberOfPages;


    public PageProgressView(Context context) {
        this(context, null);

    }

    public PageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // get attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.zalrinex_slapshot_PageProgressView, 0, 0);
        try {
            numberOfPages = a.getInteger(R.styleable.zalrinex_slapshot_PageProgressView_numberOfPages, 1);
            mCircleSize = a.getDimensionPixelSize(R.styleable.zalrinex_slapshot_PageProgressView_progressSize, 30);
            mColorStroke = a.getColor(R.styleable.zalrinex_slapshot_PageProgressView_colorDark, Color.BLACK);
            mColorFill = a.getColor(R.styleable.zalrinex_slapshot_PageProgressView_colorLight, Color.GRAY);
            currentPage = a.getInteger(R.styleable.zalrinex_slapshot_PageProgressView_currentPage, 0);

            a.getPositionDescription();
        } finally {
            a.recycle();
        }


        mStrokeWidth = 3;
        mSwipe = context.getString(R.string.zalrinex_android_core_directions_swipe);
        mDismiss = context.getString( R.string.zalrinex_android_core_directions_dismiss);
        // Must run after the attributes are read, because the paints take their colours and text
        // size from them.
        init();
    }


    public void setCurrentPage(int page) {
        this.currentPage = page;
        invalidate();
    }

    public void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // mTextBounds comes from setDesiredDims, which has already run through onMeasure or
        // onSizeChanged by the time the view draws.
        if (numberOfPages>1) {
            int lpad = getPaddingLeft();
            int tpad = getPaddingTop();

            float cR = mCircleSize / 2;
            for (int loop = 0; loop < numberOfPages; loop++) {
                // Centres are two circle sizes apart, leaving a one-diameter gap: with 30 px
                // circles and no padding they fall at x = 15, 75, 135.
                float x = lpad + cR + loop * mCircleSize + loop * mCircleSize;
                // The circles sit below the hint text, separated from it by mTextPadding.
                float y = tpad + cR + mTextPadding + mTextBounds.height();
                float r = cR;

                if (loop == currentPage)
                    canvas.drawCircle(x, y, r, mFillPaint);
                canvas.drawCircle(x, y, r, mStrokePaint);
            }
            float xCenter = mDesiredWidth / 2;
            // The bounds top is negative above the baseline, so this baseline puts the top of the
            // text at the top padding.
            canvas.drawText(mSwipe, xCenter, tpad - mTextBounds.top, mTextPaint);

            // The right arrow shows while a later page exists and the left one while an earlier
            // page does.
            if (currentPage<numberOfPages-1) canvas.drawLines(mSwipeArrowR, mStrokePaint);
            if (currentPage>0) canvas.drawLines(mSwipeArrowL, mStrokePaint);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        setDesiredDims();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // update desired sizes if not done
        if (mDesiredHeight==0 || mDesiredWidth==0) setDesiredDims();

        int w = resolveSizeAndState(mDesiredWidth, widthMeasureSpec, 0);
        int h = resolveSizeAndState(mDesiredHeight, heightMeasureSpec, 1);
        setMeasuredDimension(w, h);
    }


    /**
     * init paints and params
     */
    private void init() {
        
        // stroke paint
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setColor(mColorStroke);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);

        // fill paint
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setColor(mColorFill);
        mFillPaint.setStyle(Paint.Style.FILL);

        // text paint
        mTextSize = mCircleSize;
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mColorStroke);
        // Text is drawn at the circle size, so the hint scales with the dots.
        mTextPaint.setTextSize(mCircleSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTextPadding = (int) mCircleSize/2;

    }


    /**
     * set the desired dims
     */
    private void setDesiredDims (){

        float xpad = (float) (getPaddingLeft() + getPaddingRight());
        float ypad = (float) (getPaddingTop() + getPaddingBottom());

        mTextBounds = new Rect();
        mTextPaint.getTextBounds(mSwipe, 0, mSwipe.length(), mTextBounds);
        float textWidth = mTextBounds.width();

        // Room for the text plus, on each side, the padding gap and an arrow one circle size long.
        float textPlusArrowWidth = textWidth + (mTextPadding + mCircleSize) * 2;
        // n circles with n-1 gaps of one diameter: three 30 px circles need 150 px plus the
        // horizontal padding.
        float dotsAndPadding = xpad + numberOfPages * mCircleSize + (numberOfPages-1) * mCircleSize;

        mDesiredWidth = (int) Math.max(textPlusArrowWidth, dotsAndPadding);

        // mDesiredWidth is an int, so the halving rounds down before conversion to float.
        float xCenter = mDesiredWidth / 2;
        float swipeArrowLPtX = xCenter - mTextPadding - textWidth/2;
        float swipeArrowRPtX = xCenter + mTextPadding + textWidth/2;
        // Arrows sit at the vertical middle of the text line.
        float swipeArrowPtY = getPaddingTop() + mTextBounds.height()/2;

        float swipeArrowRHeadX = swipeArrowRPtX + mCircleSize;
        float swipeArrowLHeadX = swipeArrowLPtX - mCircleSize;


        float halfCircle = mCircleSize/2;

        // Twelve values make three segments for drawLines: the shaft, then two head strokes, each
        // running half a circle size along both axes from the tip.
        mSwipeArrowL = new float[] {
                swipeArrowLPtX, swipeArrowPtY, swipeArrowLHeadX, swipeArrowPtY,
                swipeArrowLHeadX, swipeArrowPtY, swipeArrowLHeadX+halfCircle, swipeArrowPtY - halfCircle,
                swipeArrowLHeadX, swipeArrowPtY, swipeArrowLHeadX+ halfCircle, swipeArrowPtY + halfCircle
        };

        mSwipeArrowR = new float[] {
                swipeArrowRPtX, swipeArrowPtY, swipeArrowRHeadX, swipeArrowPtY,
                swipeArrowRHeadX, swipeArrowPtY, swipeArrowRHeadX-halfCircle, swipeArrowPtY - halfCircle,
                swipeArrowRHeadX, swipeArrowPtY, swipeArrowRHeadX - halfCircle, swipeArrowPtY + halfCircle
        };

        // Height stacks the text line, the padding gap and one row of circles inside the vertical
        // padding.
        mDesiredHeight = (int) (mCircleSize + ypad + mTextBounds.height() + mTextPadding);

    }



}
