/*
 * Supplies the content for DirectionsActivity through getFragment, which returns a new
 * ThumbsSSDirectionsFragment on each call.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import com.zalrinex.android.slapshot.core.activity.directions.DirectionsActivity;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;

public class ThumbsDirectionsActivity extends DirectionsActivity {

    @Override
    public DirectionsFragment getFragment() {
        return new ThumbsSSDirectionsFragment();
    }
}
