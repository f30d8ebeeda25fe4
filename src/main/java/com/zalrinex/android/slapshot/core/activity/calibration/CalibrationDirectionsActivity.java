/*
 * Directions screen whose only change is to supply the calibration pages fragment.
 */
package com.zalrinex.android.slapshot.core.activity.calibration;

import com.zalrinex.android.slapshot.core.activity.directions.DirectionsActivity;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;

public class CalibrationDirectionsActivity extends DirectionsActivity {

    @Override
    public DirectionsFragment getFragment() {
        return new CalibrationDirectionsFragment();
    }
}
