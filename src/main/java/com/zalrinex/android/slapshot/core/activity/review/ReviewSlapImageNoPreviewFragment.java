/*
 * Shows slap review without the image preview. bind inflates its own layout instead of the base
 * one, binds it to the slap view model, and rebinds everything when the fingertip locations
 * change. getVM captures the view model that bind reads, so getVM must run before bind.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

import app.binding.ReviewSlapNoPreviewBinding;

import java.util.List;

public class ReviewSlapImageNoPreviewFragment extends ReviewImageFragment
{
  private ReviewSlapVM mReviewSlapVM;
  @Override
  public View bind(LayoutInflater inflater, ViewGroup container)
  {
    // The container supplies layout params only; it is not attached here, and the caller adds the
    // returned root.
    ReviewSlapNoPreviewBinding fragBinding = DataBindingUtil.inflate(
        inflater,
        R.layout.zalrinex_slapshot_fragment_review_slapshot_no_preview,
        container,
        false);
    fragBinding.setViewModel(mReviewSlapVM);
    fragBinding.setLifecycleOwner(this);

    // Any change to the fingertip list marks every binding expression dirty, so views that depend
    // on the list refresh on the next frame.
    mReviewSlapVM.getFingertipLocations().observe(this, new Observer<List<FingertipLocationVM>>()
    {
      @Override
      public void onChanged(List<FingertipLocationVM> fingertipLocationVMS)
      {
        fragBinding.invalidateAll();
      }
    });

    return fragBinding.getRoot();
  }

  @Override
  public ReviewImageVM getVM()
  {
    // Caches the base view model cast to the type named by getVMClass.
    mReviewSlapVM = (ReviewSlapVM)super.getVM();
    return mReviewSlapVM;
  }

  @Override
  public Class<? extends ReviewImageVM> getVMClass()
  {
    return ReviewSlapVM.class;
  }

  @Override
  public void onActivityCreated(Bundle savedBundledState)
  {
    // Only delegates to the base.
    super.onActivityCreated(savedBundledState);
  }
}
