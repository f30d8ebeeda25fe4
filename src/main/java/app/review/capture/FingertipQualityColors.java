/*
 * Maps a fingertip location quality to a color resource. GOOD and BAD each get their own color,
 * and null or any other value gets the unknown color.
 */
package app.review.capture;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.review.FingertipLocationQuality;

public final class FingertipQualityColors {

    public static int getFingertipQualityColor(FingertipLocationQuality locationQuality) {
        // The null check comes first because a switch on a null enum reference throws
        // NullPointerException.
        if(locationQuality == null) {
            return R.color.zalrinex_slapshot_finger_quality_unknown;
        }

        switch(locationQuality) {
            case GOOD: {
                return R.color.zalrinex_slapshot_finger_quality_good;
            }
            case BAD: {
                return R.color.zalrinex_slapshot_finger_quality_bad;
            }
            default: {
                return R.color.zalrinex_slapshot_finger_quality_unknown;
            }
        }
    }
}
