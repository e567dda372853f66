/*
 * Time windows for ranking top donators, with DAY as StreamerData's default.
 */
package tv.sliver.android.features.channeldetails.channelinfos

enum class TopDonatorsFilter {
    DAY, MONTH, ALLTIME
}
