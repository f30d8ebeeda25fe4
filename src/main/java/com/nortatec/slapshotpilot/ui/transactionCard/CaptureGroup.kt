/*
 * Pairs two optional finger bitmaps with a transaction ID, device type name and state, SUBMITTED
 * by default.
 */
package com.nortatec.slapshotpilot.ui.transactionCard

import android.graphics.Bitmap

data class CaptureGroup(
    val finger1: Bitmap?,
    val finger2: Bitmap?,
    val transactionId: String,
    val deviceType: String,
    val transactionState: TransactionState? = TransactionState.SUBMITTED
)
