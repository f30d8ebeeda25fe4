/*
 * Renders one CaptureGroup as two fingerprint previews, its transaction ID, a status icon and a
 * device icon. Callers call bindCaptureGroup, which fills the previews and ID and then maps the
 * state to the status icon. setDeviceIcon is set separately because the device-to-icon mapping
 * lives in the caller. The preview ImageViews are exposed so the caller can attach its own touch
 * handling.
 */
package com.nortatec.slapshotpilot.ui.transactionCard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.nortatec.slapshotpilot.R
import com.nortatec.slapshotpilot.databinding.CaptureGroupViewBinding

class CaptureGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = CaptureGroupViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Binding can be repeated on the same view, because each branch below sets both the image and
     * the background visibility instead of relying on earlier state.
     */
    fun bindCaptureGroup(captureGroup: CaptureGroup) {
        setFingerprintGroup(captureGroup)
        setTransactionState(captureGroup.transactionState)
    }
    private fun setFingerprintGroup(group: CaptureGroup?) {
        group?.let {
            // A present bitmap is loaded through Glide and the placeholder background is hidden. A
            // missing one shows the fingerprint drawable over the visible background, so a group
            // with only finger2 shows the placeholder on the left only.
            if (it.finger1 != null) {
                Glide.with(binding.groupFingerPrintLeftCardPreview.context)
                    .load(it.finger1)
                    .into(binding.groupFingerPrintLeftCardPreview)
                binding.groupFingerPrintLeftCardBackground.visibility = View.GONE
            } else {
                binding.groupFingerPrintLeftCardPreview.setImageResource(R.drawable.ic_fingerprint_print)
                binding.groupFingerPrintLeftCardBackground.visibility = View.VISIBLE
            }

            if (it.finger2 != null) {
                Glide.with(binding.groupFingerPrintRightCardPreview.context)
                    .load(it.finger2)
                    .into(binding.groupFingerPrintRightCardPreview)
                binding.groupFingerPrintRightCardBackground.visibility = View.GONE
            } else {
                binding.groupFingerPrintRightCardPreview.setImageResource(R.drawable.ic_fingerprint_print)
                binding.groupFingerPrintRightCardBackground.visibility = View.VISIBLE
            }


            binding.fingerprintCardGroupTransactionId.text = it.transactionId
        }
    }


    /**
     * LOADING, null and any other state leave the status slot INVISIBLE rather than GONE, so the
     * icon keeps its space and the layout does not shift when a result arrives.
     */
    private fun setTransactionState(state: TransactionState?) {
        when (state) {
            TransactionState.LOADING -> {
                binding.groupFingerPrintResultsStatus.visibility = View.INVISIBLE
            }
            TransactionState.SUBMITTED -> {
                binding.groupFingerPrintResultsStatus.visibility = View.VISIBLE
                binding.groupFingerPrintResultsStatus.setImageResource(R.drawable.baseline_check_24)
            }
            TransactionState.ERROR -> {
                binding.groupFingerPrintResultsStatus.visibility = View.VISIBLE
                binding.groupFingerPrintResultsStatus.setImageResource(R.drawable.baseline_error_outline_24)
            }
            else -> {
                binding.groupFingerPrintResultsStatus.visibility = View.INVISIBLE
            }
        }
    }

    fun setDeviceIcon(drawableId: Int) {
        binding.fingerprintCardGroupDeviceIcon.setImageResource(drawableId)
    }

    // Methods to get the ImageView references
    fun getLeftFingerImageView(): ImageView = binding.groupFingerPrintLeftCardPreview
    fun getRightFingerImageView(): ImageView = binding.groupFingerPrintRightCardPreview

}
