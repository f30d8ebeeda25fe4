/*
 * Holds the card list the prints screen shows and can fill it with random demo cards. The list is
 * not owned here: fingerprintCards is DataManager's own LiveData, and loadDemoData hands its
 * generated cards to DataManager.updateFingerprints, so other readers of DataManager see the same
 * data.
 */
package com.nortatec.slapshotpilot.ui.prints

import android.content.Context
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.nortatec.slapshotpilot.R
import com.nortatec.slapshotpilot.ui.transactionCard.CaptureGroup
import com.nortatec.slapshotpilot.ui.transactionCard.FingerprintCard
import com.nortatec.slapshotpilot.ui.transactionCard.TransactionState
import kotlin.random.Random
import unnamed.DataManager
import unnamed.DeviceTypes

class PrintsListViewModel : ViewModel() {
    /**
     * Same LiveData reference as DataManager's, so observers here watch the shared state, not a
     * copy.
     */
    val fingerprintCards: LiveData<List<FingerprintCard>> = DataManager.fingerprintCards

    fun addCaptureGroupToCard(cardId: String, newCaptureGroup: CaptureGroup)
    {
    }

    fun loadDemoData(context: Context, shouldLoad: Boolean) {
        if (shouldLoad) {
            val demoData = mutableListOf<FingerprintCard>()
            val allStates = TransactionState.values().toList()
            val allDeviceTypes = DeviceTypes.values()
            val allFingerprintImages = listOf(
                R.drawable.left_thumb_print_1,
                R.drawable.left_thumb_print_2,
                R.drawable.right_thumb_print_1,
                R.drawable.right_thumb_print_2
            )

            // Builds eight cards; each gets one to three capture groups, because Random.nextInt(1,
            // 4) excludes the upper bound 4.
            repeat(8) {
                val captureGroups = mutableListOf<CaptureGroup>()
                repeat(Random.nextInt(1, 4)) {
                    val captureGroup = CaptureGroup(
                        BitmapFactory.decodeResource(context.resources, allFingerprintImages.random()),
                        BitmapFactory.decodeResource(context.resources, allFingerprintImages.random()),
                        "TID${(1000..9999).random()}",
                        allDeviceTypes.random().name,
                        allStates.random()
                    )
                    captureGroups.add(captureGroup)
                }
                // IDs are a prefix plus a random four-digit number, such as "LID4821"; nothing
                // prevents two cards from drawing the same ID.
                val fingerprintCard = FingerprintCard("LID${(1000..9999).random()}", captureGroups)
                demoData.add(fingerprintCard)
            }

            DataManager.updateFingerprints(demoData)
        }
    }
}
