/*
 * LRSlapshotView subclass that only forwards the code and layout-inflation constructors.
 */
package com.zalrinex.android.slapshot.core.view;

import android.content.Context;
import android.util.AttributeSet;

public class SingleFingerSlapshotView extends LRSlapshotView {
    public SingleFingerSlapshotView(Context context) {
        super(context);
    }

    public SingleFingerSlapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
