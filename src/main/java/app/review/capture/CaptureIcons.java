/*
 * Chooses the drawable resource id for a capture request's guide icon from its capture type, user
 * mode and orientations. Administrator requests are matched first against slap, thumbs,
 * single-finger and foot types. Among these, the slap, thumbs and single-finger icons depend on
 * whether the subject orientation is UPSIDEDOWN. Other requests are matched here only for left and
 * right slaps, which get selfie icons. Anything not yet returned falls through to a shared switch
 * covering thumbs and the ten individual-finger types, and any remaining type yields -1.
 */
package app.review.capture;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.data.entities.UserMode;

public final class CaptureIcons {

    public static int getCaptureDrawable(ICaptureRequest request) {
        // Only the administrator branch reads this flag; every other path ignores the subject
        // orientation.
        final boolean upsideDown = (request.getCaptureSubjectOrientation() == CaptureOrientation.UPSIDEDOWN);
        // The shared switch below also reads this flag, to choose between the plain and the
        // self-capture icon for each individual finger.
        final boolean isAdminCapture = request.getUserMode() == UserMode.ADMINISTRATOR;
        if(isAdminCapture) {
            switch (request.getCaptureType()) {
                case CaptureType.LEFT_SLAP: {
                    return (upsideDown ? R.drawable.zalrinex_slapshot_slap_l_admin : R.drawable.zalrinex_slapshot_slap_l_admin_180);
                }
                case CaptureType.RIGHT_SLAP: {
                    return (upsideDown ? R.drawable.zalrinex_slapshot_slap_r_admin : R.drawable.zalrinex_slapshot_slap_r_admin_180);
                }
                case CaptureType.THUMBS: {
                    return (upsideDown ? R.drawable.zalrinex_slapshot_slap_thumbs_admin_180 : R.drawable.zalrinex_slapshot_thumbs);
                }
                case CaptureType.SINGLE_FINGER: {
                    return (upsideDown ? R.drawable.zalrinex_slapshot_slap_single_admin : R.drawable.zalrinex_slapshot_slap_single_admin_180);
                }
                case CaptureType.LEFT_FOOT: {
                    return R.drawable.zalrinex_slapshot_whiteleftfootsmall;
                }
                case CaptureType.RIGHT_FOOT: {
                    return R.drawable.zalrinex_slapshot_whiterightfootsmall;
                }
            }
        }
        else {
            // For non-administrator requests only the two slap types return here. Thumbs and the
            // individual-finger types continue to the shared switch, while SINGLE_FINGER and the
            // foot types end at its default.
            switch (request.getCaptureType()) {
                case CaptureType.LEFT_SLAP: {
                    return R.drawable.zalrinex_slapshot_slap_l_selfie;
                }
                case CaptureType.RIGHT_SLAP: {
                    return R.drawable.zalrinex_slapshot_slap_r_selfie;
                }
            }
        }

        if(request.getCaptureScreenOrientation()== CaptureOrientation.UPRIGHT){
            switch (request.getCaptureType()) {
                case CaptureType.LEFT_SLAP: {
                    return R.drawable.zalrinex_slapshot_left_slap_portrait;
                }
                case CaptureType.RIGHT_SLAP: {
                    return R.drawable.zalrinex_slapshot_right_slap_portrait;
                }
            }
        }

        // This switch is reached by administrator requests for the ten per-finger types, and by
        // non-administrator requests for every type except the two slaps. For example, a
        // non-administrator SINGLE_FINGER_RI request returns the right-index self icon, and an
        // administrator one returns the plain right-index icon.
        switch (request.getCaptureType()) {
            case CaptureType.LEFT_SLAP: {
                return R.drawable.zalrinex_slapshot_slap_l_admin;
            }
            case CaptureType.RIGHT_SLAP: {
                return R.drawable.zalrinex_slapshot_slap_r_admin;
            }
            case CaptureType.THUMBS: {
                return R.drawable.zalrinex_slapshot_thumbs;
            }
            case CaptureType.SINGLE_FINGER_RT: {
                return R.drawable.zalrinex_slapshot_right_thumb;
            }
            case CaptureType.SINGLE_FINGER_LT: {
                return R.drawable.zalrinex_slapshot_left_thumb;
            }
            case CaptureType.SINGLE_FINGER_RI: {
                return (isAdminCapture) ? R.drawable.zalrinex_slapshot_right_index : R.drawable.zalrinex_slapshot_right_index_self;
            }
            case CaptureType.SINGLE_FINGER_LI: {
                return (isAdminCapture) ? R.drawable.zalrinex_slapshot_left_index : R.drawable.zalrinex_slapshot_left_index_self;
            }
            case CaptureType.SINGLE_FINGER_RM: {
                return (isAdminCapture) ? R.drawable.zalrinex_slapshot_right_middle : R.drawable.zalrinex_slapshot_right_middle_self;
            }
            case CaptureType.SINGLE_FINGER_LM: {
                return (isAdminCapture) ? R.drawable.zalrinex_slapshot_left_middle : R.drawable.zalrinex_slapshot_left_middle_self;
            }
            case CaptureType.SINGLE_FINGER_RR: {
                return (isAdminCapture) ? R.drawable.zalrinex_slapshot_right_ring : R.drawable.zalrinex_slapshot_right_ring_self;
            }
            case CaptureType.SINGLE_FINGER_LR: {
                return (isAdminCapture) ? R.drawable.zalrinex_slapshot_left_ring : R.drawable.zalrinex_slapshot_left_ring_self;
            }
            case CaptureType.SINGLE_FINGER_RL: {
                return (isAdminCapture) ? R.drawable.zalrinex_slapshot_right_little : R.drawable.zalrinex_slapshot_right_little_self;
            }
            case CaptureType.SINGLE_FINGER_LL: {
                return (isAdminCapture) ? R.drawable.zalrinex_slapshot_left_little : R.drawable.zalrinex_slapshot_left_little_self;
            }
            default: {
                // Types with no icon, such as a non-administrator LEFT_FOOT request, return -1, so
                // callers must test for it before using the result as a resource id.
                return -1;
            }
        }
    }
}
