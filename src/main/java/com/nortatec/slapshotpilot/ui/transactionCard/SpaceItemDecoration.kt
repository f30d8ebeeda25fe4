package com.nortatec.slapshotpilot.ui.transactionCard

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap of the given size in dp below every item of the list.
 */
class SpaceItemDecoration(context: Context, spaceDp: Float) : RecyclerView.ItemDecoration() {

    private val spacePx = (spaceDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = spacePx
    }
}
