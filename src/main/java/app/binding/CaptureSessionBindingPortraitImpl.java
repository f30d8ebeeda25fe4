/*
 * Binds a portrait capture-session screen to a SlapshotCaptureSessionVM: twelve views are looked
 * up once, their layout tags are cleared, and later passes copy view model state into them. Each
 * observable field, LiveData or whole-object change sets one bit in mDirtyFlags through
 * onFieldChange, setViewModel or invalidateAll, and requestRebind later leads to executeBindings.
 * executeBindings takes and clears those bits under the lock, reads only the values behind the set
 * bits, and then writes only the views those values feed. Three click listeners carry ids that
 * _internalCallbackOnClick turns into toggleMissingFingersMode, toggleTorch or stop calls on the
 * current view model. The stop button is clickable only while canStop is true and busy is false,
 * and the counter text shows one of three missing-finger prompts.
 */
package app.binding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.zalrinex.android.core.util.BindingUtils;
import com.zalrinex.android.core.util.LongPressHandler;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.camera.CameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.generated.callback.OnClickListener;
import com.zalrinex.android.slapshot.core.model.SlapshotDebugData;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;

import app.review.capture.CaptureIcons;
import app.review.capture.TorchStateColors;
import app.review.capture.TorchStateIcons;

/**
 * Holds the six views that the base binding does not expose, the three click listeners and the
 * dirty bitmask; mViewModel, previewView, timerText, counterText, messageText, overlayLayout and
 * statusText come from CaptureSessionBinding.
 */
public final class CaptureSessionBindingPortraitImpl extends CaptureSessionBinding implements OnClickListener.Listener {
  /**
   * Shows the focusRegion bitmap; it is hidden (INVISIBLE) whenever that bitmap is null.
   */
  public final ImageView focusRegionImage;

  /**
   * Debug text that holds the average finger detection time; it is GONE unless the debug data's
   * show flag is true.
   */
  public final TextView fingerDetectionTimeText;

  public final AppCompatImageButton torchButton;

  public final ImageButton stopButton;

  public final ImageView captureTypeImage;

  public final ProgressBar busyProgress;

  /**
   * Counter text click: its id CALLBACK_01 sends it to toggleMissingFingersMode in
   * _internalCallbackOnClick.
   */
  public final OnClickListener mCallback01;

  /**
   * Torch button click, sent to toggleTorch.
   */
  public final OnClickListener mCallback02;

  /**
   * Stop button click, sent to stop; it is attached together with a clickable flag, so it can be
   * present but unclickable.
   */
  public final OnClickListener mCallback03;

  /**
   * Bits 0x1 to 0x1000 are the thirteen observables in registration order 0 to 12, 0x2000 means a
   * new view model and 0x4000 means a full rebind. Reads and writes happen under
   * synchronized(this), because observable callbacks and rebind passes may run on different
   * threads.
   */
  public long mDirtyFlags;

  /**
   * Ids handed to each OnClickListener and matched again in the switch of
   * _internalCallbackOnClick; they must stay distinct.
   */
  private static final int CALLBACK_02 = 2;

  private static final int CALLBACK_03 = 3;

  private static final int CALLBACK_01 = 1;

  /**
   * mapBindings fills a 12-slot array, one entry for each tagged view of the layout, and the
   * second constructor takes views out of it by index.
   */
  public CaptureSessionBindingPortraitImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, null));
  }

  /**
   * Index map: 0 overlay layout, 1 preview texture, 2 message, 3 status, 4 counter, 5 timer, 6
   * torch, 7 stop, 8 capture type, 9 progress, 10 focus image, 11 debug time text.
   */
  public CaptureSessionBindingPortraitImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (android.view.TextureView) bindings[1],(android.widget.TextView) bindings[4],(android.widget.TextView) bindings[2],(android.widget.TextView) bindings[3],(android.widget.RelativeLayout) bindings[0],(android.widget.TextView) bindings[5]
        );
    // -1 marks everything dirty while construction is under way; invalidateAll at the end replaces
    // it with the single full-rebind bit 0x4000.
    this.mDirtyFlags = -1L;
    // Clears the layout tags that mapBindings used to find each view, so the tags do not stay on
    // the views after lookup.
    this.previewView.setTag(null);
    this.timerText.setTag(null);
    this.focusRegionImage = (android.widget.ImageView) bindings[10];
    this.focusRegionImage.setTag(null);
    this.fingerDetectionTimeText = (android.widget.TextView) bindings[11];
    this.fingerDetectionTimeText.setTag(null);
    this.torchButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[6];
    this.torchButton.setTag(null);
    this.stopButton = (android.widget.ImageButton) bindings[7];
    this.stopButton.setTag(null);
    this.captureTypeImage = (android.widget.ImageView) bindings[8];
    this.captureTypeImage.setTag(null);
    this.busyProgress = (android.widget.ProgressBar) bindings[9];
    this.busyProgress.setTag(null);
    this.counterText.setTag(null);
    this.messageText.setTag(null);
    this.overlayLayout.setTag(null);
    this.statusText.setTag(null);
    // Ties the root view to this binding so the binding can be found again from the root.
    setRootTag(root);
    // listeners
    mCallback01 = new OnClickListener(this, CALLBACK_01);
    mCallback02 = new OnClickListener(this, CALLBACK_02);
    mCallback03 = new OnClickListener(this, CALLBACK_03);
    // Schedules the first pass; with only 0x4000 set, every value is read once and the static
    // click listeners are attached.
    invalidateAll();
  }

  /**
   * Runs when one of the three listeners fires. The view model is copied to a local first, so a
   * setViewModel call made at the same moment cannot swap it between the null check and the call.
   * A click that arrives before any view model has been set does nothing.
   */
  @Override
  public void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    switch(sourceId) {
      case CALLBACK_01: {
        // localize variables for thread safety
        // viewModel
        SlapshotCaptureSessionVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          // A tap on the counter text (the missing-fingers prompt) switches the missing-fingers
          // mode; the prompt text then changes through missingFingersModeEnabled.
          viewModel.toggleMissingFingersMode();
        }
        break;
      }
      case CALLBACK_02: {
        // localize variables for thread safety
        // viewModel
        CaptureSessionVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          // The torch button has a listener from the first pass onward, but it is INVISIBLE when
          // canAlterTorch is false.
          viewModel.toggleTorch();
        }
        break;
      }
      case CALLBACK_03: {
        // localize variables for thread safety
        // viewModel
        CaptureSessionVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          // Can only be reached while the stop button is clickable, which needs canStop true and
          // busy false at the last pass.
          viewModel.stop();
        }
        break;
      }
    }
  }

  /**
   * Any set bit, including 0x4000 after invalidateAll, counts as pending; the flags go back to
   * zero only when executeBindings takes them.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Assigns rather than ORs: the one bit 0x4000 makes every mask checked in executeBindings match,
   * so single-field bits already pending are covered by it.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4000L;
    }
    requestRebind();
  }

  /**
   * localFieldId is the registration slot given to updateRegistration or
   * updateLiveDataRegistration in executeBindings, so slot n here must stay paired with bit 1 <<
   * n. The return value says whether a rebind is needed, and an unknown slot returns false.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelBusy((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeViewModelCanAlterTorch((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeViewModelFocusRegion((ObservableField<?>) object, fieldId);
      case 3 :
        return onChangeViewModelCanStop((ObservableBoolean) object, fieldId);
      case 4 :
        return onChangeViewModelSecondaryDirections((ObservableField<?>) object, fieldId);
      case 5 :
        return onChangeViewModelPrimaryDirections((ObservableField<?>) object, fieldId);
      case 6 :
        return onChangeViewModelOnTouchListener((ObservableField<?>) object, fieldId);
      case 7 :
        return onChangeViewModelGetSlapshotDebugData((LiveData<?>) object, fieldId);
      case 8 :
        return onChangeViewModelPrimaryDirectionsColor((ObservableField<?>) object, fieldId);
      case 9 :
        return onChangeViewModelImmediateDirections((ObservableField<?>) object, fieldId);
      case 10 :
        return onChangeViewModelGetCurTorchState((LiveData<?>) object, fieldId);
      case 11 :
        return onChangeViewModelAllFingersAreMissing((ObservableField<?>) object, fieldId);
      case 12 :
        return onChangeViewModelMissingFingersModeEnabled((ObservableField<?>) object, fieldId);
    }
    return false;
  }

  /**
   * Each handler below follows the same rule: only fieldId 0, the whole-value change that an
   * ObservableBoolean or ObservableField reports, marks the field dirty; other ids return false
   * and cause no rebind. Busy uses bit 0x1.
   */
  private boolean onChangeViewModelBusy(ObservableBoolean viewModelBusy, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    return true;
  }

  private boolean onChangeViewModelCanAlterTorch(ObservableBoolean viewModelCanAlterTorch, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    return true;
  }

  private boolean onChangeViewModelFocusRegion(ObservableField<?> viewModelFocusRegion, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    return true;
  }

  /**
   * canStop uses bit 0x8; executeBindings also folds busy (0x1) into the stop button's clickable
   * state.
   */
  private boolean onChangeViewModelCanStop(ObservableBoolean viewModelCanStop, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    return true;
  }

  private boolean onChangeViewModelSecondaryDirections(ObservableField<?> viewModelSecondaryDirections, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    return true;
  }

  private boolean onChangeViewModelPrimaryDirections(ObservableField<?> viewModelPrimaryDirections, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    return true;
  }

  private boolean onChangeViewModelOnTouchListener(ObservableField<?> viewModelOnTouchListener, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x40L;
    }
    return true;
  }

  /**
   * LiveData slots (7 and 10) use the same fieldId 0 check; they are registered with
   * updateLiveDataRegistration.
   */
  private boolean onChangeViewModelGetSlapshotDebugData(LiveData<?> viewModelSlapshotDebugData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x80L;
    }
    return true;
  }

  private boolean onChangeViewModelPrimaryDirectionsColor(ObservableField<?> viewModelPrimaryDirectionsColor, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x100L;
    }
    return true;
  }

  private boolean onChangeViewModelImmediateDirections(ObservableField<?> viewModelImmediateDirections, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x200L;
    }
    return true;
  }

  private boolean onChangeViewModelGetCurTorchState(LiveData<?> viewModelCurTorchState, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x400L;
    }
    return true;
  }

  private boolean onChangeViewModelAllFingersAreMissing(ObservableField<?> viewModelAllFingersAreMissing, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x800L;
    }
    return true;
  }

  /**
   * Slot 12 is registered only while not all fingers are missing, so this bit can arrive only
   * after such a pass.
   */
  private boolean onChangeViewModelMissingFingersModeEnabled(ObservableField<?> viewModelMissingFingersModeEnabled, int fieldId) {
    if (fieldId != 0) {
      return false;
    }
    synchronized(this) {
        mDirtyFlags |= 0x1000L;
    }
    return true;
  }

  /**
   * Only id 3 (viewModel) is accepted, and a value of any other type fails the cast with a
   * ClassCastException; for other ids it returns false so the caller knows nothing was set.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // 3 is the id of the viewModel variable
    if (3 == variableId) {
      setViewModel((com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The field is assigned before the 0x2000 bit is set, so any pass that sees the bit reads the
   * new view model. notifyPropertyChanged(3) tells listeners on this binding that the viewModel
   * variable changed.
   */
  @Override
  public void setViewModel(SlapshotCaptureSessionVM ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2000L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  /**
   * Works in three phases: read the values behind each dirty bit, work out derived values whose
   * inputs span several fields, then write the views. Branch bits above 0x4000 are added only to
   * the local copy of the flags, never to mDirtyFlags.
   */
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the flags in one locked step means a change that lands during this pass
    // sets fresh bits and gets its own later pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // viewModel
    SlapshotCaptureSessionVM viewModel = mViewModel;
    // viewModel.showCaptureType
    boolean viewModelShowCaptureType = false;
    // viewModel.showMissingFingersPrompt
    boolean viewModelShowMissingFingersPrompt = false;
    // viewModel.captureType
    int viewModelCaptureType = 0;
    // viewModel.captureRequest
    ICaptureRequest viewModelCaptureRequest = null;
    // viewModel.showCaptureType ? View.VISIBLE : View.INVISIBLE
    int viewModelShowCaptureTypeViewVISIBLEViewINVISIBLE = 0;
    // viewModel.showMissingFingersPrompt ? View.VISIBLE : View.GONE
    int viewModelShowMissingFingersPromptViewVISIBLEViewGONE = 0;
    // viewModel.captureType == 1
    boolean viewModelCaptureTypeInt1 = false;
    // !(viewModel.captureType == 1)
    boolean notViewModelCaptureTypeInt1 = false;
    // drawable for viewModel.captureRequest
    int viewModelCaptureRequestCaptureDrawableViewModelCaptureRequest = 0;
    // viewModel.busy
    ObservableBoolean viewModelBusy = null;
    // viewModel.busy.get()
    boolean viewModelBusyGet = false;
    // viewModel.busy.get() ? View.VISIBLE : View.INVISIBLE
    int viewModelBusyGetViewVISIBLEViewINVISIBLE = 0;
    // viewModel.canAlterTorch.get() ? View.VISIBLE : View.INVISIBLE
    int viewModelCanAlterTorchGetViewVISIBLEViewINVISIBLE = 0;
    // viewModel.focusRegion.get()
    Bitmap viewModelFocusRegionGet = null;
    // viewModel.focusRegion.get() == null ? View.INVISIBLE : View.VISIBLE
    int viewModelFocusRegionGetJavaLangObjectNullViewINVISIBLEViewVISIBLE = 0;
    // viewModel.canStop.get()
    boolean viewModelCanStopGet = false;
    // viewModel.canStop.get() ? View.VISIBLE : View.INVISIBLE
    int viewModelCanStopGetViewVISIBLEViewINVISIBLE = 0;
    // viewModel.secondaryDirections.get()
    String viewModelSecondaryDirectionsGet = null;
    // viewModel.secondaryDirections.get() == null ? View.INVISIBLE : View.VISIBLE
    int viewModelSecondaryDirectionsGetJavaLangObjectNullViewINVISIBLEViewVISIBLE = 0;
    // viewModel.primaryDirections.get()
    Object viewModelPrimaryDirectionsGet = null;
    // viewModel.primaryDirections.get() == null ? View.INVISIBLE : View.VISIBLE
    int viewModelPrimaryDirectionsGetJavaLangObjectNullViewINVISIBLEViewVISIBLE = 0;
    // viewModel.onTouchListener.get()
    LongPressHandler viewModelOnTouchListenerGet = null;
    // String.valueOf(viewModel.slapshotDebugData.avgFingerDetectionTime)
    String viewModelSlapshotDebugDataAvgFingerDetectionTimeString = null;
    // viewModel.slapshotDebugData.show ? View.VISIBLE : View.GONE
    int viewModelSlapshotDebugDataShowViewVISIBLEViewGONE = 0;
    // safeUnbox(viewModel.primaryDirectionsColor.get())
    int viewModelPrimaryDirectionsColorGetUnboxed = 0;
    // viewModel.immediateDirections.get()
    String viewModelImmediateDirectionsGet = null;
    // viewModel.immediateDirections.get() == null ? View.INVISIBLE : View.VISIBLE
    int viewModelImmediateDirectionsGetJavaLangObjectNullViewINVISIBLEViewVISIBLE = 0;
    // torch icon for viewModel.curTorchState
    int viewModelCurTorchStateGetValueTorchStateIconsGetTorchStateIcon = 0;
    // torch tint for viewModel.curTorchState
    int viewModelCurTorchStateGetValueTorchStateColorsGetTorchStateColorViewModelCurTorchStateGetValue = 0;
    // safeUnbox(viewModel.allFingersAreMissing.get())
    boolean viewModelAllFingersAreMissingGetUnboxed = false;
    // viewModel.canStop.get() && !viewModel.busy.get()
    boolean viewModelCanStopGetAndNotViewModelBusyGet = false;
    // text of the missing fingers prompt
    String viewModelMissingFingersPrompt = null;

    // 0x7fff covers every stored bit, so this block is skipped only when nothing is dirty.
    if ((dirtyFlags & 0x7fffL) != 0) {

        // 0x6000 is a new view model or a full rebind; showCaptureType, showMissingFingersPrompt,
        // captureType and captureRequest are plain getters with no observable, so only these two
        // bits make them be read again.
        if ((dirtyFlags & 0x6000L) != 0) {

                // With a null view model the defaults stay: false, 0 and null, which gives an
                // INVISIBLE capture-type image and a GONE counter text.
                if (viewModel != null) {
                    // read viewModel.showCaptureType
                    viewModelShowCaptureType = viewModel.getShowCaptureType();
                    // read viewModel.showMissingFingersPrompt
                    viewModelShowMissingFingersPrompt = viewModel.getShowMissingFingersPrompt();
                    // read viewModel.captureType
                    viewModelCaptureType = viewModel.getCaptureType();
                    // read viewModel.captureRequest
                    viewModelCaptureRequest = viewModel.getCaptureRequest();
                }

            // These branch bits only mark which side of each choice was taken; later code in this
            // pass does not test them.
            if((dirtyFlags & 0x6000L) != 0) {
                if(viewModelShowCaptureType) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x6000L) != 0) {
                if(viewModelShowMissingFingersPrompt) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }

            // read viewModel.showCaptureType ? View.VISIBLE : View.INVISIBLE
            viewModelShowCaptureTypeViewVISIBLEViewINVISIBLE = ((viewModelShowCaptureType) ? (View.VISIBLE) : (View.INVISIBLE));
            // read viewModel.showMissingFingersPrompt ? View.VISIBLE : View.GONE
            viewModelShowMissingFingersPromptViewVISIBLEViewGONE = ((viewModelShowMissingFingersPrompt) ? (View.VISIBLE) : (View.GONE));
            // read viewModel.captureType == 1
            viewModelCaptureTypeInt1 = (viewModelCaptureType) == (1);
            // Called even when captureRequest is null, for example when no view model is set.
            viewModelCaptureRequestCaptureDrawableViewModelCaptureRequest = CaptureIcons.getCaptureDrawable(viewModelCaptureRequest);
            // Example: captureType 1 puts the capture-type image against the parent's left edge;
            // any other value, 0 included, puts it against the right.
            if((dirtyFlags & 0x6000L) != 0) {
                if(viewModelCaptureTypeInt1) {
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x40000000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x20000000000L;
                }
            }
            // Kept as its own value because setAlignParentRight takes the opposite flag from
            // setAlignParentLeft.
            notViewModelCaptureTypeInt1 = !viewModelCaptureTypeInt1;
        }
        // Mask 0x6001 is busy's own bit plus view model and full rebind; the same pattern, the
        // field's bit ORed with 0x6000, is used for each observable below.
        if ((dirtyFlags & 0x6001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.busy
                    viewModelBusy = viewModel.busy;
                }
            // Moves slot 0's listener to the current busy observable; with a null view model it
            // passes null, which removes the registration.
            updateRegistration(0, viewModelBusy);

                if (viewModelBusy != null) {
                    // read viewModel.busy.get()
                    viewModelBusyGet = viewModelBusy.get();
                }
                // The ternary below gives the progress bar VISIBLE while busy and INVISIBLE
                // otherwise, so its layout space is always kept.
                if((dirtyFlags & 0x6001L) != 0) {
                    if(viewModelBusyGet) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }

                // read viewModel.busy.get() ? View.VISIBLE : View.INVISIBLE
                viewModelBusyGetViewVISIBLEViewINVISIBLE = ((viewModelBusyGet) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // canAlterTorch only drives the torch button's visibility; the torch icon and tint come
        // from curTorchState.
        if ((dirtyFlags & 0x6002L) != 0) {
                // viewModel.canAlterTorch
                ObservableBoolean viewModelCanAlterTorch = null;
                // viewModel.canAlterTorch.get()
                boolean viewModelCanAlterTorchGet = false;

                if (viewModel != null) {
                    // read viewModel.canAlterTorch
                    viewModelCanAlterTorch = viewModel.canAlterTorch;
                }
            // Slot 1; the pair with bit 0x2 in onChangeViewModelCanAlterTorch must match.
            updateRegistration(1, viewModelCanAlterTorch);

                if (viewModelCanAlterTorch != null) {
                    // read viewModel.canAlterTorch.get()
                    viewModelCanAlterTorchGet = viewModelCanAlterTorch.get();
                }
                if((dirtyFlags & 0x6002L) != 0) {
                    if(viewModelCanAlterTorchGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                // read viewModel.canAlterTorch.get() ? View.VISIBLE : View.INVISIBLE
                viewModelCanAlterTorchGetViewVISIBLEViewINVISIBLE = ((viewModelCanAlterTorchGet) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // The bitmap itself is passed to the image later even when null; visibility is worked out
        // from the null check here.
        if ((dirtyFlags & 0x6004L) != 0) {
                // viewModel.focusRegion
                ObservableField<Bitmap> viewModelFocusRegion = null;

                if (viewModel != null) {
                    // read viewModel.focusRegion
                    viewModelFocusRegion = viewModel.focusRegion;
                }
            // Slot 2, bit 0x4.
            updateRegistration(2, viewModelFocusRegion);

                if (viewModelFocusRegion != null) {
                    // read viewModel.focusRegion.get()
                    viewModelFocusRegionGet = viewModelFocusRegion.get();
                }

                // read viewModel.focusRegion.get() == null
                boolean viewModelFocusRegionGetJavaLangObjectNull = (viewModelFocusRegionGet) == (null);
            // Example: a non-null bitmap yields VISIBLE, null yields INVISIBLE.
            if((dirtyFlags & 0x6004L) != 0) {
                if(viewModelFocusRegionGetJavaLangObjectNull) {
                        dirtyFlags |= 0x100000000000L;
                }
                else {
                        dirtyFlags |= 0x80000000000L;
                }
            }

            // read viewModel.focusRegion.get() == null ? View.INVISIBLE : View.VISIBLE
            viewModelFocusRegionGetJavaLangObjectNullViewINVISIBLEViewVISIBLE = ((viewModelFocusRegionGetJavaLangObjectNull) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // 0x6009 also includes busy's bit 0x1, because the stop button's clickable state depends
        // on both canStop and busy; visibility alone uses the narrower 0x6008 below.
        if ((dirtyFlags & 0x6009L) != 0) {
                // viewModel.canStop
                ObservableBoolean viewModelCanStop = null;

                if (viewModel != null) {
                    // read viewModel.canStop
                    viewModelCanStop = viewModel.canStop;
                }
            updateRegistration(3, viewModelCanStop);

                if (viewModelCanStop != null) {
                    // read viewModel.canStop.get()
                    viewModelCanStopGet = viewModelCanStop.get();
                }
                // The visibility depends on canStop only, so a busy-only change skips it.
                if((dirtyFlags & 0x6008L) != 0) {
                    if(viewModelCanStopGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // Sets 0x400000 when canStop is true; that bit alone opens the later block that
                // reads busy for the clickable state.
                if((dirtyFlags & 0x6009L) != 0) {
                    if(viewModelCanStopGet) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

            // Without this guard a busy-only pass would leave the value at 0 (VISIBLE), but the
            // stop button's visibility is written only under the same 0x6008 mask, so it is not
            // touched then.
            if ((dirtyFlags & 0x6008L) != 0) {
                // read viewModel.canStop.get() ? View.VISIBLE : View.INVISIBLE
                viewModelCanStopGetViewVISIBLEViewINVISIBLE = ((viewModelCanStopGet) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        // secondaryDirections feeds statusText: its text, and INVISIBLE when the value is null.
        if ((dirtyFlags & 0x6010L) != 0) {
                // viewModel.secondaryDirections
                ObservableField<String> viewModelSecondaryDirections = null;

                if (viewModel != null) {
                    // read viewModel.secondaryDirections
                    viewModelSecondaryDirections = viewModel.secondaryDirections;
                }
            updateRegistration(4, viewModelSecondaryDirections);

                if (viewModelSecondaryDirections != null) {
                    // read viewModel.secondaryDirections.get()
                    viewModelSecondaryDirectionsGet = viewModelSecondaryDirections.get();
                }

                // read viewModel.secondaryDirections.get() == null
                boolean viewModelSecondaryDirectionsGetJavaLangObjectNull = (viewModelSecondaryDirectionsGet) == (null);
                if((dirtyFlags & 0x6010L) != 0) {
                    if(viewModelSecondaryDirectionsGetJavaLangObjectNull) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }

                // read viewModel.secondaryDirections.get() == null ? View.INVISIBLE : View.VISIBLE
                viewModelSecondaryDirectionsGetJavaLangObjectNullViewINVISIBLEViewVISIBLE = ((viewModelSecondaryDirectionsGetJavaLangObjectNull) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // primaryDirections is read as an Object and later cast to CharSequence for messageText,
        // so a value of another type fails that cast.
        if ((dirtyFlags & 0x6020L) != 0) {
                // viewModel.primaryDirections
                ObservableField<Object> viewModelPrimaryDirections = null;

                if (viewModel != null) {
                    // read viewModel.primaryDirections
                    viewModelPrimaryDirections = viewModel.primaryDirections;
                }
            updateRegistration(5, viewModelPrimaryDirections);

                if (viewModelPrimaryDirections != null) {
                    // read viewModel.primaryDirections.get()
                    viewModelPrimaryDirectionsGet = viewModelPrimaryDirections.get();
                }

                // read viewModel.primaryDirections.get() == null
                boolean viewModelPrimaryDirectionsGetJavaLangObjectNull = (viewModelPrimaryDirectionsGet) == (null);
                if((dirtyFlags & 0x6020L) != 0) {
                    if(viewModelPrimaryDirectionsGetJavaLangObjectNull) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }

                // read viewModel.primaryDirections.get() == null ? View.INVISIBLE : View.VISIBLE
                viewModelPrimaryDirectionsGetJavaLangObjectNullViewINVISIBLEViewVISIBLE = ((viewModelPrimaryDirectionsGetJavaLangObjectNull) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // The touch handler is read here and handed to the preview view at the end; null is passed
        // on as it is.
        if ((dirtyFlags & 0x6040L) != 0) {
                // viewModel.onTouchListener
                ObservableField<LongPressHandler> viewModelOnTouchListener = null;

                if (viewModel != null) {
                    // read viewModel.onTouchListener
                    viewModelOnTouchListener = viewModel.onTouchListener;
                }
            // Slot 6, bit 0x40.
            updateRegistration(6, viewModelOnTouchListener);

                if (viewModelOnTouchListener != null) {
                    // read viewModel.onTouchListener.get()
                    viewModelOnTouchListenerGet = viewModelOnTouchListener.get();
                }
        }
        // Debug data arrives as LiveData, so its current value is taken with getValue and the
        // registration goes through updateLiveDataRegistration.
        if ((dirtyFlags & 0x6080L) != 0) {
                // viewModel.slapshotDebugData
                LiveData<SlapshotDebugData> viewModelSlapshotDebugData = null;
                // viewModel.slapshotDebugData.getValue()
                SlapshotDebugData viewModelSlapshotDebugDataGetValue = null;
                // viewModel.slapshotDebugData.avgFingerDetectionTime
                long viewModelSlapshotDebugDataAvgFingerDetectionTime = 0;
                // viewModel.slapshotDebugData.show
                boolean viewModelSlapshotDebugDataShow = false;

                if (viewModel != null) {
                    // read viewModel.getSlapshotDebugData()
                    viewModelSlapshotDebugData = viewModel.getSlapshotDebugData();
                }
            // Slot 7, bit 0x80; registering the LiveData makes its later changes mark this binding
            // dirty.
            updateLiveDataRegistration(7, viewModelSlapshotDebugData);

                if (viewModelSlapshotDebugData != null) {
                    // read viewModel.getSlapshotDebugData().getValue()
                    viewModelSlapshotDebugDataGetValue = viewModelSlapshotDebugData.getValue();
                }

                // With no debug value the time stays 0 and show stays false, so the text becomes
                // "0" and the view is GONE.
                if (viewModelSlapshotDebugDataGetValue != null) {
                    // read viewModel.slapshotDebugData.avgFingerDetectionTime
                    viewModelSlapshotDebugDataAvgFingerDetectionTime = viewModelSlapshotDebugDataGetValue.avgFingerDetectionTime;
                    // read viewModel.slapshotDebugData.show
                    viewModelSlapshotDebugDataShow = viewModelSlapshotDebugDataGetValue.show;
                }
                if((dirtyFlags & 0x6080L) != 0) {
                    if(viewModelSlapshotDebugDataShow) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }

                // Example: an average of 42 gives the text "42"; no unit is added.
                viewModelSlapshotDebugDataAvgFingerDetectionTimeString = String.valueOf(viewModelSlapshotDebugDataAvgFingerDetectionTime);

                // read viewModel.slapshotDebugData.show ? View.VISIBLE : View.GONE
                viewModelSlapshotDebugDataShowViewVISIBLEViewGONE = ((viewModelSlapshotDebugDataShow) ? (View.VISIBLE) : (View.GONE));
        }
        // The color is kept as a boxed Integer in the observable.
        if ((dirtyFlags & 0x6100L) != 0) {
                // viewModel.primaryDirectionsColor
                ObservableField<Integer> viewModelPrimaryDirectionsColor = null;
                // viewModel.primaryDirectionsColor.get()
                Integer viewModelPrimaryDirectionsColorGet = null;

                if (viewModel != null) {
                    // read viewModel.primaryDirectionsColor
                    viewModelPrimaryDirectionsColor = viewModel.primaryDirectionsColor;
                }
            updateRegistration(8, viewModelPrimaryDirectionsColor);

                if (viewModelPrimaryDirectionsColor != null) {
                    // read viewModel.primaryDirectionsColor.get()
                    viewModelPrimaryDirectionsColorGet = viewModelPrimaryDirectionsColor.get();
                }

                // safeUnbox turns a null Integer into 0, so with no color set both texts get color
                // 0, whose alpha is zero.
                viewModelPrimaryDirectionsColorGetUnboxed = ViewDataBinding.safeUnbox(viewModelPrimaryDirectionsColorGet);
        }
        // immediateDirections feeds timerText: its text, and INVISIBLE when null.
        if ((dirtyFlags & 0x6200L) != 0) {
                // viewModel.immediateDirections
                ObservableField<String> viewModelImmediateDirections = null;

                if (viewModel != null) {
                    // read viewModel.immediateDirections
                    viewModelImmediateDirections = viewModel.immediateDirections;
                }
            updateRegistration(9, viewModelImmediateDirections);

                if (viewModelImmediateDirections != null) {
                    // read viewModel.immediateDirections.get()
                    viewModelImmediateDirectionsGet = viewModelImmediateDirections.get();
                }

                // read viewModel.immediateDirections.get() == null
                boolean viewModelImmediateDirectionsGetJavaLangObjectNull = (viewModelImmediateDirectionsGet) == (null);
                if((dirtyFlags & 0x6200L) != 0) {
                    if(viewModelImmediateDirectionsGetJavaLangObjectNull) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }

                // read viewModel.immediateDirections.get() == null ? View.INVISIBLE : View.VISIBLE
                viewModelImmediateDirectionsGetJavaLangObjectNullViewINVISIBLEViewVISIBLE = ((viewModelImmediateDirectionsGetJavaLangObjectNull) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // The current torch state picks both the torch icon and its tint.
        if ((dirtyFlags & 0x6400L) != 0) {
                // viewModel.curTorchState
                LiveData<TorchState> viewModelGetCurTorchState = null;
                // viewModel.curTorchState.getValue()
                TorchState viewModelCurTorchStateGetValue = null;

                if (viewModel != null) {
                    // read viewModel.getCurTorchState()
                    viewModelGetCurTorchState = viewModel.getCurTorchState();
                }
            // Slot 10, bit 0x400.
            updateLiveDataRegistration(10, viewModelGetCurTorchState);

                if (viewModelGetCurTorchState != null) {
                    // read viewModel.getCurTorchState().getValue()
                    viewModelCurTorchStateGetValue = viewModelGetCurTorchState.getValue();
                }

                // The state may be null here, either when no view model is set or when the
                // LiveData has no value yet.
                viewModelCurTorchStateGetValueTorchStateIconsGetTorchStateIcon = TorchStateIcons.getTorchStateIcon(viewModelCurTorchStateGetValue);

                viewModelCurTorchStateGetValueTorchStateColorsGetTorchStateColorViewModelCurTorchStateGetValue = TorchStateColors.getTorchStateColor(viewModelCurTorchStateGetValue);
        }
        // 0x7800 adds missingFingersModeEnabled's bit 0x1000, because a mode change must also
        // re-read allFingersAreMissing to choose the prompt again.
        if ((dirtyFlags & 0x7800L) != 0) {
                // viewModel.allFingersAreMissing
                ObservableField<Boolean> viewModelAllFingersAreMissing = null;

                if (viewModel != null) {
                    // read viewModel.allFingersAreMissing
                    viewModelAllFingersAreMissing = viewModel.allFingersAreMissing;
                }
            updateRegistration(11, viewModelAllFingersAreMissing);

                // safeUnbox turns a missing field or a null Boolean into false.
                viewModelAllFingersAreMissingGetUnboxed = ViewDataBinding.safeUnbox(viewModelAllFingersAreMissing != null ? viewModelAllFingersAreMissing.get() : null);
                // 0x2000000000 (not all missing) is the bit that opens the missing-fingers-mode
                // block below; 0x4000000000 is only a mark.
                if((dirtyFlags & 0x7800L) != 0) {
                    if(viewModelAllFingersAreMissingGetUnboxed) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
        }
    }

    // only evaluated while stopping is allowed
    if ((dirtyFlags & 0x400000L) != 0) {

            // Busy is read again here because a canStop-only change (bit 0x8) skips the busy block
            // above, yet the clickable state still needs busy's value.
            if (viewModel != null) {
                // read viewModel.busy
                viewModelBusy = viewModel.busy;
            }
        // Registering the same observable again in slot 0 keeps the existing listener.
        updateRegistration(0, viewModelBusy);

            if (viewModelBusy != null) {
                // read viewModel.busy.get()
                viewModelBusyGet = viewModelBusy.get();
            }
            if((dirtyFlags & 0x6001L) != 0) {
                if(viewModelBusyGet) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }

        // This line runs only when canStop is true, so !busy equals canStop && !busy; for example
        // busy true gives false.
        viewModelCanStopGetAndNotViewModelBusyGet = !viewModelBusyGet;
    }

    // only evaluated while not all fingers are missing
    if ((dirtyFlags & 0x2000000000L) != 0) {
            // viewModel.missingFingersModeEnabled
            ObservableField<Boolean> viewModelMissingFingersModeEnabled = null;

            // Entered only when allFingersAreMissing is false; while all are missing, slot 12 is
            // not registered again and the mode is not read.
            if (viewModel != null) {
                // read viewModel.missingFingersModeEnabled
                viewModelMissingFingersModeEnabled = viewModel.missingFingersModeEnabled;
            }
        // Slot 12, bit 0x1000.
        updateRegistration(12, viewModelMissingFingersModeEnabled);

            // A missing field or a null value counts as mode off.
            boolean viewModelMissingFingersModeEnabledGet = ViewDataBinding.safeUnbox(viewModelMissingFingersModeEnabled != null ? viewModelMissingFingersModeEnabled.get() : null);
            if((dirtyFlags & 0x2000000000L) != 0) {
                if(viewModelMissingFingersModeEnabledGet) {
                        dirtyFlags |= 0x400000000000L;
                }
                else {
                        dirtyFlags |= 0x200000000000L;
                }
            }

        // Example: mode on with some fingers still present gives the
        // missing_fingers_prompt_go_back string; mode off gives missing_fingers_prompt.
        if (viewModelMissingFingersModeEnabledGet) {
            viewModelMissingFingersPrompt = counterText.getResources().getString(R.string.zalrinex_slapshot_slapshot_routine_missing_fingers_prompt_go_back);
        }
        else {
            viewModelMissingFingersPrompt = counterText.getResources().getString(R.string.zalrinex_slapshot_slapshot_routine_missing_fingers_prompt);
        }
    }

    // Finishes the canStop && !busy value: when canStop is false the 0x400000 block did not run,
    // so the value is forced to false.
    if ((dirtyFlags & 0x6009L) != 0) {
        if (!viewModelCanStopGet) {
            viewModelCanStopGetAndNotViewModelBusyGet = false;
        }
        if((dirtyFlags & 0x6009L) != 0) {
            if(viewModelCanStopGetAndNotViewModelBusyGet) {
                    dirtyFlags |= 0x4000000L;
            }
            else {
                    dirtyFlags |= 0x2000000L;
            }
        }
    }
    else {
        // With neither canStop nor busy dirty the value is not written to the stop button, so
        // false here has no effect on the view.
        viewModelCanStopGetAndNotViewModelBusyGet = false;
    }

    // The all-missing prompt wins over both mode prompts; when allFingersAreMissing is false the
    // prompt chosen in the mode block stays.
    if ((dirtyFlags & 0x7800L) != 0) {
        if (viewModelAllFingersAreMissingGetUnboxed) {
            viewModelMissingFingersPrompt = counterText.getResources().getString(R.string.zalrinex_slapshot_slapshot_routine_missing_fingers_prompt_all_missing);
        }
    }
    else {
        // With none of the missing-fingers bits set the counter text is not written, so this null
        // is never shown.
        viewModelMissingFingersPrompt = null;
    }

    // batch finished
    if ((dirtyFlags & 0x6040L) != 0) {

        // Hands the long-press handler to the preview view through
        // CameraCaptureFragment.onTouchListenerAdapter, passing null too when the view model or
        // its field is missing.
        CameraCaptureFragment.onTouchListenerAdapter(this.previewView, viewModelOnTouchListenerGet);
    }
    if ((dirtyFlags & 0x6100L) != 0) {

        // The same primaryDirectionsColor colors both timerText and messageText.
        this.timerText.setTextColor(viewModelPrimaryDirectionsColorGetUnboxed);
        this.messageText.setTextColor(viewModelPrimaryDirectionsColorGetUnboxed);
    }
    if ((dirtyFlags & 0x6200L) != 0) {

        // Visibility is applied before the text; a null string hides the view and clears it.
        this.timerText.setVisibility(viewModelImmediateDirectionsGetJavaLangObjectNullViewINVISIBLEViewVISIBLE);
        TextViewBindingAdapter.setText(this.timerText, viewModelImmediateDirectionsGet);
    }
    if ((dirtyFlags & 0x6004L) != 0) {

        // The focus image gets the bitmap through BindingUtils and is then shown or hidden by its
        // null check.
        BindingUtils.setImageResource(this.focusRegionImage, viewModelFocusRegionGet);
        this.focusRegionImage.setVisibility(viewModelFocusRegionGetJavaLangObjectNullViewINVISIBLEViewVISIBLE);
    }
    if ((dirtyFlags & 0x6080L) != 0) {

        // Debug text visibility comes from the show flag, and the text from the average time.
        this.fingerDetectionTimeText.setVisibility(viewModelSlapshotDebugDataShowViewVISIBLEViewGONE);
        TextViewBindingAdapter.setText(this.fingerDetectionTimeText, viewModelSlapshotDebugDataAvgFingerDetectionTimeString);
    }
    if ((dirtyFlags & 0x6400L) != 0) {

        // Icon and tint are both worked out from the same torch state read in this pass.
        BindingUtils.setImageResource(this.torchButton, viewModelCurTorchStateGetValueTorchStateIconsGetTorchStateIcon);
        BindingUtils.setImageTint(this.torchButton, viewModelCurTorchStateGetValueTorchStateColorsGetTorchStateColorViewModelCurTorchStateGetValue);
    }
    if ((dirtyFlags & 0x6002L) != 0) {

        // Uses INVISIBLE rather than GONE, so the button keeps its place in the layout while
        // hidden.
        this.torchButton.setVisibility(viewModelCanAlterTorchGetViewVISIBLEViewINVISIBLE);
    }
    // Only a full rebind attaches these two listeners, because they do not depend on any view
    // model value; the callbacks read mViewModel at click time instead.
    if ((dirtyFlags & 0x4000L) != 0) {

        this.torchButton.setOnClickListener(mCallback02);
        this.counterText.setOnClickListener(mCallback01);
    }
    if ((dirtyFlags & 0x6008L) != 0) {

        // Hiding the stop button depends only on canStop, so a busy stop button stays visible.
        this.stopButton.setVisibility(viewModelCanStopGetViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0x6009L) != 0) {

        // Attaches the stop callback and sets the button's clickable state from canStop && !busy;
        // for example canStop true and busy true leaves it visible but not clickable.
        ViewBindingAdapter.setOnClick(this.stopButton, mCallback03, viewModelCanStopGetAndNotViewModelBusyGet);
    }
    if ((dirtyFlags & 0x6000L) != 0) {

        // The two alignment calls take opposite flags, so exactly one of the left and right edges
        // is chosen for the capture-type image.
        SlapshotCameraCaptureFragment.setAlignParentLeft(this.captureTypeImage, viewModelCaptureTypeInt1);
        SlapshotCameraCaptureFragment.setAlignParentRight(this.captureTypeImage, notViewModelCaptureTypeInt1);
        this.captureTypeImage.setVisibility(viewModelShowCaptureTypeViewVISIBLEViewINVISIBLE);
        BindingUtils.setImageResource(this.captureTypeImage, viewModelCaptureRequestCaptureDrawableViewModelCaptureRequest);
        // counterText uses GONE, so while the prompt is hidden it takes no layout space.
        this.counterText.setVisibility(viewModelShowMissingFingersPromptViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x6001L) != 0) {

        // Progress bar visibility tracks busy alone.
        this.busyProgress.setVisibility(viewModelBusyGetViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0x7800L) != 0) {

        // The prompt text is written whenever any missing-fingers bit, the view model or a full
        // rebind is dirty.
        TextViewBindingAdapter.setText(this.counterText, viewModelMissingFingersPrompt);
    }
    if ((dirtyFlags & 0x6020L) != 0) {

        this.messageText.setVisibility(viewModelPrimaryDirectionsGetJavaLangObjectNullViewINVISIBLEViewVISIBLE);
        // The cast needs primaryDirections to hold a CharSequence or null.
        TextViewBindingAdapter.setText(this.messageText, (java.lang.CharSequence) viewModelPrimaryDirectionsGet);
    }
    if ((dirtyFlags & 0x6010L) != 0) {

        this.statusText.setVisibility(viewModelSecondaryDirectionsGetJavaLangObjectNullViewINVISIBLEViewVISIBLE);
        // statusText gets the secondary directions string; the visibility above hides it when that
        // string is null.
        TextViewBindingAdapter.setText(this.statusText, viewModelSecondaryDirectionsGet);
    }
  }
}
