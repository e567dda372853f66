/*
 * Turns a program as received from the API into a Program, keeping one current raffle and the
 * first prize.
 */
package tv.sliver.android.models.apiresponse

import tv.sliver.android.models.User
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Program
import tv.sliver.android.models.game.Quiz
import tv.sliver.android.models.game.Raffle

class RawProgram(val id: String, val name: String, val gameId: String, val channelId: String, val type: String,
                 val timestamp: Long, val status: String, var raffles: List<Raffle>?, val streamer: User?,
                 val prizes: List<Prize>?, val trivia: Quiz? = null, val polls: ArrayList<Quiz>? = null) {
    /**
     * Changes raffles and the chosen raffle's bets in place, so later reads of raffles see the
     * filtered, sorted list.
     */
    fun getProgram(): Program {
        var curRaffle: Raffle? = null
        val curPrize: Prize? = prizes?.getOrNull(0)

        if (raffles?.isNotEmpty() == true) {
            // Drops raffles still in the created status; if none are left, curRaffle stays null.
            raffles = raffles?.filter { raffle ->
                raffle.status != Raffle.STATUS_CREATED

            }
            if (raffles?.isNotEmpty() == true) {
                // Sorts by newest update first, so index 0 is the latest raffle; for example,
                // update timestamps 5, 9 and 7 pick the raffle at 9.
                raffles = raffles?.sortedByDescending { it.updateTimestamp }
                curRaffle = raffles?.get(0)
                // Keeps only normal-type bets, oldest first; if bets is null, it stays null.
                curRaffle?.bets = curRaffle?.bets?.filter { bet ->
                    bet?.type == Quiz.TYPE_NORMAL
                }?.sortedBy { bet ->
                    bet?.timestamp
                }
            }
        }
        return Program(id, name, gameId, channelId, type, timestamp, status, curRaffle, streamer,
        curPrize, trivia, polls)
    }
}
