/*
 * Loads a notification's thumbnail URL through Glide as a circle-cropped Bitmap and blocks until
 * it arrives. That is why show runs it through Observable.fromCallable on the io scheduler. After
 * the bitmap is obtained, the Glide target is cleared.
 */
package tv.sliver.android.push

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.FutureTarget
import java.util.concurrent.Callable
import tv.sliver.android.models.notifications.PushNotification
import tv.sliver.android.utils.ImageHelpers

internal class ThumbnailBitmapLoader(
    private val context: Context,
    private val pushNotification: PushNotification
) : Callable<Bitmap> {

    override fun call(): Bitmap {

        val futureBitmap: FutureTarget<Bitmap> = Glide.with(context)
            .asBitmap()
            .load(pushNotification.thumbnailUrl)
            .apply(
                ImageHelpers.createRequestOptions(transformation = CircleCrop())
            )
            .submit()

        // get blocks until the load finishes. If the load fails, get throws, and call ends with
        // that exception.
        val bitmap = futureBitmap.get()

        Glide.with(context).clear(futureBitmap)

        return bitmap
    }
}
