package com.nortatec.slapshotpilot.ui.prints

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off, e.g. while a fingerprint
 * preview is held.
 */
class ScrollControlLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var scrollEnabled = true

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }
}
