/*
 * Formats numbers for display: grouped integers, compact counts and kilo values.
 */
package tv.sliver.android.utils

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat

object NumberHelper {
    fun formatWithCommas(number: Int): String {
        val nf: NumberFormat = DecimalFormat("#,###")
        return nf.format(number)
    }

    fun formatCompactCount(count: Int): String {
        // Truncates rather than rounds: 12345 gives 12k, and 9999 stays 9999.
        return if (count < 10000) "$count" else "${count / 1000}k"
    }

    fun toKiloValue(longValue: Long?): Double? {
        return longValue?.let {
            // ROUND_UP goes away from zero at one decimal: 1234 gives 1.234, then 1.3. Null input
            // gives null.
            BigDecimal(longValue).divide(BigDecimal(1000))
                ?.stripTrailingZeros()?.setScale(1, BigDecimal.ROUND_UP)?.toDouble()
        }
    }

    fun formatDecimal(value: Double?): String? {
        return value?.let {
            val format = DecimalFormat()
            format.isDecimalSeparatorAlwaysShown = false
            return@let format.format(it)
        }
    }


}
