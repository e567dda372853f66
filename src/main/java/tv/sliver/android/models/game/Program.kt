/*
 * Program models one game broadcast with an optional raffle, trivia and polls, and moves between
 * Android components as a Parcelable. setupBehavior compares it with another snapshot of the same
 * program. From that it either picks a card number in redirectToCard or fills cardsToUpdate with
 * the card numbers whose content changed. Cards are numbered from 1: card 1 is the raffle prize,
 * raffle bets follow and polls come after the bets.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable
import tv.sliver.android.models.User

data class Program(
    val id: String,
    val name: String?,
    val gameId: String?,
    val channelId: String,
    val type: String,
    val timestamp: Long,
    val status: String,
    var raffle: Raffle?,
    val streamer: User?,
    val prize: Prize?,
    var trivia: Quiz?,
    val polls: ArrayList<Quiz>? = null,
    var redirectToCard: Int? = null,
    var cardsToUpdate: ArrayList<Int>? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string comes back as
     * "", and cardsToUpdate always comes back as a list rather than null.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readLong(),
        source.readString() ?: "",
        source.readParcelable<Raffle>(Raffle::class.java.classLoader),
        source.readParcelable<User>(User::class.java.classLoader),
        source.readParcelable<Prize>(Prize::class.java.classLoader),
        source.readParcelable<Quiz>(Quiz::class.java.classLoader),
        source.createTypedArrayList(Quiz.CREATOR),
        source.readValue(Int::class.java.classLoader) as Int?,
        ArrayList<Int>().apply { source.readList(this, Int::class.java.classLoader)}
    )

    companion object {
        val STATUS_LIVE = "live"
        val STATUS_SCHEDULE = "scheduled"
        val STATUS_FINISH = "finished"

        @JvmField
        val CREATOR: Parcelable.Creator<Program> =
            object : Parcelable.Creator<Program> {
                override fun createFromParcel(source: Parcel): Program =
                    Program(source)

                override fun newArray(size: Int): Array<Program?> =
                    arrayOfNulls(size)
            }
    }

    /**
     * A missing polls or bets list counts as zero; for example, 3 polls and 2 bets give 5.
     */
    fun getQuizzCount(): Int {
        var total = polls?.size ?: 0
        total += raffle?.bets?.size ?: 0

        return total
    }

    fun getRaffleBetsCount(): Int {
        return raffle?.bets?.size ?: 0
    }

    /**
     * Sets 0 when the other program is missing or has a different id, and 1 on a raffle or status
     * change. When only the card count differs it sets count + 1, so a count of 5 gives card 6.
     */
    fun setupBehavior(program: Program?) {
        // When nothing relevant changed, redirectToCard keeps its current value
        redirectToCard = if (program == null || id != program.id) 0
        else if (raffle?.id != program.raffle?.id || status != program.status) 1
        else if ((raffle != null && program.raffle == null) || raffle?.status != program.raffle?.status) 1
        else if (getQuizzCount() != program.getQuizzCount()) getQuizzCount() + 1
        else redirectToCard

        // The per-card comparison runs only when redirectToCard is still null, meaning none was
        // set before and none was chosen above.
        if (redirectToCard == null) {
            cardsToUpdate = ArrayList()

            val prize1 = raffle?.prizes?.getOrNull(0)
            val prize2 = program?.raffle?.prizes?.getOrNull(0)

            if (prize1 != prize2 || raffle?.crate != program?.raffle?.crate) cardsToUpdate?.add(1)

            // Bets are compared by position and start at card 2, after the raffle prize card.
            raffle?.bets?.forEachIndexed { index, bet ->
                if (bet?.status != program?.raffle?.bets?.getOrNull(index)?.status) cardsToUpdate?.add(index + 2)
            }

            // Poll cards come after the bet cards; with 2 bets, poll index 0 maps to card 4.
            polls?.forEachIndexed { index, poll ->
                if (poll.status != program?.polls?.getOrNull(index)?.status) cardsToUpdate?.add(index + 2 + getRaffleBetsCount())
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * This write order must match the Parcel constructor, so a new field has to be added at the
     * same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(gameId)
        writeString(channelId)
        writeString(type)
        writeLong(timestamp)
        writeString(status)
        writeParcelable(raffle, 0)
        writeParcelable(streamer, 0)
        writeParcelable(prize, 0)
        writeParcelable(trivia, 0)
        writeTypedList(polls)
        writeValue(redirectToCard)
        writeList(cardsToUpdate)
    }
}
