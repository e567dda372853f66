/*
 * Hosts the page that runs the delivery logic inside a WebView and wires it to the app. The
 * JavascriptBridge is exposed to the page as Android, and calls into the page go through
 * evaluateJavascript. The page is loaded from assets at construction, and the config is injected
 * by initTheta once per view, by whichever of onPageFinished and setConfig runs second. loadPeers
 * asks the page for a byte range from peers; the answers come back through the listener set with
 * setBridgeListener. An SSL error lets the load proceed only when the server certificate checks
 * out against a CA bundled as a raw resource.
 */
package org.jalnevo.deliverysdk.bridge

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.json.JSONObject
import org.jalnevo.deliverysdk.R
import org.jalnevo.deliverysdk.models.ThetaConfig

internal class ThetaBridge(context: Context) : WebView(context) {

    /**
     * Returning true from onConsoleMessage marks page console output as handled, so it is not
     * written to the log. The video poster lookup falls back to null if the platform call throws.
     */
    private class ConsoleChromeClient : WebChromeClient() {
        override fun getDefaultVideoPoster(): Bitmap? {
            return try {
                super.getDefaultVideoPoster()
            } catch (e: Exception) {
                null
            }
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            return true
        }
    }

    /**
     * config, configLoaded and pageFinished together make injection independent of order:
     * whichever of onPageFinished and setConfig comes second performs it.
     */
    private val bridge = JavascriptBridge()
    private var config: ThetaConfig? = null
    private var configLoaded: Boolean = false
    private var pageFinished: Boolean = false

    /**
     * The interface is added before loadUrl so the page finds the Android object from its first
     * script.
     */
    init {
        addJavascriptInterface(bridge, "Android")
        configureSettings()
        loadUrl("file:///android_asset/theta-interface.html")
    }

    private fun injectConfig(config: ThetaConfig) {
        // config.toJson() is inserted directly as the argument of initTheta, and the script's
        // result is ignored.
        evaluateJavascript("initTheta(${config.toJson()});", null)
    }

    /**
     * Builds a trust manager whose only anchor is the certificate read from R.raw.ca_certificate,
     * stored under alias ca in an empty in-memory key store. It is rebuilt on each SSL error.
     */
    private fun getTrustManager(): X509TrustManager {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val inputStream = context.resources.openRawResource(R.raw.ca_certificate)
        val cacert = certificateFactory.generateCertificate(inputStream)
        inputStream.close()

        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)
        keyStore.setCertificateEntry("ca", cacert)

        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(keyStore)
        return factory.trustManagers[0] as X509TrustManager
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(21)
    private fun configureSettings() {
        settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            displayZoomControls = false
        }

        webChromeClient = ConsoleChromeClient()

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                config?.run {
                    if (!configLoaded) {
                        injectConfig(this)
                        configLoaded = true
                    }
                }
                // This flag is global on ThetaDelivery, not per view. setConfig reads the per-view
                // pageFinished flag instead.
                pageFinished = true
                org.jalnevo.deliverysdk.ThetaDelivery.pageLoaded = true
            }

            // Accepts an otherwise valid server certificate for the requested host only if it chains to the bundled CA
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any primary error other than an untrusted issuer, or an untrusted issuer
                // combined with a host mismatch or bad dates, cancels at once.
                if (error.primaryError != SslError.SSL_UNTRUSTED ||
                    error.hasError(SslError.SSL_IDMISMATCH) ||
                    error.hasError(SslError.SSL_EXPIRED) ||
                    error.hasError(SslError.SSL_NOTYETVALID)
                ) {
                    handler.cancel()
                    return
                }
                try {
                    // The WebView supplies an SslCertificate, so its bytes are taken from the
                    // saved-state bundle and parsed again as an X509Certificate. Only this single
                    // certificate is passed as the chain, and any failure in parsing, validity or
                    // trust cancels the load.
                    val bundle = SslCertificate.saveState(error.certificate)
                    val bytes = bundle.getByteArray("x509-certificate")
                    val certificate =
                        CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(bytes))
                    val chain = certificate as X509Certificate
                    chain.checkValidity()
                    getTrustManager().checkServerTrusted(arrayOf(chain), "ECDH_RSA")
                    handler.proceed()
                } catch (e: Exception) {
                    handler.cancel()
                }
            }
        }

        // Third-party cookies are allowed for this view. Web contents debugging is switched on
        // only when the host app is debuggable, and that setting applies to every WebView in the
        // process.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    }

    fun loadPeers(uri: String, from: Long, to: Long) {
        // The uri is escaped by JSONObject.quote, while from and to are sent as quoted strings.
        // For uri seg.ts with from 0 and to 1023, the script is loadFromPeers("seg.ts", "0",
        // "1023");.
        val callback = "loadFromPeers(${JSONObject.quote(uri)}, \"${from}\", \"${to}\");"

        // Posted so that evaluateJavascript runs on the view's thread even when loadPeers is
        // called from another thread.
        post {
            evaluateJavascript(callback, null)
        }
    }

    fun setBridgeListener(listener: BridgeListener) {
        bridge.setListener(listener)
    }

    /**
     * A config passed after injection is stored but not sent to the page, because configLoaded
     * stays true.
     */
    fun setConfig(config: ThetaConfig) {
        this.config = config
        if (pageFinished && !configLoaded) {
            injectConfig(config)
            configLoaded = true
        }
    }

}
