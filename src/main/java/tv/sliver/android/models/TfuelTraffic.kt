/*
 * Room entity storing byte counts sent to peers, received from peers and from the CDN, plus a peer
 * count; formatValue renders a byte count in decimal units.
 */
package tv.sliver.android.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TfuelTraffic(
    @PrimaryKey val id: Int = 0,
    var toPeers: Long = 0, var fromPeers: Long = 0, var fromCDN: Long = 0, var peers: Int = 0
) {
    companion object {
        fun formatValue(value: Long): String {
            val v = value.toDouble()
            return buildString {
                // The comparisons are strict, so exactly 1E9 bytes prints 1000.0 MB, while
                // 2,500,000 prints 2.5 MB.
                if (v > 1E9) {
                    append(String.format("%.1f", v / 1000000000))
                    append(" GB")
                } else if (v > 1E6) {
                    append(String.format("%.1f", v / 1000000))
                    append(" MB")
                } else if (v > 1000.0) {
                    append(String.format("%.1f", v / 1000))
                    append(" KB")
                } else {
                    append(String.format("%.1f", v))
                    append(" Bytes")
                }
            }
        }
    }
}
