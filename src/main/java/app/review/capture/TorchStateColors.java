/*
 * Maps a torch state to a color resource. Every on or auto state, for torch and flash alike,
 * shares one color, while TORCH_OFF and FLASH_OFF each get a color of their own.
 */
package app.review.capture;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;

public final class TorchStateColors {

    public static int getTorchStateColor(TorchState torchState) {
        // A null torchState throws NullPointerException here, as any switch on a null enum does.
        switch (torchState) {
            case TORCH_ON:
            case TORCH_AUTO:
            case FLASH_ON:
            case FLASH_AUTO: {
                return R.color.zalrinex_slapshot_torchAndFlashOn;
            }
            case TORCH_OFF:
            case FLASH_OFF: {
                return (torchState == TorchState.TORCH_OFF) ? R.color.zalrinex_slapshot_torchOff : R.color.zalrinex_slapshot_flashOff;
            }
            default: {
                return R.color.zalrinex_slapshot_flashOff;
            }
        }
    }
}
