package com.nortatec.slapshotpilot.ui.prints

/**
 * Interface to allow fragments to communicate with fragment where Capture Group is added
 * @see PrintsListFragment
 */
interface CaptureGroupAdder {
    /**
     * The argument reaches CaptureActivity as the "linkID" intent extra.
     */
    fun startCaptureAndAddToCard(cardId: String)
}
