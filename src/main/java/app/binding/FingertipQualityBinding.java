/*
 * Binds a ReviewSlapVM to a hand diagram of fingertip overlays, tinting each overlay by its
 * location's quality and hiding overlays whose location is absent. Setting the model or calling
 * invalidateAll sets a dirty bit and requests a rebind; executeBindings then takes and clears the
 * bits under the object's lock, reads four locations and the capture type, and writes scale, tint
 * and visibility to the views. With thumbs, the thumbs frame replaces the scale frame and its two
 * overlays reuse locations 0 and 1. No observables are registered, so changes inside the model
 * show only after another set or invalidate.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import app.review.capture.FingertipQualityColors;

import com.zalrinex.android.core.util.BindingUtils;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationQuality;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

public final class FingertipQualityBinding extends ReviewSlapBinding  {
  /**
   * Bit 0x1 marks a new model from setReviewSlapVM and 0x2 marks invalidateAll; starting at -1
   * (all bits set) keeps hasPendingBindings true until the first executeBindings pass clears it.
   */
  public long dirtyFlags = -1L;
  public final FrameLayout scaleFrame;
  public final ImageView leftOverlayView;
  public final ImageView centerOverlayView;
  public final ImageView rightOverlayView;
  public final ImageView outerOverlayView;
  public final FrameLayout thumbsFrame;
  public final ImageView thumbOverlayView;
  public final ImageView thumbRightOverlayView;
  public FingertipQualityBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings collects 9 views from the layout into an array whose index order the other
    // constructor relies on.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
  }
  /**
   * Index 0 is the root RelativeLayout, 1 the scale frame, 2 to 5 the left, center, right and
   * outer overlays, 6 the thumbs frame and 7 and 8 its two overlays; each view's tag is cleared
   * after it is taken.
   */
  public FingertipQualityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    RelativeLayout view0 = (RelativeLayout) bindings[0];
    view0.setTag(null);
    FrameLayout viewScaleFrame = (FrameLayout) bindings[1];
    this.scaleFrame = viewScaleFrame;
    this.scaleFrame.setTag(null);
    ImageView viewLeftOverlayView = (ImageView) bindings[2];
    this.leftOverlayView = viewLeftOverlayView;
    this.leftOverlayView.setTag(null);
    ImageView viewCenterOverlayView = (ImageView) bindings[3];
    this.centerOverlayView = viewCenterOverlayView;
    this.centerOverlayView.setTag(null);
    ImageView viewRightOverlayView = (ImageView) bindings[4];
    this.rightOverlayView = viewRightOverlayView;
    this.rightOverlayView.setTag(null);
    ImageView viewOuterOverlayView = (ImageView) bindings[5];
    this.outerOverlayView = viewOuterOverlayView;
    this.outerOverlayView.setTag(null);
    FrameLayout viewThumbsFrame = (FrameLayout) bindings[6];
    this.thumbsFrame = viewThumbsFrame;
    this.thumbsFrame.setTag(null);
    ImageView viewThumbOverlayView = (ImageView) bindings[7];
    this.thumbOverlayView = viewThumbOverlayView;
    this.thumbOverlayView.setTag(null);
    ImageView viewThumbRightOverlayView = (ImageView) bindings[8];
    this.thumbRightOverlayView = viewThumbRightOverlayView;
    this.thumbRightOverlayView.setTag(null);
    // invalidateAll comes last, once every view field is assigned, so the pass it schedules writes
    // to every view.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Invalidates any flags that are currently set. This allows all {@link Bindable} and
   * {@link ObservableField} values to be re-evaluated on the next frame.
   */
  @Override
  public final void invalidateAll() {
    // Overwrites rather than ORs, so any pending 0x1 bit is dropped; the 0x3 mask used in
    // executeBindings covers both bits, so the full recompute still happens.
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Returns {@code true} if any {@link Bindable} or {@link ObservableField} have been updated
   * and the value returned from {@link androidx.databinding.ViewDataBinding#getRoot} has not yet been
   * updated to the latest value. This may indicate that a dependent field, such as one
   * in a {@code BindingAdapter}, has updated but the UI will not be updated until the
   * {@link androidx.databinding.ViewDataBinding#executePendingBindings()} method is invoked.
   *
   * @return {@code true} if any {@link Bindable} or {@link ObservableField} have been updated
   *          and the root {@link View} has not yet been updated to the latest value.
   */
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 3 is accepted; any other id returns false and leaves the binding untouched.
    if (3 == variableId) {
      setReviewSlapVM((ReviewSlapVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setReviewSlapVM(ReviewSlapVM ReviewSlapVM) {
    // The model is stored before the bit is set and before notifying, so the pass triggered by
    // requestRebind reads the new value.
    this.mReviewSlapVM = ReviewSlapVM;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    // Copying and zeroing under the same lock the setters use means a bit set during this pass
    // survives for the next one instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ReviewSlapVM reviewSlapVM = mReviewSlapVM;
    long vmDirty = dirtyFlags & 0x3L;
    int scaleX = 0;
    int scaleFrameVisibility;
    int location0Tint;
    int location3Visibility;
    int location3Tint;
    int location1Visibility;
    int location2Visibility;
    int thumbsFrameVisibility;
    int location2Tint;
    int location0Visibility;
    int location1Tint;

    if (vmDirty != 0) {
        // mirrors the hand frame when the capture has no left hand
        int captureTypeScaleX = 1;
        FingertipLocationQuality location1Quality = null;
        FingertipLocationVM location2;
        FingertipLocationVM location3;
        int captureType;
        FingertipLocationVM location0;
        FingertipLocationVM location1;
        // Indices 0 to 3 feed the left, center, right and outer overlays, and 0 and 1 also feed
        // the two thumb overlays.
        if (reviewSlapVM != null) {
            location2 = reviewSlapVM.getLocationByIndex(2);
            location3 = reviewSlapVM.getLocationByIndex(3);
            captureType = reviewSlapVM.getCaptureType();
            location0 = reviewSlapVM.getLocationByIndex(0);
            location1 = reviewSlapVM.getLocationByIndex(1);
        }
        else {
            // With no model every location is null, so all four overlays end up GONE; captureType
            // 0 still goes through the CaptureType checks for the two frames.
            captureType = 0;
            location1 = null;
            location2 = null;
            location3 = null;
            location0 = null;
        }
        FingertipLocationQuality location2Quality = location2 != null ? location2.getQuality() : null;
        boolean location2Missing = location2 == null;
        boolean location3Missing = location3 == null;
        boolean hasLeft = CaptureType.DoesCaptureTypeHaveLeft(captureType);
        boolean hasThumbs = CaptureType.DoesCaptureTypeHaveThumbs(captureType);
        boolean location0Missing = location0 == null;
        boolean location1Missing = location1 == null;
        if (vmDirty != 0) {
            // These branch bits go into the local copy only; the field was already cleared, so
            // they never make a later pass pending, and the view writes below test just 0x3.
            dirtyFlags |= location2Missing ? 0x8000L : 0x4000L;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= location3Missing ? 0x80L : 0x40L;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= hasLeft ? 0x20L : 0x10L;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (hasThumbs) {
                dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
            }
            else {
                dirtyFlags = dirtyFlags | 0x400L | 0x1000L;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= location0Missing ? 0x8L : 0x4L;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= location1Missing ? 0x200L : 0x100L;
        }
        FingertipLocationQuality location3Quality = location3 != null ? location3.getQuality() : null;
        FingertipLocationQuality location0Quality = location0 != null ? location0.getQuality() : null;
        if (location1 != null) {
            location1Quality = location1.getQuality();
        }
        // A missing location passes a null quality to the color lookup. Its overlay is GONE anyway.
        location2Tint = FingertipQualityColors.getFingertipQualityColor(location2Quality);
        // GONE rather than INVISIBLE, so an absent fingertip takes no layout space.
        location2Visibility = location2Missing ? View.GONE : View.VISIBLE;
        location3Visibility = location3Missing ? View.GONE : View.VISIBLE;
        if (!hasLeft) {
            // A scale of -1 flips the scale frame horizontally; the default 1 leaves it as laid
            // out.
            captureTypeScaleX = -1;
        }
        thumbsFrameVisibility = hasThumbs ? View.VISIBLE : View.GONE;
        // The two frames are exclusive: for any capture type exactly one of them is VISIBLE.
        scaleFrameVisibility = hasThumbs ? View.GONE : View.VISIBLE;
        location0Visibility = location0Missing ? View.GONE : View.VISIBLE;
        location1Visibility = location1Missing ? View.GONE : View.VISIBLE;
        location3Tint = FingertipQualityColors.getFingertipQualityColor(location3Quality);
        location0Tint = FingertipQualityColors.getFingertipQualityColor(location0Quality);
        location1Tint = FingertipQualityColors.getFingertipQualityColor(location1Quality);
        scaleX = captureTypeScaleX;
    }
    else {
        // These zeros only satisfy definite assignment; the write block below tests the same 0x3
        // mask as vmDirty, so they never reach the views.
        location0Visibility = 0;
        location1Visibility = 0;
        thumbsFrameVisibility = 0;
        location3Tint = 0;
        location2Tint = 0;
        location2Visibility = 0;
        scaleFrameVisibility = 0;
        location0Tint = 0;
        location3Visibility = 0;
        location1Tint = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // setScaleX exists only from API 11, so on older builds the mirroring is skipped while
        // visibility and tints still apply.
        if (getBuildSdkInt() >= 11) {

            this.scaleFrame.setScaleX(scaleX);
        }
        this.scaleFrame.setVisibility(scaleFrameVisibility);
        BindingUtils.setImageTint(this.leftOverlayView, location0Tint);
        this.leftOverlayView.setVisibility(location0Visibility);
        BindingUtils.setImageTint(this.centerOverlayView, location1Tint);
        this.centerOverlayView.setVisibility(location1Visibility);
        BindingUtils.setImageTint(this.rightOverlayView, location2Tint);
        this.rightOverlayView.setVisibility(location2Visibility);
        BindingUtils.setImageTint(this.outerOverlayView, location3Tint);
        this.outerOverlayView.setVisibility(location3Visibility);
        this.thumbsFrame.setVisibility(thumbsFrameVisibility);
        // The thumb overlays take the same tint and visibility as the left and center overlays,
        // since both pairs are driven by locations 0 and 1.
        BindingUtils.setImageTint(this.thumbOverlayView, location0Tint);
        this.thumbOverlayView.setVisibility(location0Visibility);
        BindingUtils.setImageTint(this.thumbRightOverlayView, location1Tint);
        this.thumbRightOverlayView.setVisibility(location1Visibility);
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because this binding never registers an observable, so no field change can
    // mark it dirty.
    return false;
  }
}
