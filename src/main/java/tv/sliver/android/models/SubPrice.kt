package tv.sliver.android.models

/**
 * Price of a channel subscription in TFuel.
 */
data class SubPrice(val tfuel: Float)
