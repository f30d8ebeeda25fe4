/*
 * Lists the torch and flash modes, gives each a fixed integer id, and maps an id back to its
 * constant.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public enum TorchState {
    REMEMBER(-1),
    TORCH_ON(0),
    TORCH_OFF(1),
    TORCH_AUTO(2),
    FLASH_ON(3),
    FLASH_OFF(4),
    FLASH_AUTO(5);

    private final int id;

    private TorchState(int id) {
        this.id = id;
    }

    public int getID() {
        return this.id;
    }

    /**
     * Unknown ids fall back to TORCH_ON. For example, get(9) returns TORCH_ON and get(-1) returns
     * REMEMBER.
     */
    public static TorchState get(int id) {
        return get(id, TORCH_ON);
    }

    /**
     * Checks the id against each constant in turn and returns def only when none match. If def is
     * null, the caller gets null for an unknown id.
     */
    public static TorchState get(int id, TorchState def) {
        if (id == REMEMBER.id) {
            return REMEMBER;
        }
        if (id == TORCH_ON.id) {
            return TORCH_ON;
        }
        if (id == TORCH_OFF.id) {
            return TORCH_OFF;
        }
        if (id == TORCH_AUTO.id) {
            return TORCH_AUTO;
        }
        if (id == FLASH_ON.id) {
            return FLASH_ON;
        }
        if (id == FLASH_OFF.id) {
            return FLASH_OFF;
        }
        if (id == FLASH_AUTO.id) {
            return FLASH_AUTO;
        }
        return def;
    }
}
