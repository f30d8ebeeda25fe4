package com.zalrinex.android.core.helpers;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class UIHelper {

    /**
     * Width (x) and height (y) of the default display in pixels, in its current orientation.
     */
    public static Point getScreenDimensions(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
