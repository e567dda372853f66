/*
 * Builds an ExoPlayer HTTP data source from an all-arguments form. The user agent, timeouts,
 * redirect flag and default request properties go straight to the DefaultHttpDataSource
 * constructor, and the init block then installs the two optional extras on the finished source.
 */
package org.jalnevo.deliverysdk.datasource

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.common.base.Predicate

/**
 * ExoPlayer's DefaultHttpDataSource taking the content type predicate and the transfer listener
 * in its constructor; either may be null.
 */
class ThetaDefaultHttpDataSource(
    userAgent: String,
    contentTypePredicate: Predicate<String>?,
    listener: TransferListener?,
    connectTimeoutMillis: Int,
    readTimeoutMillis: Int,
    allowCrossProtocolRedirects: Boolean,
    defaultRequestProperties: HttpDataSource.RequestProperties?
) : DefaultHttpDataSource(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties) {

    /**
     * Kotlin runs init only after the superclass constructor returns, so both calls act on a fully
     * built source. A null argument simply skips its call.
     */
    init {
        contentTypePredicate?.let { setContentTypePredicate(it) }
        listener?.let { addTransferListener(it) }
    }
}
