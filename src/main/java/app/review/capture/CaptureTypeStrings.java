package app.review.capture;

import com.zalrinex.android.slapshot.core.R;

public final class CaptureTypeStrings {

    /**
     * Maps a capture type code to its display-name string resource. It uses the same codes as
     * CaptureIcons.getCaptureDrawable.
     */
    public static int getCaptureTypeStringRes(int captureType) {
        switch (captureType) {
            case 0: {
                return R.string.zalrinex_slapshot_capture_type_name_l4fs;
            }
            case 1: {
                return R.string.zalrinex_slapshot_capture_type_name_r4fs;
            }
            case 2: {
                return R.string.zalrinex_slapshot_capture_type_name_thumbs;
            }
            // Code 20 gets the generic single-finger name. Codes 22 to 31 each have their own
            // single-finger string.
            case 20: {
                return R.string.zalrinex_slapshot_capture_type_single_finger;
            }
            case 22: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_rt;
            }
            case 23: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_ri;
            }
            case 24: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_rm;
            }
            case 25: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_rr;
            }
            case 26: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_rl;
            }
            case 27: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_lt;
            }
            case 28: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_li;
            }
            case 29: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_lm;
            }
            case 30: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_lr;
            }
            case 31: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_ll;
            }
            // Any other code gets the unknown-type string, including 21 and the codes between 3
            // and 19. So this method always returns a usable string id.
            default: {
                return R.string.zalrinex_slapshot_capture_type_unknown;
            }
        }
    }
}
