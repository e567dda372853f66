/*
 * Holds two TFuelStatsPeriod values, one under month and one under week.
 */
package tv.sliver.android.models.game

data class TFuelStats(
    val month: TFuelStatsPeriod,
    val week: TFuelStatsPeriod
)
