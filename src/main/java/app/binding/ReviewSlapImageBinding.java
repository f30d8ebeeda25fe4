/*
 * Binds a ReviewSlapVM and a motion-event forwarder to the slap review screen: the dpi and
 * liveness text views, a fingertip overlay view and the AFIS image button. Setters, invalidateAll
 * and seven observed model fields each set their own dirty bit; executeBindings takes the bits
 * under the object's lock, re-reads only the model parts whose bit or the model bit is set,
 * re-registers the observables it reads, and writes just the affected views. Overlay updates go
 * through static helpers on ReviewSlapImageFragment. The button's click calls
 * toggleShowFpAfisImages on whichever model is current at click time.
 */
package app.binding;

import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.core.view.IForwardsMotionEvents;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.review.ReviewSlapImageFragment;
import com.zalrinex.android.slapshot.core.generated.callback.OnClickListener;
import com.zalrinex.android.slapshot.core.view.review.FingertipsOverlayView;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

import java.util.List;

public final class ReviewSlapImageBinding extends ReviewSlapControlsBinding implements OnClickListener.Listener {
  /**
   * Bits 0x1 to 0x40 are field changes for local ids 0 to 6, 0x80 a new model, 0x100 a new
   * forwarder and 0x200 invalidateAll; -1 keeps the binding pending until the first pass.
   */
  public long mDirtyFlags = -1L;
  public final FingertipsOverlayView overlayView;
  /**
   * Routes clicks from the AFIS button to _internalCallbackOnClick with source id 1.
   */
  public final OnClickListener fpAfisClickListener;
  public ReviewSlapImageBinding(DataBindingComponent componentBinding, View view) {
    // mapBindings gathers 5 views; index 0 is the root layout, 1 the overlay view, and 2 to 4 the
    // dpi view, liveness view and AFIS button handed to the superclass.
    this(componentBinding, view
        , mapBindings(componentBinding, view, 5, null, null));
  }

  public ReviewSlapImageBinding(
            DataBindingComponent componentBinding
            , android.view.View root
            , Object[] bindingComponents
            ) {
      super(componentBinding, root, (TextView) bindingComponents[2]
          , (TextView) bindingComponents[3]
          , (ImageButton) bindingComponents[4]
          );
      this.dpiView.setTag(null);
      this.livenessView.setTag(null);
      ConstraintLayout mboundView0 = (ConstraintLayout) bindingComponents[0];
      mboundView0.setTag(null);
      this.overlayView = (FingertipsOverlayView) bindingComponents[1];
      this.overlayView.setTag(null);
      this.fpAfisButton.setTag(null);
      setRootTag(root);
      // The listener is built before invalidateAll, since only a pass carrying bit 0x200 attaches
      // it to the button.
      fpAfisClickListener = new OnClickListener(this, 1);
      invalidateAll();
    }

    /**
     * Invalidates any flags that are currently set. This allows all {@link Bindable} and
     * {@link ObservableField} values to be re-evaluated on the next frame.
     */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x200 is included in every mask executeBindings tests, so this single bit recomputes
        // every value and also attaches the click listener.
        mDirtyFlags = 0x200L;
    }
    requestRebind();
  }

  /**
   * Returns {@code true} if any {@link Bindable} or {@link ObservableField} have been updated
   * and the value returned from {@link #getRoot} has not yet been
   * updated to the latest value. This may indicate that a dependent field, such as one
   * in a {@code BindingAdapter}, has updated but the UI will not be updated until the
   * {@link #executePendingBindings()} method is invoked.
   *
   * @return {@code true} if any {@link Bindable} or {@link ObservableField} have been updated
   *          and the root {@link View} has not yet been updated to the latest value.
   */
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable id 3 sets the model and id 1 the forwarder; any other id returns false.
    if (3 == variableId) {
      setVm((ReviewSlapVM) variable);
    }
    else if (1 == variableId) {
      setMotionEventForwarder((IForwardsMotionEvents) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setVm(ReviewSlapVM Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // 0x80 reruns every model-derived value, since each field mask includes it, but not the
      // forwarder write, whose mask is 0x300.
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public final void setMotionEventForwarder(IForwardsMotionEvents MotionEventForwarder) {
    this.mMotionEventForwarder = MotionEventForwarder;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local id picks the cast, so it must match the id passed to updateRegistration or
    // updateLiveDataRegistration for that model part in executeBindings.
    switch (localFieldId) {
      case 0 :
        return onChangeVmLivenessString((ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeVmUpdated((SingleLiveEvent<ReviewSlapVM>) object, fieldId);
      case 2 :
        return onChangeVmDpi((ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeVmImageToViewMatrix((MutableLiveData<android.graphics.Matrix>) object, fieldId);
      case 4 :
        return onChangeVmFingertipLocations((LiveData<java.util.List<FingertipLocationVM>>) object, fieldId);
      case 5 :
        return onChangeVmFpAfisImagesAvailable((ObservableField<java.lang.Boolean>) object, fieldId);
      case 6 :
        return onChangeVmShowFPAfisImages((ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmLivenessString(ObservableField<java.lang.String> VmLivenessString, int fieldId) {
    // Only fieldId 0, a whole-value change notification, marks the liveness bit; returning true
    // lets the base class schedule a rebind, and false leaves the binding as it was.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmUpdated(SingleLiveEvent<ReviewSlapVM> VmUpdated, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmDpi(ObservableField<java.lang.String> VmDpi, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmImageToViewMatrix(MutableLiveData<android.graphics.Matrix> VmImageToViewMatrix, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmFingertipLocations(LiveData<java.util.List<FingertipLocationVM>> VmFingertipLocations, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmFpAfisImagesAvailable(ObservableField<java.lang.Boolean> VmFpAfisImagesAvailable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmShowFPAfisImages(ObservableField<java.lang.Boolean> VmShowFPAfisImages, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    // Taking a copy and zeroing the field under lock means a change raised during this pass sets a
    // fresh bit for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ReviewSlapVM vm = mVm;
    IForwardsMotionEvents motionEventForwarder = mMotionEventForwarder;
    int vmShowLivenessViewVISIBLEViewGONE;
    Matrix vmGetImageToViewMatrixGetValue;
    List<FingertipLocationVM> vmGetFingertipLocationsGetValue;
    int fpAfisButtonVmFpAfisImagesAvailableVISIBLEINVISIBLE;
    int colorTintVmShowFPAfisImagesFpAfisButtonAndroidGetColorFpAfisButtonGetContextCompatGetDrawableFpAfisButtonGetContextR2colorZalrinexSlapshotZalrinexSlapshotWhiteR1color;
    java.lang.String vmLivenessStringGet;
    java.lang.String vmDpiGet;
    ReviewSlapVM vmUpdatedGetValue;
    int vmShowResolutionViewVISIBLEViewGONE;

    // 0x2ff covers every bit except 0x100, so a forwarder-only change skips all model reads and
    // leaves the locals at their defaults.
    if ((dirtyFlags & 0x2ffL) != 0) {

        // Both visibility flags come from plain getters, not observables, so they are re-read only
        // for a new model or invalidateAll.
        if ((dirtyFlags & 0x280L) != 0) {
            boolean vmShowResolution;
            boolean vmShowLiveness;
            if (vm != null) {
                // read vm.showResolution
                vmShowResolution = vm.getShowResolution();
                // read vm.showLiveness
                vmShowLiveness = vm.getShowLiveness();
            }
            else {
                vmShowResolution = false;
                vmShowLiveness = false;
            }
            // These branch bits go into the local copy only; the field is already cleared and the
            // writes below test the lower masks, so they add no later pass.
            if((dirtyFlags & 0x280L) != 0) {
                if(vmShowResolution) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x280L) != 0) {
                if(vmShowLiveness) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                // read vm.showResolution ? View.VISIBLE : View.GONE
                vmShowResolutionViewVISIBLEViewGONE = ((vmShowResolution) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read vm.showLiveness ? View.VISIBLE : View.GONE
                vmShowLivenessViewVISIBLEViewGONE = ((vmShowLiveness) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        else {
            vmShowLivenessViewVISIBLEViewGONE = 0;
            vmShowResolutionViewVISIBLEViewGONE = 0;
        }
        // Example: a liveness change alone gives flags 0x1; this block re-reads the string, while
        // the dpi, matrix and location blocks fall to their null defaults and their view writes
        // are skipped because their masks miss 0x1.
        if ((dirtyFlags & 0x281L) != 0) {
                ObservableField<java.lang.String> vmLivenessString = null;
                if (vm != null) {
                    // read vm.livenessString
                    vmLivenessString = vm.livenessString;
                }
                // Called even when the field is null, so the registration for id 0 follows the
                // current model and a previous model's field is no longer observed.
                updateRegistration(0, vmLivenessString);
                vmLivenessStringGet = null;
                if (vmLivenessString != null) {
                    // read vm.livenessString.get()
                    vmLivenessStringGet = vmLivenessString.get();
                }
        }
        else {
            vmLivenessStringGet = null;
        }
        if ((dirtyFlags & 0x282L) != 0) {
                SingleLiveEvent<ReviewSlapVM> vmUpdated = null;
                if (vm != null) {
                    // read vm.updated
                    vmUpdated = vm.updated;
                }
                // LiveData sources use updateLiveDataRegistration with the same id scheme, so a
                // new value routes to onChangeVmUpdated and bit 0x2.
                updateLiveDataRegistration(1, vmUpdated);
                vmUpdatedGetValue = null;
                if (vmUpdated != null) {
                    // read vm.updated.getValue()
                    vmUpdatedGetValue = vmUpdated.getValue();
                }
        }
        else {
            vmUpdatedGetValue = null;
        }
        if ((dirtyFlags & 0x284L) != 0) {
                ObservableField<java.lang.String> vmDpi = null;
                if (vm != null) {
                    // read vm.dpi
                    vmDpi = vm.dpi;
                }
                updateRegistration(2, vmDpi);
                vmDpiGet = null;
                if (vmDpi != null) {
                    // read vm.dpi.get()
                    vmDpiGet = vmDpi.get();
                }
        }
        else {
            vmDpiGet = null;
        }
        if ((dirtyFlags & 0x288L) != 0) {
                MutableLiveData<Matrix> vmGetImageToViewMatrix = null;
                if (vm != null) {
                    // read vm.getImageToViewMatrix()
                    vmGetImageToViewMatrix = vm.getImageToViewMatrix();
                }
                updateLiveDataRegistration(3, vmGetImageToViewMatrix);
                vmGetImageToViewMatrixGetValue = null;
                if (vmGetImageToViewMatrix != null) {
                    // read vm.getImageToViewMatrix().getValue()
                    vmGetImageToViewMatrixGetValue = vmGetImageToViewMatrix.getValue();
                }
        }
        else {
            vmGetImageToViewMatrixGetValue = null;
        }
        if ((dirtyFlags & 0x290L) != 0) {
                LiveData<List<FingertipLocationVM>> vmGetFingertipLocations = null;
                if (vm != null) {
                    // read vm.getFingertipLocations()
                    vmGetFingertipLocations = vm.getFingertipLocations();
                }
                updateLiveDataRegistration(4, vmGetFingertipLocations);
                vmGetFingertipLocationsGetValue = null;
                if (vmGetFingertipLocations != null) {
                    // read vm.getFingertipLocations().getValue()
                    vmGetFingertipLocationsGetValue = vmGetFingertipLocations.getValue();
                }
        }
        else {
            vmGetFingertipLocationsGetValue = null;
        }
        if ((dirtyFlags & 0x2a0L) != 0) {
                ObservableField<java.lang.Boolean> vmFpAfisImagesAvailable = null;
                if (vm != null) {
                    // read vm.fpAfisImagesAvailable
                    vmFpAfisImagesAvailable = vm.fpAfisImagesAvailable;
                }
                // safeUnbox below turns a null model, null field or null value into false, so in
                // each of those cases the button ends up INVISIBLE.
                updateRegistration(5, vmFpAfisImagesAvailable);

                // read vm.fpAfisImagesAvailable.get()
                boolean vmFpAfisImagesAvailableValue = ViewDataBinding.safeUnbox(vmFpAfisImagesAvailable != null
                        ? vmFpAfisImagesAvailable.get() : null);
            if((dirtyFlags & 0x2a0L) != 0) {
                if(vmFpAfisImagesAvailableValue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // read vm.fpAfisImagesAvailable.get() ? View.VISIBLE : View.INVISIBLE
                fpAfisButtonVmFpAfisImagesAvailableVISIBLEINVISIBLE = ((vmFpAfisImagesAvailableValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        else {
            fpAfisButtonVmFpAfisImagesAvailableVISIBLEINVISIBLE = 0;
        }
        if ((dirtyFlags & 0x2c0L) != 0) {
                ObservableField<java.lang.Boolean> vmShowFPAfisImages = null;
                if (vm != null) {
                    // read vm.showFPAfisImages
                    vmShowFPAfisImages = vm.showFPAfisImages;
                }
                updateRegistration(6, vmShowFPAfisImages);

                // read vm.showFPAfisImages.get()
                boolean vmShowFPAfisImagesValue = ViewDataBinding.safeUnbox(vmShowFPAfisImages != null
                        ? vmShowFPAfisImages.get() : null);
            if((dirtyFlags & 0x2c0L) != 0) {
                if(vmShowFPAfisImagesValue) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

                // The tint color is resolved against the button's context: the enabled color while
                // AFIS images are shown, otherwise white.
                colorTintVmShowFPAfisImagesFpAfisButtonAndroidGetColorFpAfisButtonGetContextCompatGetDrawableFpAfisButtonGetContextR2colorZalrinexSlapshotZalrinexSlapshotWhiteR1color = ViewDataBinding.getColorFromResource(this.fpAfisButton,
                        ((vmShowFPAfisImagesValue) ? (R.color.zalrinex_slapshot_showFpAfisImagesEnabled) : (R.color.zalrinex_slapshot_white)));
        }
        else {
            colorTintVmShowFPAfisImagesFpAfisButtonAndroidGetColorFpAfisButtonGetContextCompatGetDrawableFpAfisButtonGetContextR2colorZalrinexSlapshotZalrinexSlapshotWhiteR1color = 0;
        }
    }
    else {
        // Only 0x100 can be set here, so the forwarder write is the only one that runs and these
        // defaults never reach the views.
        colorTintVmShowFPAfisImagesFpAfisButtonAndroidGetColorFpAfisButtonGetContextCompatGetDrawableFpAfisButtonGetContextR2colorZalrinexSlapshotZalrinexSlapshotWhiteR1color = 0;
        vmLivenessStringGet = null;
        vmShowLivenessViewVISIBLEViewGONE = 0;
        vmShowResolutionViewVISIBLEViewGONE = 0;
        vmDpiGet = null;
        vmUpdatedGetValue = null;
        vmGetImageToViewMatrixGetValue = null;
        vmGetFingertipLocationsGetValue = null;
        fpAfisButtonVmFpAfisImagesAvailableVISIBLEINVISIBLE = 0;
    }
    // Each view write tests the same mask as the read that produced its value, so a default
    // placeholder is never written.
    if ((dirtyFlags & 0x284L) != 0) {

        TextViewBindingAdapter.setText(this.dpiView, vmDpiGet);
    }
    if ((dirtyFlags & 0x280L) != 0) {

        this.dpiView.setVisibility(vmShowResolutionViewVISIBLEViewGONE);
        this.livenessView.setVisibility(vmShowLivenessViewVISIBLEViewGONE);
        // The overlay gets the model itself only on a new model or invalidateAll, together with
        // both visibilities.
        this.overlayView.setVm(vm);
    }
    if ((dirtyFlags & 0x281L) != 0) {

        TextViewBindingAdapter.setText(this.livenessView, vmLivenessStringGet);
    }
    if ((dirtyFlags & 0x288L) != 0) {

        // A null matrix is passed on when the model, its LiveData or its value is null.
        ReviewSlapImageFragment.setImageTransform(this.overlayView, vmGetImageToViewMatrixGetValue);
    }
    if ((dirtyFlags & 0x290L) != 0) {

        ReviewSlapImageFragment.setFingertipLocations(this.overlayView, vmGetFingertipLocationsGetValue);
    }
    if ((dirtyFlags & 0x282L) != 0) {

        ReviewSlapImageFragment.setUpdate(this.overlayView, vmUpdatedGetValue);
    }
    // 0x300 covers a new forwarder or invalidateAll; a new model alone does not re-send the
    // forwarder.
    if ((dirtyFlags & 0x300L) != 0) {

        ReviewSlapImageFragment.setMotionEventForwarder(this.overlayView, motionEventForwarder);
    }
    if ((dirtyFlags & 0x2c0L) != 0) {
        // api target 21

        if (getBuildSdkInt() >= 21) {

            this.fpAfisButton.setImageTintList(Converters.convertColorToColorStateList(colorTintVmShowFPAfisImagesFpAfisButtonAndroidGetColorFpAfisButtonGetContextCompatGetDrawableFpAfisButtonGetContextR2colorZalrinexSlapshotZalrinexSlapshotWhiteR1color));
        }
    }
    if ((dirtyFlags & 0x2a0L) != 0) {

        // INVISIBLE rather than GONE, so the button keeps its layout space while images are
        // unavailable.
        this.fpAfisButton.setVisibility(fpAfisButtonVmFpAfisImagesAvailableVISIBLEINVISIBLE);
    }
    if ((dirtyFlags & 0x200L) != 0) {

        // The listener is attached only on passes carrying 0x200, in practice after invalidateAll;
        // it reads the model at click time, so it needs no rebind when the model changes.
        this.fpAfisButton.setOnClickListener(fpAfisClickListener);
    }
  }
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // sourceId is not checked because the only OnClickListener this binding creates uses id 1; a
    // null model makes the click do nothing.
    boolean reviewSlapVMJavaLangObjectNull = false;
    com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM reviewSlapVM = mVm;


    reviewSlapVMJavaLangObjectNull = (reviewSlapVM) != (null);
    if (reviewSlapVMJavaLangObjectNull) {


        reviewSlapVM.toggleShowFpAfisImages();
    }
  }
}
