/*
 * Models a raffle with its quizzes, prizes, crate and the user's state, filled by Gson (the JSON
 * key quizzes lands in bets) and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order, so adding a field means changing
 * both in step. The quiz helpers look only at quizzes of Quiz.TYPE_NORMAL that carry a userChoice,
 * and return 0 when bets is null; getName in the companion picks a display label.
 */
package tv.sliver.android.models.game

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import tv.sliver.android.R
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.SocialAction

data class Raffle(

    val id: String,
    val name: String?,
    val description: String?,
    val status: String,
    val type: String,

    @SerializedName("quizzes")
    var bets: List<Quiz>?,

    val prizes: ArrayList<Prize>?,
    val updateTimestamp: Long,
    val crate: Crate?,
    var userWonCrate: InventoryItem?,
    var userTickets: Int?,
    var socialActions: ArrayList<SocialAction>?

) : Parcelable {

    /**
     * Null strings read back as empty, so a null name or description comes back as an empty string
     * after a round trip.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.createTypedArrayList(Quiz.CREATOR),
        source.createTypedArrayList(Prize.CREATOR),
        source.readLong(),
        source.readParcelable(Crate::class.java.classLoader),
        source.readParcelable(InventoryItem::class.java.classLoader),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.createTypedArrayList(SocialAction.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(description)
        writeString(status)
        writeString(type)
        writeTypedList(bets)
        writeTypedList(prizes)
        writeLong(updateTimestamp)
        writeParcelable(crate, 0)
        writeParcelable(userWonCrate, 0)
        // writeValue keeps a null ticket count distinct from zero; the constructor reads it back
        // with readValue.
        writeValue(userTickets)
        writeTypedList(socialActions)
    }

    fun getUserTotalBet(): Int {
        return bets?.filter {
            it?.type == Quiz.TYPE_NORMAL && it?.userChoice != null
        }?.sumBy {
            it?.userChoice?.stake ?: 0
        } ?: 0
    }

    // Only correctly answered quizzes earn tickets: stake times payout
    fun getUserTotalTickets(): Int {
        // The Float product is truncated per quiz before summing: two correct quizzes with stake 3
        // and payout 1.5 each give 4 + 4 = 8, not 9.
        return bets?.filter {
            (it?.type == Quiz.TYPE_NORMAL && it?.userChoice != null) &&
                    (it?.userChoice?.choice == it.correctChoice)
        }?.sumBy {
            (it?.userChoice?.stake?.times(it.payout) ?: 0F).toInt()
        } ?: 0
    }

    fun getUserRightQuestionsCount(): Int {
        return bets?.filter {
            (it?.type == Quiz.TYPE_NORMAL && it?.userChoice != null) &&
                    (it?.userChoice?.choice == it.correctChoice)
        }?.count() ?: 0
    }

    override fun describeContents() = 0

    companion object {

        val STATUS_CREATED = "created"
        val STATUS_OPEN = "open"
        val STATUS_WAITING = "waiting"
        val STATUS_CLOSED = "closed"

        val TYPE_NORMAL = "normal"
        val TYPE_GRAND = "grand"

        @JvmField
        val CREATOR: Parcelable.Creator<Raffle> = object : Parcelable.Creator<Raffle> {
            override fun createFromParcel(source: Parcel): Raffle = Raffle(source)
            override fun newArray(size: Int): Array<Raffle?> = arrayOfNulls(size)
        }

        /**
         * A non-empty name wins; otherwise the first prize's name fills the value_giveaway string,
         * and with no prizes the unnamed_giveaway string is used.
         */
        fun getName(context: Context, raffle: Raffle): String {
            return if (raffle.name?.length ?: 0 > 0) {
                raffle.name!!
            } else if (raffle.prizes?.isNotEmpty() == true) {
                context.getString(R.string.value_giveaway, raffle.prizes!![0].name)
            } else {
                context.getString(R.string.unnamed_giveaway)
            }
        }

    }

}
