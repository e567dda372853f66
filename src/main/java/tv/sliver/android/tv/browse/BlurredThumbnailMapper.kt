package tv.sliver.android.tv.browse

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import io.reactivex.functions.Function
import jp.wasabeef.glide.transformations.BlurTransformation
import tv.sliver.android.models.game.Channel
import tv.sliver.android.utils.ImageHelpers

/**
 * Loads the thumbnail of the constructor's item, not of the apply argument; get() blocks until the
 * blurred bitmap is ready.
 */
internal class BlurredThumbnailMapper(
    private val fragment: TvBrowseFragment,
    private val item: Any
) : Function<Channel, Bitmap> {

    override fun apply(it: Channel): Bitmap =
        Glide.with(fragment.requireContext()).asBitmap()
            .apply(
                ImageHelpers.createRequestOptions(
                    transformation = BlurTransformation()
                )
            )
            .load((item as Channel).liveStream?.thumbnailUrl)
            .submit().get()
}
