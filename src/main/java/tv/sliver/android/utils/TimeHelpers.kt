/*
 * Formats durations, elapsed clocks, relative times and dates for display. Durations and relative
 * times pick units by integer division, which truncates toward zero, and take their words from
 * plural and string resources. The private between helpers measure signed whole units from the
 * first date to the second. formatRelativeTime reads that sign to choose between a past and a
 * future phrasing.
 */
package tv.sliver.android.utils

import android.content.Context
import android.text.format.DateUtils
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import tv.sliver.android.R

object TimeHelpers {

    /**
     * Returns only the largest nonzero unit, truncated: 5400 s gives hours 1. Because apply is
     * inline, the returns inside it leave the whole function. A duration that is positive but
     * under a minute rounds up to 1 minute, and zero or less gives the less-than-a-minute string.
     */
    fun formatDurationShort(context: Context, durationInSec: Int): StringBuilder {
        return StringBuilder().apply {
            val days = durationInSec / 86400
            if (days != 0) {
                return append(context.resources.getQuantityString(R.plurals.days, days, days))
            }

            val hours = durationInSec / 3600
            if (hours != 0) {
                return append(context.resources.getQuantityString(R.plurals.hours, hours, hours))
            }

            val minutes = durationInSec / 60
            if (minutes != 0) {
                append(context.resources.getQuantityString(R.plurals.minutes, minutes, minutes))
                return this
            }

            if (durationInSec > 0) {
                append(context.resources.getQuantityString(R.plurals.minutes, 1, 1))
                return this
            }

            append(context.getString(R.string.less_than_minute))
        }
    }

    /**
     * Lists days, leftover hours and leftover minutes joined by commas, dropping seconds and zero
     * units. For 93780 s: days 1, hours 26 - 24 = 2, minutes 1563 - 120 - 1440 = 3. Under a
     * minute, only the space and the ago string remain.
     */
    fun formatDurationLong(context: Context, durationInSec: Int): StringBuilder =
        StringBuilder().apply {
            val days = durationInSec / 86400
            val hours = durationInSec / 3600 - days * 24
            val minutes = durationInSec / 60 - hours * 60 - days * 24 * 60

            if (days != 0) {
                append(context.resources.getQuantityString(R.plurals.days, days, days))
            }

            if (hours != 0) {
                if (days != 0) {
                    append(", ")
                }
                append(context.resources.getQuantityString(R.plurals.hours, hours, hours))
            }

            if (minutes != 0) {
                if (days != 0 || hours != 0) {
                    append(", ")
                }
                append(context.resources.getQuantityString(R.plurals.minutes, minutes, minutes))
            }

            append(" ")
            append(context.getString(R.string.ago))
        }

    /**
     * Formats elapsed time in the format of 00:00
     */
    fun formatElapsedTime(elapsedMillis: Long): String {
        // For 3723000 ms: 3723 s gives hours 1 and a remainder of 123, so 2 minutes and 3 seconds,
        // which makes 1:02:03. For 95000 ms the result is 01:35.
        var secondsRemaining = elapsedMillis / 1000
        val hours = (secondsRemaining / 3600).toInt()
        // The remainder is taken only when hours show. For non-negative input without hours, the
        // seconds are already under an hour, so minutes stay below 60.
        if (hours != 0) secondsRemaining %= 3600
        val seconds = (secondsRemaining % 60).toInt()
        val minutes = (secondsRemaining / 60).toInt()
        val secondsEff = if (seconds < 0) 0 else seconds
        return if (hours != 0) {
            "$hours:${DecimalFormat("00").format(minutes)}:${DecimalFormat("00").format(secondsEff)}"
        } else {
            "${DecimalFormat("00").format(minutes)}:${DecimalFormat("00").format(secondsEff)}"
        }
    }

    /**
     * Formats the given time relative to now, in months, days, hours or minutes
     */
    fun formatRelativeTime(context: Context, timeInMillis: Long): String {
        val date = Date(timeInMillis)
        val builder = StringBuilder()
        val docTime: Calendar = Calendar.getInstance()
        docTime.time = date
        val currentTime = Calendar.getInstance()
        val months = monthsBetween(currentTime.time, docTime.time) // -/+ 0: now, -/+ x: past / future
        val days = daysBetween(currentTime.time, docTime.time) // -/+ 0: now, -/+ x: past / future
        val minutes = minutesBetween(currentTime.time, docTime.time) // -/+ 0: now, -/+ x: past / future
        val hours = hoursBetween(currentTime.time, docTime.time) // -/+ 0: now, -/+ x: past / future
        // The largest nonzero unit wins. The plural is chosen by the absolute value, but the
        // signed value is the one formatted, so a past time's text carries a minus sign.
        if (months != 0) {
            builder.append(context.resources.getQuantityString(R.plurals.months, abs(months), months))
        } else if (days != 0) {
            builder.append(context.resources.getQuantityString(R.plurals.days, abs(days), days))
        } else if (hours != 0) {
            builder.append(context.resources.getQuantityString(R.plurals.hours, abs(hours), hours))
        } else {
            builder.append(
                context.resources.getQuantityString(
                    R.plurals.minutes,
                    abs(minutes),
                    minutes
                )
            )
        }
        // Only the first character is checked, so a past time is detected only when the plural
        // text begins with its number. For a past time the minus is dropped and the ago string is
        // appended. Now and future times get the prefix string in front instead.
        return if (builder[0] == '-') {
            builder.deleteCharAt(0)
            builder.append(' ')
            builder.append(context.getString(R.string.ago))
            builder.toString()
        } else {
            builder.insert(0, ' ')
            builder.insert(0, context.getString(R.string.relative_time_prefix))
            builder.toString()
        }
    }

    /**
     * Formats as two-digit month, day and year in the default locale and time zone.
     */
    fun formatDate(time: Long): String {
        val date = Date(time)
        val format = SimpleDateFormat("MM/dd/yy", Locale.getDefault())

        return format.format(date)
    }

    /** The older screens' clock of a duration in seconds: 01:35, 1:02:03. */
    @JvmStatic
    fun formatTime(seconds: Long): String = formatElapsedTime(seconds * 1000)

    /** The older screens' clock of a video's duration, which the models keep in milliseconds. */
    @JvmStatic
    fun formatDuration(millis: Long): String = formatElapsedTime(millis)

    /**
     * Counts whole seconds, truncated, and is negative when time is in the future.
     */
    @JvmStatic
    fun getSecondsSince(time: Long): Long = (System.currentTimeMillis() - time) / 1000

    /** The day of [time] in the device's format, with its weekday if [showWeekday]. */
    @JvmStatic
    fun formatDate(context: Context, time: Long, showWeekday: Boolean): String =
        DateUtils.formatDateTime(context, time,
            DateUtils.FORMAT_SHOW_DATE or (if (showWeekday) DateUtils.FORMAT_SHOW_WEEKDAY else 0))

    /** The day (and the time of day if [showTime]) of [time], with its year. */
    @JvmStatic
    fun formatTimestamp(context: Context, time: Long, showTime: Boolean): String =
        DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or
            (if (showTime) DateUtils.FORMAT_SHOW_TIME else 0))

    /**
     * Signed whole days from fromDate to toDate, truncated toward zero, so 23 h 59 min gives 0.
     */
    private fun daysBetween(fromDate: Date, toDate: Date): Int =
        ((toDate.time - fromDate.time) / 86400000L).toInt()

    private fun hoursBetween(fromDate: Date, toDate: Date): Int =
        ((toDate.time - fromDate.time) / 3600000L).toInt()

    private fun minutesBetween(fromDate: Date, toDate: Date): Int =
        ((toDate.time - fromDate.time) / 60000L).toInt()

    /**
     * Months are counted as 30-day blocks: 59 days gives 1 and 60 days gives 2.
     */
    private fun monthsBetween(fromDate: Date, toDate: Date): Int =
        (((toDate.time - fromDate.time) / 86400000L).toInt()) / 30
}
