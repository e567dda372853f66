/*
 * Turns incoming links into in-app navigation. extractDestination reduces a link to a web
 * destination. handleDeepLink matches the link's path segments against known screens on
 * MainActivity, then starts the matching activity or navigation target and returns. Any link left
 * unmatched, including a known first segment with the wrong shape, opens in WebViewActivity.
 */
package tv.sliver.android.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import android.widget.Toast
import tv.sliver.android.R
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.main.MainActivity
import tv.sliver.android.features.profile.ProfileFragmentArgs
import tv.sliver.android.features.settings.verifyaccount.VerifyAccountActivity
import tv.sliver.android.features.videodetails.VideoDetailsActivity
import tv.sliver.android.ui.components.WebViewActivity

object RedirectHelper {
    /**
     * An https link is its own destination. A thetatv link with authority external yields its
     * destination query parameter parsed as a Uri, or null if that parameter is absent. Anything
     * else gives null.
     */
    fun extractDestination(uri: Uri): Uri? {
        return when (uri.scheme) {
            "https" -> uri
            "thetatv" -> when (uri.authority) {
                "external" -> uri.getQueryParameter("destination")?.let(Uri::parse)
                else -> null
            }
            else -> null
        }
    }

    private fun openInWebView(activity: Activity, uri: Uri) {
        try {
            WebViewActivity.start(activity, uri.toString())
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_LONG).show()
        }
    }

    fun handleDeepLink(data: Uri, activity: MainActivity, isChannel: Boolean) {
        val path = data.pathSegments
        // Channel links take the first path segment as the channel alias, so they need at least
        // one segment.
        if (isChannel) {
            ChannelDetailsActivity.startByAlias(activity, path[0])
            return
        }
        when (path.getOrNull(0)) {
            "video" -> if (path.size == 2) {
                VideoDetailsActivity.start(activity, path[1])
                return
            }

            "account" -> if (path.size == 2 && path[1] == "inventory") {
                activity.navigateTo(R.id.profileFragment, ProfileFragmentArgs(1).toBundle())
                return
            }

            "verify" -> {
                // Always handled, even without user_id or token; a missing query parameter is
                // passed as null.
                VerifyAccountActivity.start(activity, data.getQueryParameter("user_id"), data.getQueryParameter("token"))
                return
            }

            "following" -> {
                activity.navigateTo(R.id.following)
                return
            }
            "discover" -> if (path.size == 2) {
                when (path.getOrNull(1)) {
                    "videos" -> {
                        activity.navigateTo(R.id.sliverVideos)
                        return
                    }
                    "streams" -> {
                        activity.navigateTo(R.id.sliverStreams)
                        return
                    }
                }
            }
        }
        // No in-app destination matched the link
        openInWebView(activity, data)
    }
}
