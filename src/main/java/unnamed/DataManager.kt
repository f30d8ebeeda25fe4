/*
 * Holds one process-wide list of fingerprint cards in LiveData, so observers get each new list.
 * Every write builds a fresh list and assigns it to value, which LiveData requires to happen on
 * the main thread.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.nortatec.slapshotpilot.ui.transactionCard.CaptureGroup
import com.nortatec.slapshotpilot.ui.transactionCard.FingerprintCard

// Definition of a singleton object
object DataManager {

    // Private MutableLiveData backing the public LiveData
    private val _fingerprintCards = MutableLiveData<List<FingerprintCard>>()

    // LiveData exposed publicly.
    val fingerprintCards: LiveData<List<FingerprintCard>> get() = _fingerprintCards

    fun addFingerprintCard(newCard: FingerprintCard) {

        // The value is null until the first write, so the first card starts from an empty list.
        val currentList = _fingerprintCards.value ?: emptyList()

        _fingerprintCards.value = currentList + newCard

    }

    fun updateFingerprints(newFingerprints: List<FingerprintCard>) {
        _fingerprintCards.value = newFingerprints
    }

    fun addCaptureGroupToCard(linkId: String, newCaptureGroup: CaptureGroup) {
        val currentList = _fingerprintCards.value ?: emptyList()
        // Every card whose linkId matches gets the group appended. With no match, an equal list is
        // still assigned, which notifies observers anyway.
        val updatedList = currentList.map { card ->
            if (card.linkId == linkId) {
                // Copy the matching card with the new capture group appended
                card.copy(captureGroups = (card.captureGroups + newCaptureGroup).toMutableList())
            } else {
                card
            }
        }
        _fingerprintCards.value = updatedList
    }
}
