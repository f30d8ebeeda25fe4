/*
 * Shows an inflated button row that, when tapped, asks the given CaptureGroupAdder to start a
 * capture and add it to the card with linkID; both are fixed at construction, so each instance
 * serves one card.
 */
package com.nortatec.slapshotpilot.ui.transactionCard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.nortatec.slapshotpilot.databinding.AddCaptureGroupViewBinding
import com.nortatec.slapshotpilot.ui.prints.CaptureGroupAdder

class AddCaptureGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val captureGroupAdder: CaptureGroupAdder,
    private val linkID: String

) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = AddCaptureGroupViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.addButton.setOnClickListener {
            captureGroupAdder.startCaptureAndAddToCard(linkID)
        }
    }

}
