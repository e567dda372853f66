/*
 * Creates ExoPlayer data sources that wrap the base factory's source in a DefaultDataSource, which
 * reads local URI schemes itself and passes other URIs to the base source. The secondary
 * constructor uses ThetaHlsDataSourceFactory2 as the base factory and registers the config with
 * ThetaDelivery as part of construction.
 */
package org.jalnevo.deliverysdk.datasource

import android.content.Context
import androidx.annotation.Keep
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import org.jalnevo.deliverysdk.ThetaDelivery
import org.jalnevo.deliverysdk.models.ThetaConfig

@Keep
class ThetaHlsDataSourceFactory(
    context: Context,
    private val listener: TransferListener?,
    private val baseDataSourceFactory: DataSource.Factory
) : DataSource.Factory {

    /**
     * The application context is kept so the factory never holds on to an Activity.
     */
    private val context: Context = context.applicationContext

    constructor(
        context: Context,
        userAgent: String,
        listener: TransferListener? = null,
        thetaConfig: ThetaConfig,
        thetaDataSourceListener: ThetaDataSourceListener? = null
    ) : this(
        context,
        listener,
        ThetaHlsDataSourceFactory2(userAgent, listener, thetaDataSourceListener)
    ) {
        ThetaDelivery.setConfig(thetaConfig)
    }

    override fun createDataSource(): DefaultDataSource {
        // The optional listener is attached to each new source.
        return DefaultDataSource(context, baseDataSourceFactory.createDataSource()).apply { listener?.let { addTransferListener(it) } }
    }

}
