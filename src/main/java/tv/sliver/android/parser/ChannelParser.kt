/*
 * Prepares channel and video models for display and builds JSON request bodies for channel
 * actions. Each of the three lambda properties changes its argument in place and returns that same
 * object, so it fits wherever a (T) -> T mapper is expected. The two stream lambdas copy the "2d"
 * entries of the raw url list into nativeUrls, put the first "master" one in front and mark it
 * selected, then empty the raw list. The leaderboard lambda maps the top three users of each
 * leaderboard to frame images and sets crest and overlay urls on those entries. Every send
 * function writes a JSONObject with a "type" field and returns it as a UTF-8 JSON RequestBody, and
 * none of them keep state.
 */
package tv.sliver.android.parser

import com.android.billingclient.api.Purchase
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import tv.sliver.android.models.NativeUrl
import tv.sliver.android.models.Video
import tv.sliver.android.models.game.Channel

object ChannelParser {

    /**
     * Example: videoUrls [2d/720, 3d/master, 2d/master, 2d/480] gives nativeUrls [2d/master
     * (selected), 2d/720, 2d/480] and an empty videoUrls.
     */
    val parseLivestreamFromChannel: (channel: Channel) -> Channel = {
        if (it.liveStream?.videoUrls != null) {
            val nativeUrls = arrayListOf<NativeUrl>()

            // Filtering keeps the source order, so the non-master entries stay in the order the
            // server sent them.
            for (url: NativeUrl in it.liveStream.videoUrls) {
                if (url.type == "2d") {
                    nativeUrls.add(url)
                }
            }

            // With no "2d" entry, nativeUrls is not assigned and keeps any earlier value, but the
            // raw list is still cleared below.
            if (nativeUrls.isNotEmpty()) {
                // Only the first "master" entry moves and is selected; any later master entries
                // stay where they are, and isSelected on the other entries is never reset.
                val masterURl = nativeUrls.firstOrNull { it.resolution == "master" }
                masterURl?.let {
                    // Removing before inserting at index 0 keeps the entry from appearing twice.
                    nativeUrls.remove(masterURl)
                    nativeUrls.add(0, masterURl)

                    masterURl.isSelected = true
                }

                it.liveStream.nativeUrls = nativeUrls
            }

            // Clearing runs even when nothing was copied, so a second call sees an empty list and
            // leaves the nativeUrls from the first call untouched.
            it.liveStream.videoUrls.clear()
        }

        it
    }

    /**
     * Applies the same filter, master-first ordering and clearing to a Video's own url lists, with
     * the same empty and repeat-call behaviour as parseLivestreamFromChannel.
     */
    val parseLivestreamFromVideo: (video: Video) -> Video = {
        if (it.videoUrls != null) {
            val nativeUrls = arrayListOf<NativeUrl>()

            for (url: NativeUrl in it.videoUrls) {
                if (url.type == "2d") {
                    nativeUrls.add(url)
                }
            }

            // If no "2d" url exists, the video's existing nativeUrls are kept unchanged.
            if (nativeUrls.isNotEmpty()) {
                val masterURl = nativeUrls.firstOrNull { it.resolution == "master" }
                masterURl?.let {
                    nativeUrls.remove(masterURl)
                    nativeUrls.add(0, masterURl)

                    masterURl.isSelected = true
                }

                it.nativeUrls = nativeUrls
            }

            // The raw list is emptied in every case where it was non-null.
            it.videoUrls.clear()
        }

        it
    }

    /**
     * Only the first three entries of each leaderboard are read or changed. getOrNull means
     * shorter lists are allowed, but each list itself is dereferenced directly and must be
     * non-null.
     */
    val parseTfuelStatsFromChannel: (channel: Channel) -> Channel = {
        if (it.leaderboardStats != null) {
            val leaderboardStats = it.leaderboardStats

            // Top three users of each leaderboard, by user id, mapped to their avatar frame
            val badges = hashMapOf<String?, String>()

            // Writes follow the order xp, gift subs, rolling-day, monthly, all-time. A user ranked
            // on several boards keeps the frame from the last one written, so an all-time donor's
            // gold frame beats every other frame.
            badges[leaderboardStats.monthlyChannelXp.getOrNull(0)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_xp_3.png?usm=80&con=10"
            // Rank index 0 gets the file numbered 3 and index 2 gets the file numbered 1. The same
            // pairing is used for every frame here and for avatarOverlayUrl below.
            badges[leaderboardStats.monthlyChannelXp.getOrNull(1)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_xp_2.png?usm=80&con=10"
            badges[leaderboardStats.monthlyChannelXp.getOrNull(2)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_xp_1.png?usm=80&con=10"

            badges[leaderboardStats.monthlyGiftSubs.getOrNull(0)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_sub_3.png?usm=80&con=10"
            badges[leaderboardStats.monthlyGiftSubs.getOrNull(1)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_sub_2.png?usm=80&con=10"
            badges[leaderboardStats.monthlyGiftSubs.getOrNull(2)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_sub_1.png?usm=80&con=10"

            badges[leaderboardStats.rollingDayDonations.getOrNull(0)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_bronze_3.png?usm=80&con=10"
            badges[leaderboardStats.rollingDayDonations.getOrNull(1)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_bronze_2.png?usm=80&con=10"
            badges[leaderboardStats.rollingDayDonations.getOrNull(2)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_bronze_1.png?usm=80&con=10"

            badges[leaderboardStats.monthlyDonations.getOrNull(0)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_silver_3.png?usm=80&con=10"
            badges[leaderboardStats.monthlyDonations.getOrNull(1)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_silver_2.png?usm=80&con=10"
            badges[leaderboardStats.monthlyDonations.getOrNull(2)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_silver_1.png?usm=80&con=10"

            badges[leaderboardStats.alltimeDonations.getOrNull(0)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_gold_3.png?usm=80&con=10"
            badges[leaderboardStats.alltimeDonations.getOrNull(1)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_gold_2.png?usm=80&con=10"
            badges[leaderboardStats.alltimeDonations.getOrNull(2)?.userId] = "https://sliver-assets.imgix.net/chat-badges/frames/frame_gold_1.png?usm=80&con=10"

            // The map is stored as it stands, including any null key, and replaces whatever
            // topDonators held before.
            it.topDonators = badges

            // Crest files are numbered to match rank: index 0 gets the _1 crest. Frames run the
            // other way.
            leaderboardStats.alltimeDonations.getOrNull(0)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/all-time_1@2x.png"
            leaderboardStats.alltimeDonations.getOrNull(1)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/all-time_2@2x.png"
            leaderboardStats.alltimeDonations.getOrNull(2)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/all-time_3@2x.png"

            // Each overlay equals the frame this same entry received in the badges map, so the
            // leaderboard view and the chat badges show the same frame.
            leaderboardStats.alltimeDonations.getOrNull(0)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_gold_3.png?usm=80&con=10"
            leaderboardStats.alltimeDonations.getOrNull(1)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_gold_2.png?usm=80&con=10"
            leaderboardStats.alltimeDonations.getOrNull(2)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_gold_1.png?usm=80&con=10"

            leaderboardStats.monthlyDonations.getOrNull(0)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/monthly_1@2x.png"
            leaderboardStats.monthlyDonations.getOrNull(1)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/monthly_2@2x.png"
            leaderboardStats.monthlyDonations.getOrNull(2)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/monthly_3@2x.png"

            leaderboardStats.monthlyDonations.getOrNull(0)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_silver_3.png?usm=80&con=10"
            leaderboardStats.monthlyDonations.getOrNull(1)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_silver_2.png?usm=80&con=10"
            leaderboardStats.monthlyDonations.getOrNull(2)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_silver_1.png?usm=80&con=10"

            leaderboardStats.rollingDayDonations.getOrNull(0)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/daily_1@2x.png"
            leaderboardStats.rollingDayDonations.getOrNull(1)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/daily_2@2x.png"
            leaderboardStats.rollingDayDonations.getOrNull(2)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/daily_3@2x.png"

            leaderboardStats.rollingDayDonations.getOrNull(0)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_bronze_3.png?usm=80&con=10"
            leaderboardStats.rollingDayDonations.getOrNull(1)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_bronze_2.png?usm=80&con=10"
            leaderboardStats.rollingDayDonations.getOrNull(2)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_bronze_1.png?usm=80&con=10"

            leaderboardStats.monthlyGiftSubs.getOrNull(0)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/sub_1@2x.png"
            leaderboardStats.monthlyGiftSubs.getOrNull(1)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/sub_2@2x.png"
            leaderboardStats.monthlyGiftSubs.getOrNull(2)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/sub_3@2x.png"

            leaderboardStats.monthlyGiftSubs.getOrNull(0)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_sub_3.png?usm=80&con=10"
            leaderboardStats.monthlyGiftSubs.getOrNull(1)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_sub_2.png?usm=80&con=10"
            leaderboardStats.monthlyGiftSubs.getOrNull(2)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_sub_1.png?usm=80&con=10"

            // Entries past index 2 keep whatever badgeUrl and avatarOverlayUrl they already had.
            leaderboardStats.monthlyChannelXp.getOrNull(0)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/top_xp_1@2x.png"
            leaderboardStats.monthlyChannelXp.getOrNull(1)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/top_xp_2@2x.png"
            leaderboardStats.monthlyChannelXp.getOrNull(2)?.badgeUrl = "https://sliver-assets.imgix.net/chat-badges/crests/top_xp_3@2x.png"

            leaderboardStats.monthlyChannelXp.getOrNull(0)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_xp_3.png?usm=80&con=10"
            leaderboardStats.monthlyChannelXp.getOrNull(1)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_xp_2.png?usm=80&con=10"
            leaderboardStats.monthlyChannelXp.getOrNull(2)?.avatarOverlayUrl = "https://sliver-assets.imgix.net/chat-badges/frames/frame_xp_1.png?usm=80&con=10"
        }

        it
    }

    /**
     * The "intl" flag is always sent as false, and the message text is sent exactly as given.
     */
    fun sendChatMessage(message: String): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("type", "chat_message")
        jsonObject.put("message", message)
        jsonObject.put("intl", false)

        // The media type string is a constant that parses, so toMediaTypeOrNull returns a value
        // here. Every send function below builds its body the same way.
        val body = jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )

        return body
    }

    /**
     * tfuel is written as a JSON number next to the free-text note and the target user id.
     */
    fun sendDonation(
        userId: String,
        tfuel: Int,
        note: String
    ): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("type", "donation")
        jsonObject.put("note", note)
        jsonObject.put("user_id", userId)
        jsonObject.put("tfuel", tfuel)

        val body = jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )

        return body
    }

    /**
     * Only the type and the user id are sent. No amount or note is included.
     */
    fun sendFollow(
        userId: String
    ): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("type", "channel_follow")
        jsonObject.put("user_id", userId)

        val body = jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )

        return body
    }

    /**
     * Unlike sendDonation, tfuel is the JSON string "max" rather than a number, so the server
     * receives a string in this field.
     */
    fun sendGiftSub(userId: String): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("type", "gift_sub")
        jsonObject.put("tfuel", "max")
        jsonObject.put("user_id", userId)

        val body = jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )

        return body
    }

    /**
     * The caller chooses the "type" value, so one builder can serve several kinds of purchase. The
     * token and product id both come from the billing Purchase.
     */
    fun sendPurchase(
        purchase: Purchase,
        type: String,
        userId: String? = null,
        note: String? = null
    ): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        jsonObject.put("token", purchase.purchaseToken)

        jsonObject.put("product_id", purchase.sku)

        // A null note or userId leaves its key out entirely instead of writing a JSON null.
        if (note != null) {
            jsonObject.put("note", note)
        }

        if (userId != null) {
            jsonObject.put("user_id", userId)
        }

        val body = jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )

        return body
    }

    /**
     * Takes no arguments: the body carries only the fixed type and tfuel_only set to true, and no
     * user id.
     */
    fun sendSubscribe(): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("type", "subscribe")
        jsonObject.put("tfuel_only", true)

        val body = jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )

        return body
    }
}
