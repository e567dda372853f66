/*
 * Records a user's quiz choice next to the correct choice for a game, along with a timestamp. The
 * four fields are parceled in declaration order.
 */
package tv.sliver.android.models.apiresponse

import android.os.Parcel
import android.os.Parcelable

data class Bet(
    val quizUserChoice: Int,
    val quizCorrectChoice: Int,
    val timestamp: String,
    val gameId: String
) : Parcelable {
    /**
     * Reads the two ints and then the two strings in writeToParcel's order. A null timestamp or
     * gameId becomes "".
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(quizUserChoice)
        writeInt(quizCorrectChoice)
        writeString(timestamp)
        writeString(gameId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bet> = object : Parcelable.Creator<Bet> {
            override fun createFromParcel(source: Parcel): Bet = Bet(source)
            override fun newArray(size: Int): Array<Bet?> = arrayOfNulls(size)
        }
    }
}
