/*
 * Review activity variant whose only change is supplying a ReviewFaceImageFragment.
 */
package com.zalrinex.android.slapshot.core.activity.review;

public class ReviewFaceImageActivity extends ReviewImageActivity
{
	@Override
	public ReviewImageFragment getReviewFragment() {
		return new ReviewFaceImageFragment();
	}
}
