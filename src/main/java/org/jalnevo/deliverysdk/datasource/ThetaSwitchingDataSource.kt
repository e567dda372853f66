/*
 * Serves ExoPlayer HTTP reads from either a plain HTTP source or a peer-backed source, choosing on
 * every call through shouldUseHttpSource. open records the DataSpec and resets the not-found flag.
 * After that, the property routes every read, close and header call using the spec's file name,
 * SDK readiness, skipCount and notFoundOnPeers. Segments try peers first and fall back to HTTP
 * when the peer open returns no length.
 */
package org.jalnevo.deliverysdk.datasource

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener

class ThetaSwitchingDataSource(
    userAgent: String,
    listener: TransferListener?,
    connectTimeoutMillis: Int,
    readTimeoutMillis: Int,
    allowCrossProtocolRedirects: Boolean,
    defaultRequestProperties: HttpDataSource.RequestProperties?,
    thetaDataSourceListener: ThetaDataSourceListener?
) : HttpDataSource {

    /**
     * Both sources receive the same TransferListener; only the peer source gets the
     * ThetaDataSourceListener.
     */
    private val peerSource: ThetaHlsDataSource = ThetaHlsDataSource(listener, thetaDataSourceListener)

    private val httpSource: ThetaDefaultHttpDataSource =
        ThetaDefaultHttpDataSource(
            userAgent,
            null,
            listener,
            connectTimeoutMillis,
            readTimeoutMillis,
            allowCrossProtocolRedirects,
            defaultRequestProperties
        )

    private var dataSpec: DataSpec? = null

    /**
     * Decremented only in open while the SDK is ready. A segment opened before readiness therefore
     * keeps its read and close calls on HTTP even if readiness arrives mid-transfer; after the
     * first ready open the count stays 0.
     */
    private var skipCount = 1

    /**
     * Set when the peers had no copy of the segment last opened (the page answered not found), so
     * that it is read over HTTP.
     */
    private var notFoundOnPeers = false

    // Playlists, and anything before the SDK is ready, go over plain HTTP; segments go through peers
    private val shouldUseHttpSource: Boolean
        get() {
            val file = dataSpec?.uri?.lastPathSegment
            // For example, index.m3u8 goes to HTTP, seg12.ts goes to peers once the SDK is ready,
            // and seg.mp4 throws, from read or close as well. Calls before the first open land on
            // HTTP because skipCount is still 1.
            return when {
                file?.endsWith("m3u8") == true -> true
                org.jalnevo.deliverysdk.ThetaDelivery.isReady().not() -> true
                skipCount > 0 -> true
                notFoundOnPeers -> true
                file?.endsWith("ts") == true -> false
                else -> throw IllegalArgumentException("Uri must be m3u8 or ts: $file")
            }
        }

    /**
     * Registered on both sources because either one may serve the next open.
     */
    override fun addTransferListener(transferListener: TransferListener) {
        httpSource.addTransferListener(transferListener)
        peerSource.addTransferListener(transferListener)
    }

    override fun clearAllRequestProperties() {
        if (shouldUseHttpSource) httpSource.clearAllRequestProperties() else peerSource.clearAllRequestProperties()
    }

    override fun clearRequestProperty(s: String) {
        if (shouldUseHttpSource) httpSource.clearRequestProperty(s) else peerSource.clearRequestProperty(s)
    }

    override fun close() {
        if (shouldUseHttpSource) httpSource.close() else peerSource.close()
    }

    override fun getResponseCode(): Int {
        return if (shouldUseHttpSource) httpSource.responseCode else peerSource.responseCode
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return if (shouldUseHttpSource) httpSource.responseHeaders else peerSource.responseHeaders
    }

    override fun getUri(): Uri? {
        return if (shouldUseHttpSource) httpSource.uri else peerSource.uri
    }

    /**
     * Every other method relies on the state set here, so their routing is only meaningful after
     * open.
     */
    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        notFoundOnPeers = false
        if (org.jalnevo.deliverysdk.ThetaDelivery.isReady() && skipCount > 0) {
            skipCount--
        }
        if (shouldUseHttpSource) return httpSource.open(dataSpec)
        val length = peerSource.open(dataSpec)
        // A length of 0 or less from the peer source counts as not found.
        if (length > 0) return length
        // No peer has the segment: it falls back to HTTP.
        peerSource.close()
        notFoundOnPeers = true
        return httpSource.open(dataSpec)
    }

    override fun read(buffer: ByteArray, i: Int, i1: Int): Int {
        return if (shouldUseHttpSource) httpSource.read(buffer, i, i1) else peerSource.read(buffer, i, i1)
    }

    override fun setRequestProperty(name: String, value: String) {
        if (shouldUseHttpSource) httpSource.setRequestProperty(name, value) else peerSource.setRequestProperty(name, value)
    }
}
