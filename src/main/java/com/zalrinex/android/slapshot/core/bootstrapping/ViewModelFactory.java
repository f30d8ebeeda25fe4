/*
 * Maps a requested view model class to one of nine injected providers and returns whatever that
 * provider yields. The injector fills all nine providers through the constructor, and after that
 * the factory has no other state. The androidx ViewModelProvider calls create only when it holds
 * no stored instance for a key. Whether two screens share one view model or get separate ones
 * therefore depends on what each provider returns, which is not decided here.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.DigitalLiftCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.PointAndShootCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewFaceVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Creates view models with appropriate dependencies.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Each field keeps a provider rather than an instance, so no view model and none of its
     * dependencies are built until create asks for that class. A view model class that is never
     * requested is never constructed by this factory.
     */
    private final Provider<PointAndShootCaptureSessionVM> mPointAndShootCaptureSessionVMProvider;
    private final Provider<FaceCaptureSessionVM> mFaceCaptureSessionVMProvider;
    private final Provider<SlapshotCaptureSessionVM> mSlapshotCaptureSessionVMProvider;
    private final Provider<CalibrationCaptureSessionVM> mCalibrateCaptureSessionVMProvider;
    private final Provider<ReviewFaceVM> mReviewFaceVMProvider;
    private final Provider<ReviewSlapVM> mReviewSlapVMProvider;
    private final Provider<DirectionsVM> mDirectionsVMProvider;
    private final Provider<DigitalLiftCaptureSessionVM> mDigitalLiftCaptureSessionVMProvider;
    private final Provider<ReviewImageVM> mReviewImageVMProvider;

    /**
     * Marked for injection, so the injector supplies all nine providers. The fields are final and
     * set only here, so the mapping from class to provider cannot change after construction.
     */
    @Inject
    public ViewModelFactory(
            Provider<PointAndShootCaptureSessionVM> pointAndShootCaptureSessionVMProvider,
            Provider<FaceCaptureSessionVM> faceCaptureSessionVMProvider,
            Provider<SlapshotCaptureSessionVM> slapshotCaptureSessionVMProvider,
            Provider<CalibrationCaptureSessionVM> calibrateCaptureSessionVMProvider,
            Provider<ReviewFaceVM> reviewFaceVMProvider,
            Provider<ReviewSlapVM> reviewSlapVMProvider,
            Provider<DirectionsVM> directionsVMProvider,
            Provider<DigitalLiftCaptureSessionVM> digitalLiftCaptureSessionVMProvider,
            Provider<ReviewImageVM> reviewImageVMProvider) {
        this.mPointAndShootCaptureSessionVMProvider = pointAndShootCaptureSessionVMProvider;
        this.mFaceCaptureSessionVMProvider = faceCaptureSessionVMProvider;
        this.mSlapshotCaptureSessionVMProvider = slapshotCaptureSessionVMProvider;
        this.mCalibrateCaptureSessionVMProvider = calibrateCaptureSessionVMProvider;
        this.mReviewFaceVMProvider = reviewFaceVMProvider;
        this.mReviewSlapVMProvider = reviewSlapVMProvider;
        this.mDirectionsVMProvider = directionsVMProvider;
        this.mDigitalLiftCaptureSessionVMProvider = digitalLiftCaptureSessionVMProvider;
        this.mReviewImageVMProvider = reviewImageVMProvider;
    }


    /**
     * Matching uses == on Class objects, so only the exact classes listed are served; a subclass
     * or any other ViewModel falls through to the exception. For example, a request for
     * ReviewSlapVM.class fails the first five checks and then returns mReviewSlapVMProvider.get().
     * The unchecked cast holds because each branch returns from the provider typed on the same
     * class it just tested.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // The checks run in order, but every class is distinct, so the order never changes the
        // result. Adding a view model needs both a new provider field and a new branch here.
        if (modelClass == PointAndShootCaptureSessionVM.class) {
            return (T) mPointAndShootCaptureSessionVMProvider.get();
        }
        if (modelClass == FaceCaptureSessionVM.class) {
            return (T) mFaceCaptureSessionVMProvider.get();
        }
        if (modelClass == SlapshotCaptureSessionVM.class) {
            return (T) mSlapshotCaptureSessionVMProvider.get();
        }
        if (modelClass == CalibrationCaptureSessionVM.class) {
            return (T) mCalibrateCaptureSessionVMProvider.get();
        }
        if (modelClass == ReviewFaceVM.class) {
            return (T) mReviewFaceVMProvider.get();
        }
        if (modelClass == ReviewSlapVM.class) {
            return (T) mReviewSlapVMProvider.get();
        }
        if (modelClass == DirectionsVM.class) {
            return (T) mDirectionsVMProvider.get();
        }
        if (modelClass == DigitalLiftCaptureSessionVM.class) {
            return (T) mDigitalLiftCaptureSessionVMProvider.get();
        }
        if (modelClass == ReviewImageVM.class) {
            return (T) mReviewImageVMProvider.get();
        }

        // Reached for any class without a branch, including null, since null equals none of the
        // listed classes. The message names the requested class, so a missing mapping shows up at
        // once.
        throw new RuntimeException("unsupported view model class: " + modelClass);
    }
}
