package com.nortatec.slapshotpilot.ui.transactionCard

import androidx.recyclerview.widget.RecyclerView
import com.nortatec.slapshotpilot.databinding.FingerprintCardViewBinding

/**
 * Holds one card's binding, so the adapter reaches its views without looking them up again.
 */
class CardViewHolder(val binding: FingerprintCardViewBinding) : RecyclerView.ViewHolder(binding.root)
