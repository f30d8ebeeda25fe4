/*
 * LRSlapshotView subclass that only forwards the code and layout-inflation constructors.
 */
package com.zalrinex.android.slapshot.core.view;

import android.content.Context;
import android.util.AttributeSet;

public class ThumbsSlapshotView extends LRSlapshotView {
    public ThumbsSlapshotView(Context context) {
        super(context);
    }

    public ThumbsSlapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
