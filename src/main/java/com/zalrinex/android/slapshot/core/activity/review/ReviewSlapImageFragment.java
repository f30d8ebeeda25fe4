/*
 * Supplies the slap review screen: static binding adapters fill the finger meta and finger type
 * radio groups and make the fingertip overlay redraw when its bound values change. The fragment
 * adds a controls layer over the base review layout and opens an edit dialog for each finger meta
 * edit event. The slap view model is captured in getVM and then read by bind and
 * onActivityCreated, so getVM must run first. Each dialog is remembered so onDestroyView can close
 * it along with the view.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import android.app.Dialog;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.zalrinex.android.core.view.IForwardsMotionEvents;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.view.review.FingertipsOverlayView;
import com.zalrinex.android.slapshot.core.vm.review.EditFingerMetaVM;
import com.zalrinex.android.slapshot.core.vm.review.FingerMetaVM;
import com.zalrinex.android.slapshot.core.vm.review.FingerTypeVM;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

import app.binding.EditFingerMetaBinding;
import app.binding.ReviewSlapControlsBinding;

import java.util.List;

public class ReviewSlapImageFragment extends ReviewImageFragment
{
  /**
   * Set only by getVM; bind and onActivityCreated dereference it, so calling either before getVM
   * would throw a NullPointerException.
   */
  private ReviewSlapVM mReviewSlapVM;
  /**
   * The most recently opened edit dialog; each new edit event overwrites it.
   */
  private Dialog mEditDialog;

  /**
   * Adds one radio button per option, numbering ids from 1 in list order, so three options get ids
   * 1, 2 and 3. Each button carries its view model as its tag so the checked button can be traced
   * back to its option. A button starts checked when its option's selected flag is set, and is
   * disabled when the option is not mutable.
   */
  @BindingAdapter("metaOptions")
  public static void setMetaOptions(RadioGroup radio, List<FingerMetaVM> options)
  {
    int id = 1;
    for (FingerMetaVM fingerMetaVM : options)
    {
      RadioButton button = new RadioButton(radio.getContext());
      button.setText(fingerMetaVM.getMetaCommonName());
      button.setId(id++);
      button.setTag(fingerMetaVM);
      radio.addView(button);
      if (fingerMetaVM.selected.get())
        button.setChecked(true);

      button.setEnabled(fingerMetaVM.getIsMutable());
    }
  }

  /**
   * Builds the finger type buttons the same way as the meta options: ids from 1 in list order,
   * view model as tag, checked from selected, enabled only when mutable.
   */
  @BindingAdapter("fTypeOptions")
  public static void setFTypeOptions(RadioGroup radio, List<FingerTypeVM> options)
  {
    int id = 1;
    for (FingerTypeVM fingerTypeVM : options)
    {
      RadioButton button = new RadioButton(radio.getContext());
      button.setText(fingerTypeVM.getFingerTypeCommonName());
      button.setId(id++);
      button.setTag(fingerTypeVM);
      radio.addView(button);
      if (fingerTypeVM.selected.get())
        button.setChecked(true);

      button.setEnabled(fingerTypeVM.getIsMutable());
    }
  }

  /**
   * The bound list is not read here; a change only makes the overlay redraw.
   */
  @BindingAdapter("fingertipLocation")
  public static void setFingertipLocations(FingertipsOverlayView view, List<FingertipLocationVM> fingertipLocations)
  {
    view.invalidate();
  }

  /**
   * The matrix is not applied here; a new transform only triggers a redraw.
   */
  @BindingAdapter("imageTransform")
  public static void setImageTransform(FingertipsOverlayView view, Matrix imageTransform)
  {
    view.invalidate();
  }

  /**
   * Registers the overlay as a listener on the forwarder, so touches handled by the pan-zoom view
   * also reach the overlay.
   */
  @BindingAdapter("motionEventForwarder")
  public static void setMotionEventForwarder(FingertipsOverlayView view, IForwardsMotionEvents motionEventForwarder)
  {
    motionEventForwarder.addMotionEventListener(view);
  }

  /**
   * The view model is not stored; any rebinding of it just redraws the overlay.
   */
  @BindingAdapter("reviewSlapVM")
  public static void setUpdate(FingertipsOverlayView view, ReviewSlapVM reviewSlapVM)
  {
    view.invalidate();
  }

  @Override
  public View bind(LayoutInflater inflater, ViewGroup container)
  {
    // The base layout is built first. The observer then reacts to edit navigation events from the
    // slap view model for as long as this fragment's lifecycle is active.
    View v = super.bind(inflater, container);

    mReviewSlapVM.navigateToEditFingerMeta.observe(this, new Observer<EditFingerMetaVM>()
    {
      @Override
      public void onChanged(final EditFingerMetaVM editFingerMetaVM)
      {
        // Every event opens a new dialog. With cancel and outside touches disabled, only an accept
        // message or the view being destroyed closes it.
        final Dialog mDialog = new Dialog(getActivity());
        mEditDialog = mDialog;

        // Accepting closes this particular dialog and tells the view model that the fingertip
        // image data changed. The observer is tied to the fragment, not to the dialog.
        editFingerMetaVM.acceptMsg.observe(ReviewSlapImageFragment.this, new Observer<FingertipLocation>()
        {
          @Override
          public void onChanged(FingertipLocation location)
          {
            mDialog.dismiss();
            mReviewSlapVM.fingerLocationImgUpdated();
          }
        });

        mDialog.setTitle(getString(R.string.zalrinex_slapshot_fingertip_location_edit_title));

        // Inflated with no parent because the dialog becomes its parent through setContentView.
        EditFingerMetaBinding editFingerMetaBinding =
          DataBindingUtil.inflate(getLayoutInflater(),
              R.layout.zalrinex_slapshot_layout_edit_finger_meta,
              null,
              false);
        editFingerMetaBinding.setViewModel(editFingerMetaVM);
        // Lets LiveData in the edit view model keep the dialog content up to date.
        editFingerMetaBinding.setLifecycleOwner(ReviewSlapImageFragment.this);

        mDialog.setContentView(editFingerMetaBinding.getRoot());
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
      }
    });

    return v;
  }

  @Override
  public ReviewImageVM getVM()
  {
    // Caches the base view model cast to the slap type that getVMClass declares, for later use by
    // bind and onActivityCreated.
    mReviewSlapVM = (ReviewSlapVM)super.getVM();
    return mReviewSlapVM;
  }

  @Override
  public Class<? extends ReviewImageVM> getVMClass()
  {
    return ReviewSlapVM.class;
  }

  @Override
  public void onDestroyView()
  {
    // Dismissing here, before the base teardown, keeps the dialog from staying on screen after the
    // view it edits is gone. Clearing the field means a later view starts without a stale dialog.
    if (mEditDialog != null && mEditDialog.isShowing())
      mEditDialog.dismiss();
    mEditDialog = null;
    super.onDestroyView();
  }

  @Override
  public void onActivityCreated(Bundle savedBundledState)
  {
    super.onActivityCreated(savedBundledState);
    ViewGroup rootContainer = (ViewGroup)mParentView.findViewById(R.id.rootContainer);

    ReviewSlapControlsBinding dataBinding = DataBindingUtil.inflate(mInflater,
        R.layout.zalrinex_slapshot_review_slap_image_view, rootContainer, false);
    dataBinding.setVm(mReviewSlapVM);
    // The pan-zoom view from the base layout serves as the forwarder, so the motionEventForwarder
    // adapter hooks the overlay up to its touches.
    dataBinding.setMotionEventForwarder((IForwardsMotionEvents)mParentView.findViewById(R.id.imageReviewPanZoom));
    dataBinding.setLifecycleOwner(this);

    // Index 1 places the controls right after the container's first child rather than at the end.
    rootContainer.addView(dataBinding.getRoot(), 1);
  }
}
