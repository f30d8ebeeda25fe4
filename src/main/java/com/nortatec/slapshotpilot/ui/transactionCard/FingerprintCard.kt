/*
 * Groups capture results under one link ID, which the adapter uses as item identity.
 */
package com.nortatec.slapshotpilot.ui.transactionCard

data class FingerprintCard(
    val linkId: String,
    val captureGroups: MutableList<CaptureGroup>
)
