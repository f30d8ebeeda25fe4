package com.zalrinex.android.core.imaging;

import android.graphics.Bitmap;

import com.zalrinex.core.util.Func;

/**
 * A thread safe way to manage multiple references to a bitmap.
 * In other words, an 'acquire''s number of times needs to be matched by a 'release'. Then a 'recycle' must be called
 * for the bitmap to be recycled.
 */
public class AcquirableBitmap {

	/**
	 * All state below is read and written only while holding this lock, including inside
	 * tryRecycle, whose callers already hold it.
	 */
	private final Object mLock;
	private final Func<Bitmap> mCreateBitmap;
	private Bitmap mBitmap;
	private int mNumberOfTimesAcquired;
	private boolean mRecycleRequested;

	public AcquirableBitmap(Func<Bitmap> createBitmap) {
		mCreateBitmap = createBitmap;
		mBitmap = null;
		mNumberOfTimesAcquired = 0;
		mRecycleRequested = false;
		mLock = new Object();
	}

	/**
	 * Returns null if recycle has been requested.
	 */
	public Bitmap acquireBitmap() {
		synchronized (mLock) {
			// Once recycle is requested, no new references are handed out, so the count can only
			// fall toward zero.
			if (mRecycleRequested) {
				return null;
			}

			if (mBitmap == null) {
				// The bitmap is created lazily on the first acquire, under the lock, so concurrent
				// first callers share one instance.
				mBitmap = mCreateBitmap.invoke();
			}

			mNumberOfTimesAcquired++;
			return mBitmap;
		}
	}

	/**
	 * If recycle has been requested and there are no longer any unreleased acquisitions it recycles.
	 */
	public void releaseBitmap() {
		synchronized (mLock) {
			mNumberOfTimesAcquired--;
			tryRecycle();
		}
	}

	public void recycle() {
		synchronized (mLock) {
			mRecycleRequested = true;
			tryRecycle();
		}
	}

	private void tryRecycle() {
		// Recycling waits until every acquire has been matched by a release; if no bitmap was ever
		// created there is nothing to recycle.
		if (mRecycleRequested && mNumberOfTimesAcquired == 0 && mBitmap != null) {
			mBitmap.recycle();
		}
	}
}
