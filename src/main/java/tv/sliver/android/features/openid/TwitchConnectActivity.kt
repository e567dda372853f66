/*
 * Runs a Twitch OAuth login in a WebView and returns, as the activity result, the first URL on the
 * site host that the browser reaches. launch starts it for a result with the Twitch request code.
 * onCreate installs the page-start watcher before loading the authorize URL, so the redirect is
 * caught however quickly it comes.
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
import java.util.Locale
import tv.sliver.android.R
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity

class TwitchConnectActivity : AppCompatActivity() {

    private fun setupToolbar() {
        val t = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(t)

        val supportActionBar = supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar.setDisplayShowHomeEnabled(true)
        supportActionBar.setDisplayShowTitleEnabled(false)

        findViewById<TextView>(R.id.toolbarTitle).setText(R.string.connect_twitch_twitch)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        setupToolbar()

        // The shared activity_webview layout names its WebView steamWebview, so both connect
        // screens use that id.
        val settings = findViewById<WebView>(R.id.steamWebview).settings
        settings.javaScriptEnabled = true

        findViewById<WebView>(R.id.steamWebview).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                val uri = Uri.parse(url)
                val authority = uri.authority

                // Any page on the host matches, not only twitch-auth-finished.html, and the host
                // is compared with the authority, which includes any port.
                if (authority == "www.videoplatform.example".lowercase(Locale.getDefault())) {
                    findViewById<WebView>(R.id.steamWebview).stopLoading()
                    val result = Intent()
                    // The caller must read the extra with this same literal key; the full redirect
                    // URL string is passed back unchanged.
                    result.putExtra("argument_twitch_url", uri.toString())
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            }
        }

        // response_type token+id_token asks for both tokens directly in the redirect, and the
        // claims JSON asks for the email, its verification flag and the profile picture.
        @Suppress("SpellCheckingInspection")
        val url =
            "https://id.twitch.tv/oauth2/authorize?client_id=YOUR_TWITCH_CLIENT_ID&redirect_uri=https://www.videoplatform.example/twitch-auth-finished.html&response_type=token+id_token&scope=openid+user:read:email&claims={\"id_token\":{\"email\":null,\"email_verified\":null},\"userinfo\":{\"picture\":null}}"
        findViewById<WebView>(R.id.steamWebview).loadUrl(url)
    }

    companion object {

        /**
         * Result comes back to the caller's onActivityResult under TWITCH_REQUEST_CODE.
         */
        fun launch(context: Activity) {
            val intent = Intent(context, TwitchConnectActivity::class.java)
            context.startActivityForResult(intent, ConnectAuthActivity.TWITCH_REQUEST_CODE)
        }
    }
}
