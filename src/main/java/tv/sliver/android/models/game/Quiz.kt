/*
 * Holds one quiz question with its choices and the user's pick, and passes it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same field
 * order, because a Parcel stores no field names. CREATOR rebuilds a quiz through that constructor.
 * The answer helpers read the choices list to turn each choice's percentage or coin count into a
 * share.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable

data class Quiz(
    val text: String,
    val status: String?,
    val timestamp: Long,
    val subjectId: String,
    val minStake: Int,
    val payout: Float,
    val choices: List<QuizzChoice>?,

    val correctChoice: Int?,

    var userChoice: UserChoice?,

    val type: String,

    val duration: Int?,

    val id: String,

    val remainingTime: Int?,

    ) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. A null string comes back as "" rather
     * than null, while nullable Ints use readValue so that null survives.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readLong(),
        source.readString() ?: "",
        source.readInt(),
        source.readFloat(),
        source.createTypedArrayList(QuizzChoice.CREATOR),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readParcelable(UserChoice::class.java.classLoader),
        source.readString() ?: "",
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString() ?: "",
        source.readValue(Int::class.java.classLoader) as Int?,
    )

    /**
     * Returns 0 when choices or the choice's percentage is null. An index outside the list throws,
     * because get is used here rather than getOrNull.
     */
    fun getAnswerPercent(choice: Int): Float {
        return choices?.get(choice)?.percentage ?: 0F
    }

    /**
     * Gives the choice's fraction of all coins, from 0 to 1: coins of 30 and 70 give 0.3 for
     * choice 0. A missing choice, null coins or a zero total all give 0.
     */
    fun getAnswerCoinsPercent(choice: Int): Float {
        val value = choices?.getOrNull(choice)?.coins?.toFloat()
        return if (value == null || totalCoins == 0F) 0F else value / totalCoins
    }

    /**
     * Recomputed on each read; null coins count as 0.
     */
    val totalCoins: Float
        get() = (choices?.takeIf { it.isNotEmpty() }?.sumOf { it.coins ?: 0 }
            ?: 0).toFloat()

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(status)
        writeLong(timestamp)
        writeString(subjectId)
        writeInt(minStake)
        writeFloat(payout)
        writeTypedList(choices)
        writeValue(correctChoice)
        writeParcelable(userChoice, 0)
        writeString(type)
        writeValue(duration)
        writeString(id)
        writeValue(remainingTime)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Quiz> = object : Parcelable.Creator<Quiz> {
            override fun createFromParcel(source: Parcel): Quiz = Quiz(source)
            override fun newArray(size: Int): Array<Quiz?> = arrayOfNulls(size)
        }

        /**
         * These are plain vals, not const, so Java code reads them through the Companion getters.
         */
        val STATUS_CREATED = "created"
        val STATUS_OPEN = "open"
        val STATUS_WAITING = "waiting"
        val STATUS_CLOSED = "closed"

        val TYPE_TRIVIA = "trivia"
        val TYPE_NORMAL = "normal"
        val TYPE_SURVEY = "survey"
    }
}
