/*
 * An HttpDataSource.BaseFactory that builds a ThetaSwitchingDataSource. Each instance gets the
 * stored user agent, transfer listener and data source listener. It also gets both timeouts (8000
 * ms each by default), the redirect flag (false by default) and the factory's default request
 * properties.
 */
package org.jalnevo.deliverysdk.datasource

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener

class ThetaHlsDataSourceFactory2(private val userAgent:String,
                                     private val transferListener: TransferListener?,
                                     private val dataSourceListener: ThetaDataSourceListener?,
                                     private val connectTimeoutMillis:Int = 8000,
                                     private val readTimeoutMillis:Int = 8000,
                                     private val allowCrossProtocolRedirects:Boolean = false): HttpDataSource.BaseFactory() {

    override fun createDataSourceInternal(defaultRequestProperties: HttpDataSource.RequestProperties): ThetaSwitchingDataSource {
        return ThetaSwitchingDataSource(
                userAgent, transferListener,
                connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects,
                defaultRequestProperties, dataSourceListener
        )
    }

}
