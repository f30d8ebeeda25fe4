/*
 * Review activity variant whose only change is supplying a ReviewSlapImageFragment as the review
 * fragment.
 */
package com.zalrinex.android.slapshot.core.activity.review;

public class ReviewSlapImageActivity extends ReviewImageActivity
{
	@Override
	public ReviewImageFragment getReviewFragment() {
		return new ReviewSlapImageFragment();
	}
}
