/*
 * Shows the Steam OpenID login page in a WebView and, as soon as the browser is sent to the site
 * host, hands that URL back to the caller as the activity result. launch starts the screen for a
 * result with the Steam request code. onCreate sets up the toolbar, installs a WebViewClient that
 * watches every page start, and only then loads the login URL so no navigation is missed.
 * parseCredentials turns a returned URL string into SteamCredentials, or null when it holds no
 * claimed id.
 */
package tv.sliver.android.features.openid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale
import tv.sliver.android.R
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity
import tv.sliver.android.models.SteamCredentials

class SteamConnectActivity : AppCompatActivity() {

    /**
     * The `!!` throws if the theme supplies no action bar after setSupportActionBar; the built-in
     * title is hidden so the custom toolbarTitle view shows the text.
     */
    private fun setupToolbar() {
        val t = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(t)

        val supportActionBar = supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar.setDisplayShowHomeEnabled(true)
        supportActionBar.setDisplayShowTitleEnabled(false)

        findViewById<TextView>(R.id.toolbarTitle).setText(R.string.connect_auth_steam)
    }

    /**
     * Finishing without setResult leaves the result at RESULT_CANCELED, so the caller can tell a
     * user abort from a completed login.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        setupToolbar()

        val settings = findViewById<WebView>(R.id.steamWebview).settings
        settings.javaScriptEnabled = true

        findViewById<WebView>(R.id.steamWebview).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                val uri = Uri.parse(url)
                val authority = uri.authority

                if (authority == siteHost.lowercase(Locale.getDefault())) {
                    // Loading stops because everything the caller needs is already in the redirect
                    // URL; the result is set before finish so it reaches onActivityResult.
                    findViewById<WebView>(R.id.steamWebview).stopLoading()
                    val result = Intent()
                    result.putExtra(ARGUMENT_STEAM_URL, uri.toString())
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            }
        }

        @Suppress("HttpUrlsUsage", "SpellCheckingInspection")
        val url =
            "https://steamcommunity.com/openid/login?openid.claimed_id=http://specs.openid.net/auth/2.0/identifier_select&openid.identity=http://specs.openid.net/auth/2.0/identifier_select&openid.mode=checkid_setup&openid.ns=http://specs.openid.net/auth/2.0&openid.realm=https://$siteHost&openid.return_to=https://$siteHost/signin/"
        findViewById<WebView>(R.id.steamWebview).loadUrl(url)
    }

    companion object {

        var ARGUMENT_STEAM_URL = "argument_steam_url"
        private val siteHost = "www.videoplatform.example"

        fun parseCredentials(steamUrl: String): SteamCredentials? {
            try {
                val decoded = URLDecoder.decode(steamUrl, "UTF-8")

                val url = decoded.replace("https://" + siteHost + "/signin/?", "")

                for (s in decoded.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                    if (s.contains("openid.claimed_id")) {
                        val split =
                            s.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val id = split[split.size - 1]
                        return SteamCredentials(id, url)
                    }
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * The result arrives in the caller's onActivityResult under STEAM_REQUEST_CODE, with the
         * URL under ARGUMENT_STEAM_URL.
         */
        fun launch(context: Activity) {
            val intent = Intent(context, SteamConnectActivity::class.java)
            context.startActivityForResult(intent, ConnectAuthActivity.STEAM_REQUEST_CODE)
        }
    }
}
