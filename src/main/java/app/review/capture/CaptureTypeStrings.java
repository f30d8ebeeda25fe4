/*
 * Maps an integer capture type constant to the string resource that names it. There is one case
 * each for the two slaps, thumbs, the generic single finger and the ten individual fingers, with
 * the right-hand thumb through little finger listed before the left-hand ones.
 */
package app.review.capture;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;

public final class CaptureTypeStrings {

    public static int getCaptureTypeStringRes(int captureType) {
        // The parameter is a plain int, so any value can arrive here. Values that match none of
        // the listed constants, including the foot capture types, are not rejected; they get the
        // unknown label from the default branch.
        switch (captureType) {
            case CaptureType.LEFT_SLAP: {
                return R.string.zalrinex_slapshot_capture_type_name_l4fs;
            }
            case CaptureType.RIGHT_SLAP: {
                return R.string.zalrinex_slapshot_capture_type_name_r4fs;
            }
            case CaptureType.THUMBS: {
                return R.string.zalrinex_slapshot_capture_type_name_thumbs;
            }
            case CaptureType.SINGLE_FINGER: {
                return R.string.zalrinex_slapshot_capture_type_single_finger;
            }
            case CaptureType.SINGLE_FINGER_RT: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_rt;
            }
            case CaptureType.SINGLE_FINGER_RI: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_ri;
            }
            case CaptureType.SINGLE_FINGER_RM: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_rm;
            }
            case CaptureType.SINGLE_FINGER_RR: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_rr;
            }
            case CaptureType.SINGLE_FINGER_RL: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_rl;
            }
            case CaptureType.SINGLE_FINGER_LT: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_lt;
            }
            case CaptureType.SINGLE_FINGER_LI: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_li;
            }
            case CaptureType.SINGLE_FINGER_LM: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_lm;
            }
            case CaptureType.SINGLE_FINGER_LR: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_lr;
            }
            case CaptureType.SINGLE_FINGER_LL: {
                return R.string.zalrinex_slapshot_capture_type_single_finger_ll;
            }
            default: {
                // Unlike CaptureIcons, which returns -1 for an unmatched type, every path here
                // returns a string resource, so the result needs no sentinel check.
                return R.string.zalrinex_slapshot_capture_type_unknown;
            }
        }
    }
}
