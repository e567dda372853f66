/*
 * Returns a new list of only the raffles whose status is Raffle.STATUS_OPEN, keeping input order;
 * an empty input gives an empty list.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import io.reactivex.functions.Function
import tv.sliver.android.models.game.Raffle

object OpenRaffleFilter : Function<ArrayList<Raffle>, List<Raffle>> {

    override fun apply(raffles: ArrayList<Raffle>): List<Raffle> {
        val list = arrayListOf<Raffle>()
        for (item in raffles) {
            if (item.status == Raffle.STATUS_OPEN)
                list.add(item)
        }
        return list
    }
}
