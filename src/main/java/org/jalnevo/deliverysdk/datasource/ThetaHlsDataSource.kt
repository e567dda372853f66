/*
 * Adapts a peer-delivery bridge to ExoPlayer's HttpDataSource. open asks the bridge to load a URI,
 * then polls a static map until a bridge callback stores that fragment (or an empty marker) under
 * the same URI string. read serves bytes from that stored stream up to its recorded length, and
 * close closes the stream and removes the entry. Other bridge callbacks are forwarded to the
 * optional dataSourceListener. open must run before read or close, since both look up the entry
 * through the dataSpec that open saves.
 */
package org.jalnevo.deliverysdk.datasource

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import org.jalnevo.deliverysdk.ThetaDelivery
import org.jalnevo.deliverysdk.bridge.BridgeListener
import org.jalnevo.deliverysdk.models.ThetaErrorEvent
import org.jalnevo.deliverysdk.models.ThetaInfoEvent
import org.jalnevo.deliverysdk.models.ThetaPeersChangedEvent
import org.jalnevo.deliverysdk.models.ThetaTrafficEvent
import org.jalnevo.deliverysdk.models.ThetaUserWalletEvent

class ThetaHlsDataSource(transferListener: TransferListener?,
                         private val dataSourceListener: ThetaDataSourceListener?) : BaseDataSource(true), HttpDataSource, BridgeListener {

    companion object {
        private const val TAG = "ThetaHlsHttpDataSource"
        /**
         * Shared by all instances and keyed by the full URI string. Each value is the fragment's
         * stream and its length, or (null, 0) when the fragment was missing or empty. The presence
         * of a key is what ends the wait in open, and close removes the key.
         */
        private val streamCache = ConcurrentHashMap<String, Pair<InputStream?, Long>>()
        /**
         * Holds at most 20 (name, length) pairs, oldest first, so their lengths can be passed to
         * the bridge when a matching URI is opened.
         */
        private val recentSegments = ArrayList<Pair<String, Long>>()

        /**
         * Appends, then drops the oldest entry once the size passes 20; the 21st add leaves 20
         * entries.
         */
        fun addSegment(tsUrl:String, length:Long) {
            recentSegments.add(Pair(tsUrl, length))
            if(recentSegments.size > 20)
                recentSegments.removeAt(0)
        }

        /**
         * Compares each entry's first value with the URI's last path segment, so "a/b/seg5.ts"
         * matches "seg5.ts". It returns right after removing the match, so each length is used at
         * most once and the loop never continues over the changed list. Returns -1 when nothing
         * matches.
         */
        fun consumeSegmentSize(tsUrl:Uri) : Long {
            for(segment in recentSegments)
                if(segment.first == tsUrl.lastPathSegment) {
                    val length = segment.second
                    recentSegments.remove(segment)
                    return length
                }

            return -1
        }
    }

    private val bridge = ThetaDelivery.thetaBridge
    private var dataSpec:DataSpec? = null
    /**
     * Set in open; close reports the time elapsed since then.
     */
    private var openTimeMillis: Long = 0L
    private var firstByteTimeMillis: Long = 0L
    private var contentLength:Long = 0
    /**
     * Counts bytes handed out since the last open; read uses it to stop at contentLength.
     */
    private var bytesRead:Long = 0

    /**
     * Registers this instance for the bridge's callbacks before any open can wait on them.
     */
    init {
        bridge.setBridgeListener(this)
        transferListener?.let { addTransferListener(it) }
    }

    override fun onWebRtcNotSupported() {
        dataSourceListener?.onErrorEvent(ThetaErrorEvent("WebRTC not supported"))
    }

    override fun onPeersChanged(event: ThetaPeersChangedEvent) {
        dataSourceListener?.onPeersChangedEvent(event)
    }

    override fun onUserWalletUpdated(userWalletEvent: ThetaUserWalletEvent) {
        dataSourceListener?.onAccountUpdatedEvent(userWalletEvent)
    }

    override fun setRequestProperty(name: String, value: String) {
        // NOP.
    }

    override fun clearAllRequestProperties() {
        // NOP.
    }

    override fun clearRequestProperty(name: String) {
        // NOP.
    }

    override fun getUri(): Uri? {
        return null
    }

    override fun getResponseCode(): Int {
        return -1
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return emptyMap()
    }

    override fun onFragmentNotFound(fragmentUrl: String) {
        // Callback has failed and delivered empty stream
        onInfo(ThetaInfoEvent("onFragmentReceived failed in data source"))
        // Storing an entry, even an empty one, ends the wait in open; open then returns length 0
        // and read returns 0.
        streamCache[fragmentUrl] = Pair(null, 0)
    }

    override fun onFragmentReceived(fragment: ByteArray, fragmentUrl: String) {
        // An empty fragment is stored the same way as a missing one.
        if(fragment.isNotEmpty()) {
            val inputStream = ByteArrayInputStream(fragment)
            streamCache[fragmentUrl] = Pair(inputStream, fragment.size.toLong())
        } else
            streamCache[fragmentUrl] = Pair(null, 0)
    }

    override fun onTrafficEvent(event: ThetaTrafficEvent) {
        dataSourceListener?.onTrafficEvent(event)
    }

    override fun onInfo(event: ThetaInfoEvent) {
        dataSourceListener?.onInfoEvent(event)
    }

    /**
     * Blocks the calling thread until the bridge stores an entry under this exact URI string, via
     * onFragmentReceived or onFragmentNotFound, or until the thread is interrupted.
     */
    override fun open(dataSpec: DataSpec): Long {
        firstByteTimeMillis = 0
        openTimeMillis = System.currentTimeMillis()
        this.dataSpec = dataSpec
        bytesRead = 0
        val dataSpecString = dataSpec.uri.toString()

        // Passes the recorded segment size, or -1, and the open time to the bridge before waiting,
        // so the callback can fill streamCache.
        bridge.loadPeers(dataSpecString, consumeSegmentSize(dataSpec.uri), openTimeMillis)
        while (!streamCache.containsKey(dataSpecString)) {
            try {
                // Polls every 100 ms. A cache entry or an interrupt ends the loop.
                Thread.sleep(100)
            } catch (ex: InterruptedException) {
                // Restores the interrupt flag the sleep cleared, then reports the failure as a
                // TYPE_OPEN exception.
                Thread.currentThread().interrupt()
                throw HttpDataSource.HttpDataSourceException(InterruptedIOException(), dataSpec,
                        HttpDataSource.HttpDataSourceException.TYPE_OPEN)
            }
        }

        // The loop exits only once this key exists.
        contentLength = streamCache[dataSpecString]!!.second
        // Notifies the transfer listener added in init.
        transferStarted(dataSpec)

        return contentLength
    }

    @Throws(HttpDataSource.HttpDataSourceException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        try {
            // If no open has run, the key is the string "null". Returns 0 when there is no entry
            // or only the empty marker.
            val entry = streamCache[(dataSpec?.uri ?: null).toString()]
            if(entry == null || entry.first == null) return 0
            if (firstByteTimeMillis == 0L) {
                firstByteTimeMillis = System.currentTimeMillis()
            }
            if (readLength == 0) {
                return 0
            }
            var bytesToRead = readLength
            // With a known length, the read is clamped to what remains. For example, contentLength
            // 1000, bytesRead 900 and readLength 4096 read 100 bytes, and the next call returns
            // RESULT_END_OF_INPUT.
            if (contentLength != C.LENGTH_UNSET.toLong()) {
                val bytesRemaining = contentLength - bytesRead
                if (bytesRemaining == 0L) {
                    // End of stream reached.
                    return C.RESULT_END_OF_INPUT
                }
                bytesToRead = Math.min(readLength.toLong(), bytesRemaining).toInt()
            }
            val stream = streamCache[(dataSpec?.uri ?: null).toString()]!!.first
            // This local shadows the field, which is why the field is updated through
            // this.bytesRead below.
            val bytesRead = stream!!.read(buffer, offset, bytesToRead)
            // A stream that ends before contentLength bytes raises EOFException, which the catch
            // below wraps as TYPE_READ.
            if (bytesRead == -1) {
                if (contentLength != C.LENGTH_UNSET.toLong()) {
                    // Received fewer bytes than expected.
                    throw EOFException()
                }
                return C.RESULT_END_OF_INPUT
            }
            this.bytesRead += bytesRead.toLong()
            bytesTransferred(bytesRead)
            return bytesRead
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException(e, dataSpec!!,
                    HttpDataSource.HttpDataSourceException.TYPE_READ)
        }
    }

    @Throws(HttpDataSource.HttpDataSourceException::class)
    override fun close() {
        try {
            val stream = streamCache[(dataSpec?.uri ?: null).toString()]
            if(stream != null && stream.first != null) {
                try {
                    stream.first!!.close()
                } catch (e: IOException) {
                    throw HttpDataSource.HttpDataSourceException(e, dataSpec!!,
                            HttpDataSource.HttpDataSourceException.TYPE_CLOSE)
                }
            }
        } finally {
            // Runs even when closing the stream throws. Removing the entry makes a later open of
            // the same URI wait for a new callback.
            onInfo(ThetaInfoEvent("Completed in: ${System.currentTimeMillis() - openTimeMillis}ms"))
            streamCache.remove((dataSpec?.uri ?: null).toString())
            transferEnded()
        }
    }
}
