/*
 * Single-method callback that receives a ViewData value when a view updates.
 */
package com.zalrinex.android.core.view;

public interface IOnViewUpdatedListener {

    void onViewUpdatedListener(ViewData viewData);
}
