/*
 * Pairs a daily check-in flag with an optional badge InventoryItem.
 */
package tv.sliver.android.models

data class MakeBetAnswer(
        val isDailyCheckIn: Boolean,
        val badge: InventoryItem?
)
