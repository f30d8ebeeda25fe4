/*
 * Builds ViewModelFactory objects for the injector from nine providers that it receives once and
 * keeps. The constructor and the static create method do the same work, storing the providers.
 * get() then passes the stored providers unchanged, in constructor order, to a new
 * ViewModelFactory. Each get() call makes a new ViewModelFactory, but all of them share the same
 * provider objects, so how view models are produced depends only on those providers.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.DigitalLiftCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.PointAndShootCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewFaceVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds the nine view model providers and passes them on, so building this class creates no view
 * model itself.
 */
public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
  /**
   * The fields hold the providers themselves and never their products. Calling get() on them here
   * would build view models up front instead of on demand inside ViewModelFactory.create.
   */
  private final Provider<PointAndShootCaptureSessionVM> pointAndShootCaptureSessionVMProvider;

  private final Provider<FaceCaptureSessionVM> faceCaptureSessionVMProvider;

  private final Provider<SlapshotCaptureSessionVM> slapshotCaptureSessionVMProvider;

  private final Provider<CalibrationCaptureSessionVM> calibrateCaptureSessionVMProvider;

  private final Provider<ReviewFaceVM> reviewFaceVMProvider;

  private final Provider<ReviewSlapVM> reviewSlapVMProvider;

  private final Provider<DirectionsVM> directionsVMProvider;

  private final Provider<DigitalLiftCaptureSessionVM> digitalLiftCaptureSessionVMProvider;

  private final Provider<ReviewImageVM> reviewImageVMProvider;

  /**
   * Parameter order matches the ViewModelFactory constructor. All nine types differ, so a swapped
   * argument fails to compile instead of wiring the wrong view model.
   */
  public ViewModelFactory_Factory(
      Provider<PointAndShootCaptureSessionVM> pointAndShootCaptureSessionVMProvider,
      Provider<FaceCaptureSessionVM> faceCaptureSessionVMProvider,
      Provider<SlapshotCaptureSessionVM> slapshotCaptureSessionVMProvider,
      Provider<CalibrationCaptureSessionVM> calibrateCaptureSessionVMProvider,
      Provider<ReviewFaceVM> reviewFaceVMProvider, Provider<ReviewSlapVM> reviewSlapVMProvider,
      Provider<DirectionsVM> directionsVMProvider,
      Provider<DigitalLiftCaptureSessionVM> digitalLiftCaptureSessionVMProvider,
      Provider<ReviewImageVM> reviewImageVMProvider) {
    this.pointAndShootCaptureSessionVMProvider = pointAndShootCaptureSessionVMProvider;
    this.faceCaptureSessionVMProvider = faceCaptureSessionVMProvider;
    this.slapshotCaptureSessionVMProvider = slapshotCaptureSessionVMProvider;
    this.calibrateCaptureSessionVMProvider = calibrateCaptureSessionVMProvider;
    this.reviewFaceVMProvider = reviewFaceVMProvider;
    this.reviewSlapVMProvider = reviewSlapVMProvider;
    this.directionsVMProvider = directionsVMProvider;
    this.digitalLiftCaptureSessionVMProvider = digitalLiftCaptureSessionVMProvider;
    this.reviewImageVMProvider = reviewImageVMProvider;
  }

  /**
   * This method does no caching: two calls give two distinct ViewModelFactory objects wired to the
   * same nine providers. Any scoping of the result is left to whoever calls get(), since this
   * method keeps no instance.
   */
  @Override
  public ViewModelFactory get() {
    return new ViewModelFactory(pointAndShootCaptureSessionVMProvider, faceCaptureSessionVMProvider, slapshotCaptureSessionVMProvider, calibrateCaptureSessionVMProvider, reviewFaceVMProvider, reviewSlapVMProvider, directionsVMProvider, digitalLiftCaptureSessionVMProvider, reviewImageVMProvider);
  }

  /**
   * Static entry point that returns the Factory interface, so callers depend on
   * Factory<ViewModelFactory> rather than on this class. It does nothing beyond calling the
   * constructor. Null providers are stored as given, and a null one would only fail, with a
   * NullPointerException, when ViewModelFactory.create is asked for its class.
   */
  public static Factory<ViewModelFactory> create(
      Provider<PointAndShootCaptureSessionVM> pointAndShootCaptureSessionVMProvider,
      Provider<FaceCaptureSessionVM> faceCaptureSessionVMProvider,
      Provider<SlapshotCaptureSessionVM> slapshotCaptureSessionVMProvider,
      Provider<CalibrationCaptureSessionVM> calibrateCaptureSessionVMProvider,
      Provider<ReviewFaceVM> reviewFaceVMProvider, Provider<ReviewSlapVM> reviewSlapVMProvider,
      Provider<DirectionsVM> directionsVMProvider,
      Provider<DigitalLiftCaptureSessionVM> digitalLiftCaptureSessionVMProvider,
      Provider<ReviewImageVM> reviewImageVMProvider) {
    return new ViewModelFactory_Factory(pointAndShootCaptureSessionVMProvider, faceCaptureSessionVMProvider, slapshotCaptureSessionVMProvider, calibrateCaptureSessionVMProvider, reviewFaceVMProvider, reviewSlapVMProvider, directionsVMProvider, digitalLiftCaptureSessionVMProvider, reviewImageVMProvider);
  }
}
