package tv.sliver.android.features.following.feed.views

import android.content.Intent
import android.net.Uri
import android.view.View

import tv.sliver.android.models.InboxMessage

internal class ImageOpenClickListener(private val message: InboxMessage, private val feedView: FeedMessageView) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(Uri.parse(message.imageUrl), "image/*")
        }
        feedView.context.startActivity(intent)
    }
}
