package com.zalrinex.android.core.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

public class BindingUtils {

    // region static


    /**
     * Set an image view resource
     *
     * @param imageView
     * @param resource
     */
    public static void setImageResource(ImageView imageView, int resource) {
        // A resource id of 0 or less is ignored, so the view keeps whatever image it already
        // shows.
        if (resource > 0)
            imageView.setImageResource(resource);
    }

    /**
     * Set an image view resource
     *
     * @param imageView
     * @param image
     */
    public static void setImageResource(ImageView imageView, Bitmap image) {
        imageView.setImageBitmap(image);
    }

    /**
     * Set an image button resource
     *
     * @param imageView
     * @param resource
     */
    public static void setImageResource(ImageButton imageView, int resource) {
        if (resource > 0)
            imageView.setImageResource(resource);
    }

    /**
     * Set an image button resource
     *
     * @param imageView
     * @param image
     */
    public static void setImageResource(ImageButton imageView, Bitmap image) {
        imageView.setImageBitmap(image);
    }

    /**
     * Set an image button resource
     *
     * @param imageView
     * @param resource
     */
    public static void setImageResource(AppCompatImageButton imageView, int resource) {
        // Unlike the ImageView and ImageButton overloads, this passes the id through without a
        // range check.
        imageView.setImageResource(resource);
    }

    /**
     * Set an image button resource
     *
     * @param imageView
     * @param image
     */
    public static void setImageResource(AppCompatImageButton imageView, Bitmap image) {
        imageView.setImageBitmap(image);
    }


    /**
     * Set the image tint
     *
     * @param imageView
     * @param resource
     */
    public static void setImageTint(AppCompatImageButton imageView, int resource) {
        // The resource is a color resource id resolved against the view's context. SRC_IN keeps
        // the image's alpha and replaces its colors with the tint.
        imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), resource)));
        imageView.setImageTintMode(PorterDuff.Mode.SRC_IN);
    }


    /**
     * Set the image tint
     *
     * @param imageView
     * @param resource
     */
    public static void setImageTint(ImageView imageView, int resource) {
        // Same tinting as the AppCompat overload: a color resource id is resolved, then applied
        // with SRC_IN.
        imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), resource)));
        imageView.setImageTintMode(PorterDuff.Mode.SRC_IN);
    }


    // endregion


}
