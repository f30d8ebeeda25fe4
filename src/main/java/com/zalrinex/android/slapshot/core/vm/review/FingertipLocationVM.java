/*
 * Backs one fingertip box on the slap review screen. It holds the box in image pixels, keeps a
 * view-space outline and four corner handles in step with it, and evaluates the cropped fingertip
 * in the background. Construction builds the handles and starts an evaluation at once.
 * resetFpEvaluation clears the images and score and starts a thread-pool task, whose result
 * reaches setFpImg through onPostExecute; setFpImg stores the bitmaps, writes the quality score
 * into the model and notifies the review view model. Drags go through moveTo or resizeByTarget,
 * which map view points into image space, validate the box and call update to rebuild the view
 * geometry.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.service.IImageCache;
import com.zalrinex.android.slapshot.core.service.ImageMat;
import com.zalrinex.android.slapshot.core.service.detection.IContainsBGRemovedImage;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcess;
import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.extraction.IAFISImage;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScore;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;
import com.zalrinex.android.slapshot.core.service.extraction.IFingerToAFISImageConverter;
import com.zalrinex.core.util.CancelToken;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;

public class FingertipLocationVM {

    /**
     * The model's location is the authoritative box in image pixels; everything in view
     * coordinates is derived from it by update.
     */
    private FingertipLocation mModel;
    private ReviewSlapVM mReviewSlapVm;
    /**
     * Raw crop and processed AFIS bitmaps; both are recycled when replaced or on close, so a
     * reference taken from the getters goes stale after the next evaluation.
     */
    private Bitmap mFpImg;
    private Bitmap mFpAfisImg;
    private IFPImagingProcess mFpImagingProcess;
    private IFPQualityScorer mNfiqScorer;
    private ICaptureResult mCaptureResult;
    /**
     * The running evaluation, swapped under mLock whenever evaluation restarts.
     */
    private AsyncTask<Void, Void, Bitmap> mEvaluateFpLocationTask;
    private IImageCache mImageCache;
    private IFingerToAFISImageConverter mFingerToAFISImageConverter;
    private SlapRecordFileMeta mParent;
    private final String TAG = "Scio";
    private ISlapValidationProcess mSlapValidationProcess;

    //  Display properties
    private Path mLocationPath;
    /**
     * Null until update has run once; resizeByTarget reads it, so update must precede any resize.
     */
    private RectF mLocationInView;
    /**
     * Handles kept in the fixed order TL, TR, BR, BL, because update addresses them by index.
     */
    private List<FingertipResizeTargetVM> mTargets;

    /**
     * Smallest box, in image pixels, that trySetNewLocation accepts and resizeByTarget widens a
     * drag to.
     */
    private final int MIN_FP_WIDTH = 300;
    private final int MIN_FP_HEIGHT = 500;
    /**
     * Serialises bitmap replacement, task replacement and close between the main thread and
     * callers.
     */
    private final Object mLock = new Object();

    public FingertipLocationVM(FingertipLocation model, SlapRecordFileMeta parent, ICaptureResult captureResult, IFPImagingProcess fpImagingProcess, IFPQualityScorer nfiqScorer, ReviewSlapVM reviewSlapVm, IImageCache imageCache, IFingerToAFISImageConverter fingerToAFISImageConverter, ISlapValidationProcess slapValidationProcess) {
        mModel = model;
        mParent = parent;
        mFpImagingProcess = fpImagingProcess;
        mCaptureResult = captureResult;
        mNfiqScorer = nfiqScorer;
        mReviewSlapVm = reviewSlapVm;
        mImageCache = imageCache;
        mFingerToAFISImageConverter = fingerToAFISImageConverter;
        mSlapValidationProcess = slapValidationProcess;

        //  Instantiate default properties
        mLocationPath = new Path();

        // Handles start at the origin; update later moves them onto the box corners.
        mTargets = new ArrayList<>();
        mTargets.add(new FingertipResizeTargetVM(this, 0, 0, FingertipTargetType.TL));
        mTargets.add(new FingertipResizeTargetVM(this, 0, 0, FingertipTargetType.TR));
        mTargets.add(new FingertipResizeTargetVM(this, 0, 0, FingertipTargetType.BR));
        mTargets.add(new FingertipResizeTargetVM(this, 0, 0, FingertipTargetType.BL));

        // Runs last because it notifies mReviewSlapVm and reads its processed-image flag.
        resetFpEvaluation(true);
    }

    private RectF convert(Rect r) {
        return new RectF(r.left, r.top, r.right, r.bottom);
    }

    /**
     * Builds the display label: the first two characters of the finger type, or nothing for
     * "lift", plus a bracketed category and optionally a bracketed quality value.
     */
    private String convertFingername() {
        String metaCategory = mModel.getMetaCategory();
        String fingerType = mModel.getFingerType();
        String fngrName = "lift".equals(fingerType) ? "" : fingerType.substring(0, 2);
        if (metaCategory != null && metaCategory.length() > 0 && !metaCategory.equals("Normal")) {
            int index = -1;
            // Looks up the category's abbreviation by position; if the name occurs twice the last
            // index wins.
            for (int i = 0; i < SlapRecordFileMeta.META_CATEGORIES.length; i++) {
                if (SlapRecordFileMeta.META_CATEGORIES[i].equals(metaCategory))
                    index = i;
            }

            // An unknown category keeps its full text inside the brackets.
            if (index > -1)
                metaCategory = SlapRecordFileMeta.META_CATEGORIES_ABBR[index];

            // A non-Normal category replaces the empty "lift" label too, so every such box shows a
            // finger prefix.
            fngrName = fingerType.substring(0, 2) + "(" + metaCategory + ")";
        }

        // The quality suffix appears only when the review screen asks for it and a score already
        // exists.
        if (mReviewSlapVm != null && mReviewSlapVm.getShowFPQualities() && mModel.getQualityScore() != null)
            fngrName += "(" + (mModel.getQualityScore() == null ? "null" : mModel.getQualityScore().getQuality()) + ")";

        return fngrName;
    }

    /**
     * getProcessedFpImg decides whether the processed AFIS image is also turned into a displayable
     * bitmap.
     */
    private AsyncTask<Void, Void, Bitmap> getEvaluateFpLocationTask(boolean getProcessedFpImg) {
        return new AsyncTask<Void, Void, Bitmap>() {
            private CancelToken mCancelToken;
            private IFPQualityScore mFPQualityScore;
            private Bitmap mAfisImageBmp;

            {
                // The token polls isCancelled, letting the converter stop early once the task is
                // cancelled.
                mCancelToken = new CancelToken(() -> isCancelled());
            }

            @Override
            public Bitmap doInBackground(Void... voids) {
                try {
                    FingertipLocation fpLocation = FingertipLocationVM.this.getModel();
                    // Fetched before the inner try so that any later failure can still hand back
                    // the raw crop.
                    Bitmap fpBitmap = mFpImagingProcess.getFPBitmap(fpLocation, mCaptureResult, mParent);
                    try {
                        ImageMat fingertipImage = mFpImagingProcess.getFPGrayscaleMat(fpLocation, mCaptureResult, mParent);
                        // The grayscale crop reports its dpi, which is written back onto the
                        // model.
                        fpLocation.setDpi(fingertipImage.dpi);

                        // The background-removed image comes from the cache, keyed by the source
                        // image, the parent state and the capture characteristics.
                        IContainsBGRemovedImage containsBgRemovedImage = mImageCache.getBGRemovedImage(fingertipImage.src, fpLocation.getParentState(), fingertipImage.slapshotCharacteristics);
                        IAFISImage finishedAfisImage = mFingerToAFISImageConverter.Convert(
                                fpLocation,
                                fingertipImage.imageMat,
                                (Mat) containsBgRemovedImage.getBGRemovedImage(),
                                mCancelToken);

                        // Scoring and bitmap creation are skipped once cancelled, leaving the
                        // score null.
                        if (!mCancelToken.getIsCancelled()) {
                            mFPQualityScore = mNfiqScorer.getQualityScore(finishedAfisImage);
                            if (getProcessedFpImg) {
                                Mat tmpMat = ((IProvidesMat) finishedAfisImage).getMat();
                                // Flip code 1 mirrors the processed image horizontally, in place,
                                // before it becomes a bitmap.
                                Core.flip(tmpMat, tmpMat, 1);
                                Bitmap processedImg = Bitmap.createBitmap(tmpMat.width(), tmpMat.height(), Bitmap.Config.ARGB_8888);
                                mAfisImageBmp = processedImg;
                                Utils.matToBitmap(tmpMat, processedImg);
                            }
                        }

                        // A task cancelled mid-run recycles what it built and returns null instead
                        // of handing bitmaps on.
                        if (isCancelled()) {
                            fpBitmap.recycle();

                            if (mAfisImageBmp != null)
                                mAfisImageBmp.recycle();

                            fpBitmap = null;
                        }

                        return fpBitmap;
                    } catch (Exception ex) {
                        // Conversion or scoring failed: the raw crop is still shown, but with no
                        // score getQuality reports PENDING.
                        return fpBitmap;
                    }
                } catch (Exception ex) {
                    // Even the raw crop failed, so setFpImg receives null and clears the score.
                    return null;
                }
            }

            @Override
            public void onPostExecute(Bitmap result) {
                // Only a live task publishes; a late result is recycled so it never replaces newer
                // images.
                if (!isCancelled()) {
                    FingertipLocationVM.this.setFpImg(result, mFPQualityScore, mAfisImageBmp);
                } else {
                    if (result != null)
                        result.recycle();

                    if (mAfisImageBmp != null)
                        mAfisImageBmp.recycle();
                }
            }

            @Override
            public void onCancelled(Bitmap result) {
                // Called instead of onPostExecute when the task was cancelled before it returned.
                if (result != null)
                    result.recycle();

                if (mAfisImageBmp != null)
                    mAfisImageBmp.recycle();
            }

        };
    }

    /**
     * Replaces both bitmaps under mLock, recycling the previous ones, then syncs the model's score
     * and asks the review screen to redraw.
     */
    private void setFpImg(Bitmap fpImg, IFPQualityScore fpQualityScore, Bitmap processedBitmap) {
        synchronized (mLock) {
            if (mFpImg != null)
                mFpImg.recycle();

            mFpImg = fpImg;

            if (mFpAfisImg != null)
                mFpAfisImg.recycle();

            mFpAfisImg = processedBitmap;

            FingertipLocation fngr = getModel();

            // With no raw image the score is cleared even if one was passed, so the quality never
            // outlives its image.
            if (fngr != null && fpImg == null) {
                fngr.setQualityScore(null);
            } else if (fngr != null) {
                fngr.setQualityScore(fpQualityScore);
            }

            if (mReviewSlapVm != null) {
                mReviewSlapVm.fingerLocationImgUpdated();
            }
        }
    }

    /**
     * Moves the box so its top-left lands on the point while keeping the current width and height;
     * for a 400×600 box and point (50, 80) the candidate is (50, 80, 450, 680).
     */
    private void trySetNewLocation(Point fngrPoint, int maxWidth, int maxHeight) {
        int newX = fngrPoint.x;
        int newY = fngrPoint.y;
        int right = fngrPoint.x + mModel.getLocation().width();
        int bottom = fngrPoint.y + mModel.getLocation().height();
        trySetNewLocation(newX, newY, right, bottom, maxWidth, maxHeight);
    }

    private void updateTarget(FingertipResizeTargetVM target, float x, float y) {
        target.updateLocation(x, y);
    }

    /**
     * Call when the box is discarded: afterwards no bitmaps remain and the review screen is no
     * longer notified.
     */
    public void close() {
        synchronized (mLock) {
            // Cancelled without interrupting; a task that still finishes goes through onCancelled,
            // which recycles its own bitmaps.
            if (mEvaluateFpLocationTask != null)
                mEvaluateFpLocationTask.cancel(false);

            mEvaluateFpLocationTask = null;

            if (mFpImg != null)
                mFpImg.recycle();

            mFpImg = null;

            if (mFpAfisImg != null)
                mFpAfisImg.recycle();

            mFpAfisImg = null;
            mReviewSlapVm = null;
        }
    }

    public String getFingername() {
        return convertFingername();
    }

    public Bitmap getFpAfisImage() {
        return mFpAfisImg;
    }

    public Bitmap getFpImage() {
        return mFpImg;
    }

    public boolean getIsUnknown() {
        return "Unknown".equals(mModel.getFingerType());
    }

    public Path getLocation() {
        return mLocationPath;
    }

    public RectF getLocationInView() {
        return mLocationInView;
    }

    public FingertipLocation getModel() {
        return mModel;
    }

    public SlapRecordFileMeta getParent() {
        return mParent;
    }

    /**
     * PENDING covers both an evaluation still running and one that produced no score; otherwise
     * the score is judged against the validation process's threshold.
     */
    public FingertipLocationQuality getQuality() {
        FingertipLocationQuality quality = FingertipLocationQuality.PENDING;

        if (mModel == null || mModel.getQualityScore() == null) {
            quality = FingertipLocationQuality.PENDING;
        } else {
            quality = mModel.getQualityScore().getIsGoodQuality(mSlapValidationProcess.getFpQualityThreshold()) ? FingertipLocationQuality.GOOD : FingertipLocationQuality.BAD;
        }

        return quality;
    }

    public List<FingertipResizeTargetVM> getTargets() {
        return mTargets;
    }

    /**
     * Drags the whole box: the touch point becomes its new top-left in image space, then the view
     * geometry is refreshed.
     */
    public void moveTo(float x, float y, Matrix imgViewToCanvas, int maxWidth, int maxHeight) {
        Matrix viewtoCanvas = new Matrix();
        // update maps image coordinates into the view with this matrix, so its inverse maps the
        // touch point back to image pixels.
        imgViewToCanvas.invert(viewtoCanvas);

        float[] xy = new float[2];
        xy[0] = x;
        xy[1] = y;

        float[] xyConvert = new float[2];

        viewtoCanvas.mapPoints(xyConvert, xy);
        Log.d(TAG, "FingertipLocationVM.moveTo: " + xyConvert[0] + " " + xyConvert[1] + "(" + x + " " + y + ")");

        trySetNewLocation(
                new Point(Math.round(xyConvert[0]), Math.round(xyConvert[1])),
                maxWidth,
                maxHeight);
        update(imgViewToCanvas);
    }

    /**
     * Clears the images and score first, so the screen shows PENDING until the new task publishes.
     */
    public void resetFpEvaluation(boolean forceEvaluation) {
        synchronized (mLock) {
            setFpImg(null, null, null);

            // cancel(true) may interrupt the old task's thread, and its results are then dropped
            // rather than published.
            if (mEvaluateFpLocationTask != null)
                mEvaluateFpLocationTask.cancel(true);

            if (forceEvaluation) {
                boolean getProcessImg = mReviewSlapVm != null ? mReviewSlapVm.getCanShowFPProcessedImage() : false;
                mEvaluateFpLocationTask = getEvaluateFpLocationTask(getProcessImg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Rebuilds the box in view space with the dragged corner at the touch point and the opposite
     * corner fixed, maps it to image pixels, and grows it to the minimum size away from the fixed
     * corner.
     */
    public void resizeByTarget(FingertipResizeTargetVM vm, float x, float y, Matrix imgViewToCanvas, int maxWidth, int maxHeight) {
        RectF rectToTran = new RectF();
        FingertipTargetType targetType = vm.getTargetType();

        // Each branch keeps the two edges not touching the dragged corner from mLocationInView.
        if (targetType == FingertipTargetType.TL) {
            rectToTran = new RectF(x, y, mLocationInView.right, mLocationInView.bottom);
        } else if (targetType == FingertipTargetType.TR) {
            rectToTran = new RectF(mLocationInView.left, y, x, mLocationInView.bottom);
        } else if (targetType == FingertipTargetType.BR) {
            rectToTran = new RectF(mLocationInView.left, mLocationInView.top, x, y);
        } else if (targetType == FingertipTargetType.BL) {
            rectToTran = new RectF(x, mLocationInView.top, mLocationInView.right, y);
        }

        Matrix viewtoCanvas = new Matrix();
        imgViewToCanvas.invert(viewtoCanvas);

        // mapRect rewrites the view rectangle in place as image coordinates.
        viewtoCanvas.mapRect(rectToTran);

        // Left-side handles keep the right edge fixed; right edge 900 with width 200 moves the
        // left edge to 600.
        if (rectToTran.width() < MIN_FP_WIDTH) {
            if (targetType == FingertipTargetType.TL || targetType == FingertipTargetType.BL)
                rectToTran.set(rectToTran.right - MIN_FP_WIDTH, rectToTran.top, rectToTran.right, rectToTran.bottom);
            else
                rectToTran.set(rectToTran.left, rectToTran.top, rectToTran.left + MIN_FP_WIDTH, rectToTran.bottom);
        }

        // Top handles keep the bottom edge fixed, bottom handles keep the top, so the fixed corner
        // never moves.
        if (rectToTran.height() < MIN_FP_HEIGHT) {
            if (targetType == FingertipTargetType.TR || targetType == FingertipTargetType.TL)
                rectToTran.set(rectToTran.left, rectToTran.bottom - MIN_FP_HEIGHT, rectToTran.right, rectToTran.bottom);
            else
                rectToTran.set(rectToTran.left, rectToTran.top, rectToTran.right, rectToTran.top + MIN_FP_HEIGHT);
        }

        trySetNewLocation(Math.round(rectToTran.left), Math.round(rectToTran.top), Math.round(rectToTran.right), Math.round(rectToTran.bottom), maxWidth, maxHeight);
        update(imgViewToCanvas);
    }

    /**
     * Rebuilds everything the view draws from the model box; call it after any location change or
     * zoom change.
     */
    public void update(Matrix zoomToImgMat) {
        mLocationPath.reset();

        if (mModel == null)
            return;

        Rect modelRect = mModel.getLocation();
        RectF locationInImgView = new RectF();
        // mLocationInView is assigned before the handles move, because each handle sizes itself
        // from it.
        zoomToImgMat.mapRect(locationInImgView, convert(modelRect));
        mLocationInView = locationInImgView;

        mLocationPath.moveTo(locationInImgView.left, locationInImgView.top);
        mLocationPath.lineTo(locationInImgView.right, locationInImgView.top);
        mLocationPath.lineTo(locationInImgView.right, locationInImgView.bottom);
        mLocationPath.lineTo(locationInImgView.left, locationInImgView.bottom);
        mLocationPath.lineTo(locationInImgView.left, locationInImgView.top);
        mLocationPath.close();

        // Indices follow the constructor order TL, TR, BR, BL, matching each handle to its corner.
        updateTarget(mTargets.get(0), locationInImgView.left, locationInImgView.top);
        updateTarget(mTargets.get(1), locationInImgView.right, locationInImgView.top);
        updateTarget(mTargets.get(2), locationInImgView.right, locationInImgView.bottom);
        updateTarget(mTargets.get(3), locationInImgView.left, locationInImgView.bottom);
    }

    /**
     * Accepts a candidate only if it lies strictly inside the image, away from edge zero, and
     * meets both minimum sizes; otherwise the old box silently stays. Left 10, right 305 is
     * refused, being 295 wide.
     */
    private void trySetNewLocation(int left, int top, int right, int bottom, int maxWidth, int maxHeight) {
        if (left > 0 && right > left && right - left >= MIN_FP_WIDTH && right < maxWidth &&
                top > 0 && bottom > top && bottom - top >= MIN_FP_HEIGHT && bottom < maxHeight)
            mModel.setLocation(left, top, right, bottom);
    }
}
