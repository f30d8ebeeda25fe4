/*
 * Single-method callback that is handed an updated Matrix object.
 */
package com.zalrinex.android.core.view;

import android.graphics.Matrix;

public interface IOnMatrixUpdatedListener {

    void onMatrixUpdated(Matrix matrix);
}
