/*
 * Shows a web page in a full-screen WebView. start packs the URL into the intent under
 * ARGUMENT_URL and launches with a scene transition; onCreate requires that extra, enables
 * JavaScript and DOM storage, loads the page and hides the progress bar once loading reaches 100.
 * The close button finishes with the reverse transition.
 */
package tv.sliver.android.ui.components

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import tv.sliver.android.R

class WebViewActivity : AppCompatActivity() {

    private var pageLoaded = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        findViewById<ImageView>(R.id.closeButton).setOnClickListener { finishAfterTransition() }

        // Launching without the URL extra is treated as a programming error and crashes here.
        if (!intent.hasExtra(ARGUMENT_URL)) {
            throw IllegalArgumentException("Web view activity needs a URL")
        }

        val url = intent.getStringExtra(ARGUMENT_URL)

        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Links keep loading inside this WebView instead of leaving the app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return false
            }
        }

        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // pageLoaded makes the bar hide only once; later loads that reach 100 again do
                // nothing.
                if (newProgress == 100 && !pageLoaded) {
                    pageLoaded = true
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }
        }

        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        url?.let {
            findViewById<WebView>(R.id.webView).loadUrl(url)
        }
    }

    companion object {

        /**
         * Key shared by start and onCreate.
         */
        val ARGUMENT_URL = "argument_url"

        fun start(context: Context?, webviewUrl: String) {
            val arguments = Bundle()
            arguments.putString(ARGUMENT_URL, webviewUrl)

            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtras(arguments)

            // The context must be an Activity for the scene transition, or the cast throws; a null
            // context starts nothing.
            context?.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(context as Activity?).toBundle()
            )
        }
    }
}
