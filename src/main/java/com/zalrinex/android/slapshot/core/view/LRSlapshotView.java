/*
 * Finger guide view subclass that only forwards both standard constructors; the single-finger and
 * thumbs views build on it.
 */
package com.zalrinex.android.slapshot.core.view;

import android.content.Context;
import android.util.AttributeSet;

import guideview.FingerGuideView;

public class LRSlapshotView extends FingerGuideView {
    public LRSlapshotView(Context context) {
        super(context);
    }

    public LRSlapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
