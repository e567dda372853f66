/*
 * Row view that shows a channel's description and up to three social link icons. setModel takes a
 * RecyclerItemAboutChannel, compares its settings with the cached copy, and rebinds the views only
 * when they differ. Each icon is shown and given a click handler only when its field is non-null.
 * A tap goes through openUrl to an external viewer.
 */
package tv.sliver.android.features.channeldetails.channelinfos.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import tv.sliver.android.R
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemAboutChannel
import tv.sliver.android.models.ChannelSettings

class AboutChannelView(context: Context) : ConstraintLayout(context) {
    /**
     * Last settings bound; setModel compares by equality against this, so an unchanged item skips
     * all view work.
     */
    private var channelSettings : ChannelSettings? = null

    init {
        inflate(context, 2131558534, this)
        // RecyclerView params let the row be attached straight to a list at full width, with its
        // height wrapping its content.
        val layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0,0,0,0)
        this.layoutParams = layoutParams

        // The mask has to be set before any text is assigned, because links are detected when the
        // text is set; addresses, web links, phone numbers and email addresses become clickable.
        findViewById<TextView>(R.id.T0).autoLinkMask = Linkify.MAP_ADDRESSES or
                Linkify.WEB_URLS or
                Linkify.PHONE_NUMBERS or
                Linkify.EMAIL_ADDRESSES
    }

    /**
     * Opens url with a view intent; when no app can handle it, the exception is caught and a long
     * toast with a string resource is shown instead.
     */
    private fun openUrl(url: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast
                    .makeText(context, 2131951946, Toast.LENGTH_LONG)
                    .show()
        }
    }

    fun setModel(model: RecyclerItemAboutChannel) {
        // When the item's settings are null and differ from the cache, null is stored, but the
        // views keep what they showed before.
        if (model.channelSettings != channelSettings) {
            // From here on, model names the settings, not the list item.
            val model = model.channelSettings
            this.channelSettings = model
            model?.let {
                // A null or empty description falls back to a placeholder string resource.
                if (!model.channelDesc.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.T0).text = model.channelDesc
                } else {
                    findViewById<TextView>(R.id.T0).text = context.getString(2131952028)
                }

                // Rows are reused, so the else branch hides the icon and removes the old listener;
                // without that, a tap could open the previous channel's link. The same pattern
                // repeats for the other two icons.
                if (model.youtube != null) {
                    findViewById<ImageView>(R.id.R7).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.R7).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The stored value is used as the last path segment of the channel
                            // URL.
                            openUrl("https://www.youtube.com/channel/${model.youtube}")
                        }
                    })
                }
                else {
                    findViewById<ImageView>(R.id.R7).visibility = View.GONE
                    findViewById<ImageView>(R.id.R7).setOnClickListener(null)
                }

                if (model.discord != null) {
                    findViewById<ImageView>(R.id.W0).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.W0).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Unlike the other two, this value is opened as it stands, so it is
                            // treated as a complete URL.
                            openUrl(model.discord)
                        }
                    })
                }
                else {
                    findViewById<ImageView>(R.id.W0).visibility = View.GONE
                    findViewById<ImageView>(R.id.W0).setOnClickListener(null)
                }

                if (model.twitter != null) {
                    findViewById<ImageView>(R.id.e7).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.e7).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The stored handle becomes the path of the profile URL.
                            openUrl("https://www.twitter.com/${model.twitter}")
                        }
                    })
                }
                else {
                    findViewById<ImageView>(R.id.e7).visibility = View.GONE
                    findViewById<ImageView>(R.id.e7).setOnClickListener(null)
                }
            }
        }
    }
}
