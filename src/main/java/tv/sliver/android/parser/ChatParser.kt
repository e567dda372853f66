/*
 * Turns incoming chat events into typed models and builds the older chat room's outgoing message.
 * parseChatMessage reads the "type" field and deserializes the whole event into a ChatRootObject
 * holding the matching data class. For plain chat messages it also downloads emote bitmaps through
 * a cache shared by every call. Quizzes, raffles and raids come back as null when their status or
 * age rules them out. createPayload writes a chat_message object, and parse reads only that shape
 * back.
 */
package tv.sliver.android.parser

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Future
import org.json.JSONException
import org.json.JSONObject
import tv.sliver.android.models.ChatRoomMessage
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.models.User
import tv.sliver.android.models.chat.ChatDeleteMessage
import tv.sliver.android.models.chat.ChatDonationGift
import tv.sliver.android.models.chat.ChatGiftItem
import tv.sliver.android.models.chat.ChatMessage
import tv.sliver.android.models.chat.ChatQuiz
import tv.sliver.android.models.chat.ChatRaffle
import tv.sliver.android.models.chat.ChatRaffleWinner
import tv.sliver.android.models.chat.ChatRaidChannel
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.models.chat.ChatSubscribe
import tv.sliver.android.models.game.Quiz

object ChatParser {
    // Emote bitmaps already downloaded, keyed by emote code
    private val emoteBitmaps = HashMap<String, Bitmap>()

    /**
     * Returns null for unknown types, for filtered events and on JSON errors. It may block,
     * because each uncached emote is downloaded synchronously, so it should not run where waiting
     * is unacceptable.
     */
    fun parseChatMessage(node: JsonElement, timestamp: Long?, context: Context): ChatRootObject<Any>? {
        try {
            // Re-parsed with org.json only to read the type. JSONObject throws JSONException when
            // the node is not an object, which ends in the null return.
            val jsonObj = JSONObject(node.toString())
            // Snake_case naming maps keys such as large_image_url onto camelCase fields like
            // largeImageUrl.
            val gson = GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()


            // A missing type matches no branch and returns null.
            when (jsonObj.optString("type")) {
                "chat_message", "hello_message", "system_chat_message" -> {
                    // The TypeToken keeps the generic argument, so Gson builds a ChatMessage
                    // rather than a map.
                    val collectionType = object : TypeToken<ChatRootObject<ChatMessage>>() {}.type
                    val chatMessageObject: ChatRootObject<Any> = gson.fromJson(node.toString(), collectionType)
                    // This per-message map holds only emotes whose bitmap is cached. Failed
                    // downloads are left out and retried by the next message that uses them.
                    val mlinks = HashMap<String, Bitmap>()
                    (chatMessageObject.data as ChatMessage).emotes?.let { emotes ->
                        emotes.forEach { emote ->
                            if (!emoteBitmaps.containsKey(emote.code)) {
                                var future: Future<Bitmap>? = null
                                try {
                                    // submit() starts an asynchronous load, and get() below blocks
                                    // this thread until the bitmap arrives or the load fails.
                                    future = Glide.with(context)
                                            .asBitmap()
                                            .load("${emote.largeImageUrl}?w=50")
                                            .submit()
                                    val bitmap = future.get()
                                    emoteBitmaps[emote.code] = bitmap
                                } catch (e: Exception) {
                                    // A failed download is only logged, so a missing emote never
                                    // drops the message.
                                    FirebaseCrashlytics.getInstance().log("ChatParser bitmaps" + e.message)
                                } finally {
                                    // Cancels the request if get threw before the load completed.
                                    future?.cancel(true)
                                }
                            }

                            // Checked again because the download above may have failed.
                            if(emoteBitmaps.containsKey(emote.code)) {
                                mlinks[emote.code] = emoteBitmaps[emote.code]!!
                            }
                        }

                        (chatMessageObject.data as ChatMessage).emotesMap = mlinks
                    }

                    // Returned even without emotes; in that case emotesMap keeps the model's
                    // default.
                    return chatMessageObject
                }
                "follow" -> {
                    // Follow events reuse ChatMessage but skip emote loading.
                    val collectionType = object : TypeToken<ChatRootObject<ChatMessage>>() {}.type
                    return gson.fromJson(node.toString(), collectionType)
                }
                "chat_message.delete" -> {
                    val collectionType = object : TypeToken<ChatRootObject<ChatDeleteMessage>>() {}.type
                    return gson.fromJson(node.toString(), collectionType)
                }
                "donation" -> {
                    val collectionType = object : TypeToken<ChatRootObject<TFuelTransaction>>() {}.type
                    return gson.fromJson(node.toString(), collectionType)
                }
                "donation_gift" -> {
                    val collectionType = object : TypeToken<ChatRootObject<ChatDonationGift>>() {}.type
                    return gson.fromJson(node.toString(), collectionType)
                }
                "subscribe" -> {
                    val collectionType = object : TypeToken<ChatRootObject<ChatSubscribe>>() {}.type
                    return gson.fromJson(node.toString(), collectionType)
                }
                "quiz" -> {
                    val collectionType = object : TypeToken<ChatRootObject<ChatQuiz>>() {}.type
                    val quiz: ChatRootObject<Any> = gson.fromJson(node.toString(), collectionType)
                    val quizType = (quiz.data as ChatQuiz).quiz.type
                    val quizStatus = (quiz.data as ChatQuiz).quiz.status
                    // Normal quizzes pass while open or closed, and surveys only while open. A
                    // closed survey or any other quiz type gives null.
                    return when {
                        quizType == Quiz.TYPE_NORMAL && (quizStatus == Quiz.STATUS_OPEN || quizStatus == Quiz.STATUS_CLOSED) -> {
                            quiz
                        }
                        quizType == Quiz.TYPE_SURVEY && quizStatus == Quiz.STATUS_OPEN -> {
                            quiz
                        }
                        else -> {
                            null
                        }
                    }
                }
                "raffle" -> {
                    val collectionType = object : TypeToken<ChatRootObject<ChatRaffle>>() {}.type
                    val raffle: ChatRootObject<Any> = gson.fromJson(node.toString(), collectionType)

                    // Only open raffles pass, tested against the quiz open-status constant.
                    return if ((raffle.data as ChatRaffle).raffle.status == Quiz.STATUS_OPEN) {
                        raffle
                    } else {
                        null
                    }
                }
                "raffle_winner" -> {
                    val collectionType = object : TypeToken<ChatRootObject<ChatRaffleWinner>>() {}.type
                    return gson.fromJson(node.toString(), collectionType)
                }
                "gift_item" -> {
                    val collectionType = object : TypeToken<ChatRootObject<ChatGiftItem>>() {}.type
                    return gson.fromJson(node.toString(), collectionType)
                }
                "raid_channel" -> {
                    val collectionType = object : TypeToken<ChatRootObject<ChatRaidChannel>>() {}.type
                    val raidChannel: ChatRootObject<Any> = gson.fromJson(node.toString(), collectionType)
                    // This is wall-clock milliseconds, so the raid timestamp must also be in
                    // milliseconds.
                    val now = Calendar.getInstance().timeInMillis
                    // Example: with now at 1,000,000, a timestamp of 750,000 leaves a gap of
                    // 250,000, which is under 300,000, so the raid is kept. A timestamp of 600,000
                    // leaves 400,000, which gives null. A future timestamp gives a negative gap
                    // and is kept.
                    val raidTimestamp = (raidChannel.data as ChatRaidChannel).timestamp

                    // Ignore raids older than five minutes
                    return if (now - raidTimestamp < 5*60*1000 ) {
                        raidChannel
                    } else {
                        null
                    }
                }
                else -> {
                    return null
                }
            }

        } catch (e: JSONException) {
            // Only JSON errors are swallowed here; a ClassCastException still propagates to the
            // caller.
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return null
    }

    /** The older chat room's message as it publishes it: a chat_message from [user]. */
    @JvmStatic
    fun createPayload(text: String, user: User): JsonObject {
        val author = JsonObject()
        author.addProperty("id", user.id)
        author.addProperty("username", user.username)
        author.addProperty("avatar_url", user.avatarUrl)
        val data = JsonObject()
        data.addProperty("text", text)
        // A new random id is made on every call, so repeated sends of the same text stay distinct.
        data.addProperty("message_id", UUID.randomUUID().toString())
        data.add("user", author)
        val payload = JsonObject()
        // parse accepts exactly this type value, which keeps the pair in step.
        payload.addProperty("type", ChatRootObject.CHAT_MESSAGE)
        payload.add("data", data)
        return payload
    }

    /** A chat_message read back for the older chat room; null for every other event. */
    @JvmStatic
    fun parse(node: JsonElement): ChatRoomMessage? {
        // Arrays and primitives are not messages.
        val root = if (node.isJsonObject) node.asJsonObject else return null
        val type = root.get("type")
        // A missing type, a JSON-null type or any other event type gives null.
        if (type == null || type.isJsonNull || type.asString != ChatRootObject.CHAT_MESSAGE) return null
        val data = root.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
        val message = ChatRoomMessage()
        // Null when the text key is absent or JSON null.
        message.text = data.get("text")?.takeUnless { it.isJsonNull }?.asString
        // Uses the shared snake_case Gson, so avatar_url fills avatarUrl. A missing user key
        // yields a null user.
        message.user = ParsingHelper.gson.fromJson(data.get("user"), User::class.java)
        return message
    }
}
