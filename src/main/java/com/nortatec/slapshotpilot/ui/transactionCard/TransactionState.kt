/*
 * Names three states a transaction card can be in.
 */
package com.nortatec.slapshotpilot.ui.transactionCard

enum class TransactionState {
    LOADING,
    SUBMITTED,
    ERROR
}
