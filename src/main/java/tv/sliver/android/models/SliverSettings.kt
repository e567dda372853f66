package tv.sliver.android.models

/**
 * App settings sent by the server; only the coin economy part is read.
 */
data class SliverSettings(val coinEconomy: CoinEconomy?)
