/*
 * Feeds a RecyclerView list of FingerprintCards and builds each card's body from views at bind
 * time. For each card it empties the container, adds one CaptureGroupView per group plus a
 * trailing AddCaptureGroupView, and attaches a long-click that copies details. Holding a finger
 * preview posts a delayed main-thread task that opens a full-image dialog and locks scrolling
 * through the shared layout manager. Lifting the finger cancels the task and unlocks scrolling.
 */
package com.nortatec.slapshotpilot.ui.transactionCard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.nortatec.slapshotpilot.R
import com.nortatec.slapshotpilot.databinding.FingerprintCardViewBinding
import com.nortatec.slapshotpilot.ui.prints.CaptureGroupAdder
import com.nortatec.slapshotpilot.ui.prints.ScrollControlLinearLayoutManager
import unnamed.DeviceTypes
import unnamed.FingerprintDialogFragment

class CardAdapter(
    private val fragmentManager: FragmentManager,
    private val customLayoutManager: ScrollControlLinearLayoutManager,
    private val captureGroupAdder: CaptureGroupAdder,
) : ListAdapter<FingerprintCard, CardViewHolder>(object : DiffUtil.ItemCallback<FingerprintCard>() {
    /**
     * Cards are matched by linkId, so a card whose groups change is treated as the same item and
     * rebound rather than removed and reinserted.
     */
    override fun areItemsTheSame(oldItem: FingerprintCard, newItem: FingerprintCard): Boolean {
        return oldItem.linkId == newItem.linkId
    }

    /**
     * Relies on data-class equality, which compares linkId and the captureGroups list element by
     * element down to each CaptureGroup's fields.
     */
    override fun areContentsTheSame(oldItem: FingerprintCard, newItem: FingerprintCard): Boolean {
        return oldItem == newItem
    }
}) {

    companion object {
        /**
         * Milliseconds a finger must stay down on a preview before the dialog opens.
         */
        const val LONG_PRESS_DELAY = 500L
    }

    //long press
    private val handler = Handler(Looper.getMainLooper())
    // Only the most recently posted long-press task is kept, so a new ACTION_DOWN on any preview
    // replaces the reference to an earlier one.
    private var runnable: Runnable? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binding = FingerprintCardViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val fingerprintCard = getItem(position)
        // Holders are recycled, so views added for a previous card must be removed first, or
        // groups would pile up across binds.
        clearExistingDynamicViews(holder)

        addDynamicCaptureGroups(holder, fingerprintCard)
        holder.binding.fingerprintCardLinkId.text = fingerprintCard.linkId

        val view = holder.binding.root
        setupLongClickToCopyDetails(view, fingerprintCard, holder)
    }

    private fun clearExistingDynamicViews(holder: CardViewHolder) {
        holder.binding.dynamicCaptureGroupContainer.removeAllViews()
    }

    // Children are added in list order, so the add button always sits below the last capture
    // group; a card with no groups shows only the add button.
    private fun addDynamicCaptureGroups(holder: CardViewHolder, fingerprintCard: FingerprintCard) {
        fingerprintCard.captureGroups.forEach { captureGroup ->
            val captureGroupView = CaptureGroupView(holder.binding.root.context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, 0, 16)
            captureGroupView.layoutParams = layoutParams
            captureGroupView.bindCaptureGroup(captureGroup)

            // The device type is stored as the enum's name string, so any value that does not
            // exactly match SLAPSHOT or IB_TOUCH_SCANNER falls back to the close-chip icon.
            val deviceIcon = when (captureGroup.deviceType) {
                DeviceTypes.SLAPSHOT.name -> R.drawable.fingerprint_camera_capture_icon
                DeviceTypes.IB_TOUCH_SCANNER.name -> R.drawable.fingerprint_touch_capture_icon
                else -> com.google.android.material.R.drawable.ic_m3_chip_close // Default icon for an unknown device type
            }

            captureGroupView.setDeviceIcon(deviceIcon)

            setupFingerprintTouchListener(captureGroupView.getLeftFingerImageView(), captureGroup.finger1)
            setupFingerprintTouchListener(captureGroupView.getRightFingerImageView(), captureGroup.finger2)

            holder.binding.dynamicCaptureGroupContainer.addView(captureGroupView)
        }

        val addCaptureGroupView = AddCaptureGroupView(holder.binding.root.context, null, 0, captureGroupAdder, fingerprintCard.linkId)
        val addCaptureGroupLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addCaptureGroupLayoutParams.setMargins(0, 0, 0, 16)
        addCaptureGroupView.layoutParams = addCaptureGroupLayoutParams
        holder.binding.dynamicCaptureGroupContainer.addView(addCaptureGroupView)

    }

    private fun setupFingerprintTouchListener(imageView: ImageView, fingerprint: Bitmap?) {
        imageView.setOnTouchListener { _, event ->
            when (event.action) {
                // Returning true for every action claims the whole gesture, so the ImageView keeps
                // receiving later events such as ACTION_UP for this pointer.
                MotionEvent.ACTION_DOWN -> {
                    // Runs after LONG_PRESS_DELAY unless it is removed first. With a null bitmap
                    // no dialog opens, but scrolling is still disabled.
                    runnable = Runnable {
                        fingerprint?.let {  showFingerprintDialog(it) }
                        customLayoutManager.setScrollEnabled(false) // Disable scrolling when showing popup
                    }
                    handler.postDelayed(runnable!!, LONG_PRESS_DELAY)
                    true
                }
                // Releasing before 500 ms removes the pending task, so no dialog appears.
                // Releasing after the dialog has opened re-enables scrolling here.
                MotionEvent.ACTION_UP -> {
                    handler.removeCallbacks(runnable!!) // Remove callbacks on hold over
                    customLayoutManager.setScrollEnabled(true) // Re-enable scrolling after popup is closed
                    true
                }
                // Cancel only drops the pending task and leaves the scroll setting untouched.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_SCROLL -> {
                    handler.removeCallbacks(runnable!!)
                    true
                }
                else -> true
            }
        }
    }

    private fun showFingerprintDialog(fingerprint: Bitmap) {
        val dialog = FingerprintDialogFragment(fingerprint)
        dialog.show(fragmentManager, "FingerprintDialog")
    }

    // The copied text takes the link ID from the bound TextView and only the first capture group's
    // transaction ID and state; returning true consumes the long click.
    private fun setupLongClickToCopyDetails(view: View, fingerprintCard: FingerprintCard, holder: CardViewHolder) {
        view.setOnLongClickListener { v ->
            val clipboard = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val details = StringBuilder()

            details.append("LinkID: ${holder.binding.fingerprintCardLinkId.text}\n")

            val captureGroup = fingerprintCard.captureGroups[0]
            details.append("Group 1 TCN: ${captureGroup.transactionId}\n")
            details.append("Group 1 Transaction State: ${captureGroup.transactionState}\n")

            val clip = ClipData.newPlainText("Fingerprint Card Details", details.toString())
            clipboard.setPrimaryClip(clip)

            Toast.makeText(v.context, "Details copied to clipboard", Toast.LENGTH_SHORT).show()
            true
        }
    }

}
