/*
 * Maps each of the six torch and flash states to its own icon drawable, and any other value falls
 * back to the torch-off icon.
 */
package app.review.capture;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;

public final class TorchStateIcons {

    public static int getTorchStateIcon(TorchState torchState) {
        // No null check comes before this switch, so a null state throws NullPointerException
        // instead of reaching the default branch.
        switch (torchState) {
            case TORCH_ON:
                return R.drawable.zalrinex_slapshot_ic_torchicon;
            case TORCH_OFF:
                return R.drawable.zalrinex_slapshot_ic_torchiconoff;
            case TORCH_AUTO:
                return R.drawable.zalrinex_slapshot_ic_torchiconauto;
            case FLASH_ON:
                return R.drawable.zalrinex_slapshot_ic_flashicon;
            case FLASH_OFF:
                return R.drawable.zalrinex_slapshot_ic_flashiconoff;
            case FLASH_AUTO:
                return R.drawable.zalrinex_slapshot_ic_flashiconauto;
            default: {
                return R.drawable.zalrinex_slapshot_ic_torchiconoff;
            }
        }
    }
}
