/*
 * Builds JSON request bodies for user, auth, event and notification calls, and turns Retrofit
 * responses into model objects. Each builder fills an org.json JSONObject and sends its text as an
 * OkHttp UTF-8 JSON body. The response parsers are private function values, exposed through getter
 * properties and reused by the RxJava 1 Func1 fields near the end, so both call styles share the
 * same parsing. The startup and inbox parsers read the "body" key themselves and convert
 * NullPointer, JSON and IO failures into IllegalArgumentException. The others go through
 * ParsingHelper, and every parser maps JSON to models with its shared Gson. Since
 * ResponseBody.string() consumes the stream, a response can be handed to only one parser.
 */
package tv.sliver.android.parser

import android.os.Parcelable
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import rx.functions.Func1
import tv.sliver.android.models.CheckStartup
import tv.sliver.android.models.Erc721Item
import tv.sliver.android.models.InboxMessage
import tv.sliver.android.models.Notification
import tv.sliver.android.models.RawUser
import tv.sliver.android.models.SuggestedUser
import tv.sliver.android.models.User
import tv.sliver.android.models.UtmParams
import tv.sliver.android.models.Video
import tv.sliver.android.models.game.Prize

object UserParser {

    /**
     * Only the first three characters of a subject_id are matched against this set. Of the six,
     * cpr, prz, usr and vid have a branch in the inbox parsers; rfl and inv pass the check but
     * match no branch, so such a message keeps no prize, user or video.
     */
    private val validPrefixes: HashSet<String> = hashSetOf("usr", "vid", "prz", "cpr", "rfl", "inv")

    /**
     * These getters return private function values declared further down. A getter is evaluated on
     * each access, after the object is initialized, so it can refer to values declared below it.
     */
    val parseCheckStartup: (Response<ResponseBody>) -> CheckStartup get() = checkStartupParser

    val parseInbox: (Response<ResponseBody>) -> ArrayList<InboxMessage> get() = inboxParser

    val parseInboxMessage: (Response<ResponseBody>) -> InboxMessage get() = inboxMessageParser

    val parseOAuth2Response: (Response<ResponseBody>) -> Parcelable get() = oauth2ResponseParser

    /**
     * Backed by successParser, which leaves the whole decision to ParsingHelper.parseBooleanBody.
     */
    val parseBoolean: (Response<ResponseBody>) -> Boolean get() = successParser

    /**
     * Backed by hasBodyParser: true whenever Retrofit produced a non-null body, whatever its
     * content; Retrofit gives a null body for non-2xx responses, so in practice this follows the
     * status.
     */
    val parseSuccess: (Response<ResponseBody>) -> Boolean get() = hasBodyParser

    /**
     * Both presigned-url parsers return the presigned URL as second; the first is the file id here
     * and resource_url in the Bis variant.
     */
    val parsePresignedUrl: (Response<ResponseBody>) -> Pair<String, String> get() = presignedUrlParser

    val parsePresignedUrlBis: (Response<ResponseBody>) -> Pair<String, String> get() = presignedUrlBisParser

    val parseErc721UnclaimedItems: (Response<ResponseBody>) ->  ArrayList<Erc721Item> get() = unclaimedItemsParser

    val parseErc721ClaimedBadges: (Response<ResponseBody>) ->  ArrayList<Erc721Item> get() = claimedBadgesParser

    val parseErc721Badges: (Response<ResponseBody>) ->  ArrayList<Erc721Item> get() = badgesParser

    fun buildChangePasswordRequest(oldPassword: String, newPassword: String): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("password", oldPassword)
        jsonObject.put("new_password", newPassword)

        val jsonObjectString = jsonObject.toString()
        // Every builder ends this way: the JSON text sent as an OkHttp body with this media type;
        // jsonBody near the end does the same for the compact builders.
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildSnsAuthRequest(authType: String, snsId: String, token: String): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("sns_id", snsId)
        jsonObject.put("auth_type", authType)
        jsonObject.put("oauth2_token", token)

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildConversionEventRequest(type:String, guestId: String, ctaType: String, params: UtmParams?): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("cta_type", ctaType)

        // The inner object is serialized before it is put, so details.info is a string, not a
        // nested object. Example: with ctaType "banner", info is the text {"cta_type":"banner"}.
        val info = jsonObject.toString()

        val details = JSONObject()
        details.put("type", type)
        details.put("guest_id", guestId)

        // The UTM fields are copied only when params is present; without it details carries just
        // type, guest_id and info.
        if (params != null) {
            details.put("utm_source", params.utmSource)
            details.put("utm_campaign", params.utmCampaign)
            details.put("utm_medium", params.utmMedium)
            details.put("utm_content", params.utmContent)
        }

        details.put("info", info)

        val jsonObject2 = JSONObject()
        // JSONObject.NULL keeps user_id in the output as an explicit null, whereas putting a
        // Kotlin null would leave the key out.
        jsonObject2.put("user_id", JSONObject.NULL)
        jsonObject2.put("type", "conversion_event")
        jsonObject2.put("platform", "android")
        jsonObject2.put("details", details)

        val jsonObjectString = jsonObject2.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildPasswordAuthRequest(authType: String, password: String?): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("auth_type", authType)
        // auth_type is always sent; password is added only when given, so a password-less auth
        // type produces a one-field body.
        if (password != null) {
            jsonObject.put("password", password)
        }

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildEmailRequest(email: String): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("email", email)

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    @Throws(JSONException::class)
    fun buildGuestSignupRequest(guestId: String, userId: String): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("guest_id", guestId)

        // Despite its name, this object is the top level of the body; the guest id travels one
        // level down, as
        // {"type":"guest_signup","platform":"android","user_id":…,"details":{"guest_id":…}}.
        val details = JSONObject()
        details.put("type","guest_signup")
        details.put("platform", "android")
        details.put("user_id", userId)
        details.put("details", jsonObject)

        val jsonObjectString = details.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildIdsRequest(idsArray: JSONArray): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("ids", idsArray)

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildFileIdRequest(fileId: String): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("id", fileId)

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildSnsAuthWithEmailRequest(authType: String, snsId: String, token: String, email: String?): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("sns_id", snsId)
        jsonObject.put("auth_type", authType)
        jsonObject.put("oauth2_token", token)
        if (email != null) {
            jsonObject.put("email", email)
        }

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildTokenRequest(pushToken: String?): RequestBody {
        val jsonObject = JSONObject()
        // With org.json on Android, putting a null value removes the key, so a null push token
        // yields the body {} rather than a null token field.
        jsonObject.put("token", pushToken)

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildSignupRequest(username: String, email: String, password: String, captchaToken: String?, params: UtmParams?): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("auth_type", "sliver")
        jsonObject.put("username", username)
        jsonObject.put("email", email)
        jsonObject.put("password", password)
        // The captcha token is optional and added only when present.
        if (captchaToken != null) {
            jsonObject.put("captcha_token", captchaToken)
        }
        // When params is null each of these puts receives null and, as in buildTokenRequest, the
        // utm keys are left out of the body.
        jsonObject.put("utm_source", params?.utmSource)
        jsonObject.put("utm_campaign", params?.utmCampaign)
        jsonObject.put("utm_medium", params?.utmMedium)
        jsonObject.put("utm_content", params?.utmContent)

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildRawUserSignupRequest(rawUser: RawUser, params: UtmParams?): RequestBody {
        val jsonObject = JSONObject()
        // Maps the RawUser's auth fields to the names the SNS builders use: authId becomes sns_id
        // and authToken becomes oauth2_token.
        jsonObject.put("auth_type", rawUser.authType)
        jsonObject.put("username", rawUser.username)
        jsonObject.put("email", rawUser.email)
        jsonObject.put("sns_id", rawUser.authId)
        jsonObject.put("oauth2_token", rawUser.authToken)
        jsonObject.put("utm_source", params?.utmSource)
        jsonObject.put("utm_campaign", params?.utmCampaign)
        jsonObject.put("utm_medium", params?.utmMedium)
        jsonObject.put("utm_content", params?.utmContent)

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildLoginRequest(emailOrUsername: String, password: String): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("email_or_username", emailOrUsername)
        jsonObject.put("password", password)

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun buildUserUpdateRequest(user: User): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put("email", user.email)
        jsonObject.put("country", user.country)
        // steam_trade_url is sent only when it has text, so null and "" both leave the key out.
        if(!user.steamTradeUrl.isNullOrEmpty()) jsonObject.put("steam_trade_url", user.steamTradeUrl)

        val jsonObjectString = jsonObject.toString()
        return jsonObjectString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * Reads the body text, takes its "body" object and lets Gson map it to CheckStartup.
     * NullPointer, JSON and IO failures all surface as a bare IllegalArgumentException, so callers
     * see one exception type and no cause.
     */
    private val checkStartupParser = fun(response: Response<ResponseBody>): CheckStartup {
        try {
            val jsonObject = JSONObject(response.body()?.string())
            val bodyObject = jsonObject.optJSONObject("body")
            return ParsingHelper.gson.fromJson(bodyObject.toString(), CheckStartup::class.java)

        } catch (e: NullPointerException) {
            throw IllegalArgumentException()
        } catch (e: JSONException) {
            throw IllegalArgumentException()
        } catch (e: IOException) {
            throw IllegalArgumentException()
        }
    }

    private val inboxParser = fun(response: Response<ResponseBody>): ArrayList<InboxMessage> {
        try {
            val inbox = ArrayList<InboxMessage>()
            // The !! turns a missing body into a NullPointerException, which the catch below wraps
            // in IllegalArgumentException.
            val responseBody = JSONObject(response.body()!!.string())
            val bodyArray = responseBody.getJSONArray("body")
            var message: InboxMessage
            var subjectType: String
            // Messages older than this timestamp (in ms) are ignored
            val timeLimit: Long = 1605038300000
            (0 until bodyArray.length()).forEach {
                // Each element is decoded twice: by Gson into the model here, and below as raw
                // JSON for subject_id and subject.
                message = ParsingHelper.gson.fromJson(bodyArray.get(it).toString(), InboxMessage::class.java)
                // Ignore live messages, messages without a source
                // and messages sent before the timeLimit
                if (message.type != InboxMessage.TYPE.LIVE.label &&
                        message.timestamp >= timeLimit &&
                        (message.source != null)) {
                    // A subject_id shorter than three characters, including the "" optString
                    // returns for a missing key, makes substring throw; the catch turns that into
                    // "" so the message is kept without a subject. Example: "vid123" gives "vid",
                    // "ab" gives "".
                    subjectType = try {
                        bodyArray.getJSONObject(it).optString("subject_id").substring(0, 3)
                    } catch (m: IndexOutOfBoundsException) {
                        ""
                    }
                    if (validPrefixes.contains(subjectType)) {
                        // The subject is nullable here; its text is then "null", which Gson maps
                        // to a null model, so a message with a valid prefix but no subject object
                        // ends with that field null.
                        val subjectData: JSONObject? = bodyArray.getJSONObject(it).optJSONObject("subject")
                        when (subjectType.substring(0, 3)) {
                            "cpr" -> message.prize = ParsingHelper.gson.fromJson(subjectData.toString(), Prize::class.java)
                            "prz" -> message.prize = ParsingHelper.gson.fromJson(subjectData.toString(), Prize::class.java)
                            "usr" -> message.user = ParsingHelper.gson.fromJson(subjectData.toString(), User::class.java)
                            "vid" -> message.video = ParsingHelper.gson.fromJson(subjectData.toString(), Video::class.java)
                        }
                    }
                    // Only messages that passed the filter are added, in the server's order; a
                    // body with no qualifying entries yields an empty list.
                    inbox.add(message)
                }
            }
            return inbox

        } catch (e: NullPointerException) {
            // Unlike the other hand-written parsers, these rethrow with the original exception as
            // cause.
            throw IllegalArgumentException(e)
        } catch (e: JSONException) {
            throw IllegalArgumentException(e)
        } catch (e: IOException) {
            throw IllegalArgumentException(e)
        }
    }

    /**
     * Single-message counterpart of inboxParser, without its filters: no type, timestamp or source
     * check is applied.
     */
    private val inboxMessageParser = fun(response: Response<ResponseBody>): InboxMessage {
        try {
            var inboxMessage: InboxMessage
            val jsonObject = JSONObject(response.body()!!.string())
            val messageObject = jsonObject.getJSONObject("body")
            inboxMessage = ParsingHelper.gson.fromJson(messageObject.toString(), InboxMessage::class.java)
            val subjectType = messageObject.optString("subject_id")
            // take(3) tolerates short ids, so unlike inboxParser the prefix needs no exception
            // handling.
            if (subjectType != null && validPrefixes.contains(subjectType.take(3))) {
                // getJSONObject throws when subject is absent, so a valid prefix without a subject
                // object makes the whole parse fail with IllegalArgumentException instead of
                // returning the message.
                val subjectData = messageObject.getJSONObject("subject")
                when (subjectType.substring(0, 3)) {
                    "cpr", "prz" -> inboxMessage.prize = ParsingHelper.gson.fromJson(subjectData.toString(), Prize::class.java)
                    "usr" -> inboxMessage.user = ParsingHelper.gson.fromJson(subjectData.toString(), User::class.java)
                    "vid" -> inboxMessage.video = ParsingHelper.gson.fromJson(subjectData.toString(), Video::class.java)
                }
            }
            return inboxMessage
        } catch (e: NullPointerException) {
            throw IllegalArgumentException()
        } catch (e: JSONException) {
            throw IllegalArgumentException()
        } catch (e: IOException) {
            throw IllegalArgumentException()
        }
    }

    private val oauth2ResponseParser = fun(response: Response<ResponseBody>): Parcelable {
        val jsonObject = ParsingHelper.parseObjectBody(response)
        // The in_use key decides the type: a body with it is read as a SuggestedUser, any other as
        // a User; both are Parcelable, as the return type requires.
        return if (jsonObject.has("in_use")) {
            ParsingHelper.gson.fromJson(jsonObject.toString(), SuggestedUser::class.java)
        } else {
            ParsingHelper.gson.fromJson(jsonObject.toString(), User::class.java)
        }
    }

    private val successParser = fun(response: Response<ResponseBody>): Boolean {
        return ParsingHelper.parseBooleanBody(response)
    }

    private val hasBodyParser = fun(response: Response<ResponseBody>): Boolean {
        return response.body() != null
    }

    private val presignedUrlParser = fun(response: Response<ResponseBody>): Pair<String, String> {
        val jsonBody = ParsingHelper.parseObjectBody(response)

        val presignedUrl = jsonBody.optString("presigned_url")
        val fileId = jsonBody.optString("id")
        // optString yields "" for a missing key, so an incomplete body gives empty strings rather
        // than an error.
        return Pair(fileId, presignedUrl)
    }

    private val presignedUrlBisParser = fun(response: Response<ResponseBody>): Pair<String, String> {
        val jsonBody = ParsingHelper.parseObjectBody(response)

        val presignedUrl = jsonBody.optString("presigned_url")
        val fileId = jsonBody.optString("id")
        val resourceUrl = jsonBody.optString("resource_url")
        // The first element is resource_url here, not the id as in presignedUrlParser.
        return Pair(resourceUrl, presignedUrl)
    }

    private val badgesParser = fun(response: Response<ResponseBody>): ArrayList<Erc721Item> {
        val items = ArrayList<Erc721Item>()

        // Here the body itself is the array of items, unlike the unclaimed and claimed parsers,
        // which read arrays inside an object.
        val jsonArray = ParsingHelper.parseArrayBody(response)

        items.addAll(parseErc721Items(jsonArray))

        return items
    }

    private val unclaimedItemsParser = fun(response: Response<ResponseBody>): ArrayList<Erc721Item> {
        val jsonBody = ParsingHelper.parseObjectBody(response)

        val items = ArrayList<Erc721Item>()

        val claimable = jsonBody.optJSONObject("unclaimed")

        // Badges are added before emotes, so the list keeps that grouping; a missing array is
        // skipped by the safe call.
        claimable.optJSONArray("badge")?.let {
            items.addAll(parseErc721Items(it))
        }

        claimable.optJSONArray("emote")?.let {
            items.addAll(parseErc721Items(it))
        }

        return items
    }

    private val claimedBadgesParser = fun(response: Response<ResponseBody>): ArrayList<Erc721Item> {
        val jsonBody = ParsingHelper.parseObjectBody(response)

        val items = ArrayList<Erc721Item>()

        val claimable = jsonBody.optJSONObject("claimed")

        // Only the badge array under claimed is read; any other arrays there are not.
        claimable.optJSONArray("badge")?.let {
            items.addAll(parseErc721Items(it))
        }

        return items
    }

    /**
     * Flattens each nested item into an Erc721Item: name and the large image URL come from
     * template.metadata, kind from template and username from creator.
     */
    fun parseErc721Items(jsonArray: JSONArray): ArrayList<Erc721Item> {
        val items = ArrayList<Erc721Item>()

        for (l in 0 until jsonArray.length()) {
            val item = jsonArray.optJSONObject(l)
            // optString returns "" for an absent leaf, so only the intermediate objects template,
            // metadata, image_urls and creator must be present.
            val id = item.optString("id")
            val name = item.optJSONObject("template").optJSONObject("metadata").optString("name")
            val imageUrl = item.optJSONObject("template").optJSONObject("metadata").optJSONObject("image_urls").optString("large")
            val username = item.optJSONObject("creator").optString("username")
            val kind = item.optJSONObject("template").optString("kind")
            items.add(Erc721Item(id, name, imageUrl, username, kind))
        }

        return items
    }

    // The older screens' RxJava 1 parsers and request bodies, on the same "body" envelope.

    @JvmField
    val successResponseParser = Func1<Response<ResponseBody>, Boolean> { successParser(it) }

    /**
     * relationStatusParser, subscriptionParser and mTakenResponseParser are the same instance as
     * successResponseParser, so all three decide through ParsingHelper.parseBooleanBody; they must
     * stay below it because object properties are initialized top to bottom.
     */
    @JvmField
    val relationStatusParser = successResponseParser

    @JvmField
    val subscriptionParser = successResponseParser

    @JvmField
    val mTakenResponseParser = successResponseParser

    /** A reset mail was sent when the server took the request. */
    @JvmField
    val mResetResponseParser = Func1<Response<ResponseBody>, Boolean> { hasBodyParser(it) && it.isSuccessful }

    /**
     * The result is a SuggestedUser or a User depending on the in_use key; the Any type leaves
     * that distinction to the caller.
     */
    @JvmField
    val mOAuthResponseParser = Func1<Response<ResponseBody>, Any> { oauth2ResponseParser(it) }

    /** The user in the body, or null when the server refused the request (e.g. wrong credentials). */
    @JvmField
    val mObjectResponseParser = Func1<Response<ResponseBody>, User?> { response ->
        if (response.isSuccessful) ParsingHelper.gson.fromJson(ParsingHelper.parseObjectBody(response).toString(), User::class.java) else null
    }

    /**
     * Unlike mObjectResponseParser this does not check the status; it parses whatever
     * ParsingHelper.parseObjectBody returns.
     */
    @JvmField
    val userParser = Func1<Response<ResponseBody>, User> { response ->
        ParsingHelper.gson.fromJson(ParsingHelper.parseObjectBody(response).toString(), User::class.java)
    }

    /**
     * The same Func1 instance as userParser.
     */
    @JvmField
    val userParserUser = userParser

    @JvmField
    val mExistingResponseParser = Func1<Response<ResponseBody>, SuggestedUser> { response ->
        ParsingHelper.gson.fromJson(ParsingHelper.parseObjectBody(response).toString(), SuggestedUser::class.java)
    }

    /**
     * Each array element goes through parseList with User as target, so the list holds Users typed
     * as Any.
     */
    @JvmField
    val usersListParser = Func1<Response<ResponseBody>, ArrayList<Any>> { response ->
        parseList(ParsingHelper.parseArrayBody(response), User::class.java)
    }

    /**
     * Elements are Notification objects typed as Any; serializeNotifications casts each back, so a
     * list from here can be passed to it directly, while any other element type would raise
     * ClassCastException.
     */
    @JvmField
    val notificationListParser = Func1<Response<ResponseBody>, ArrayList<Any>> { response ->
        parseList(ParsingHelper.parseArrayBody(response), Notification::class.java)
    }

    /** Each notification kind (upload_video, reply_comment, like_comment) and whether it is on. */
    @JvmField
    val notifsPrefsParser = Func1<Response<ResponseBody>, HashMap<String, Boolean>> { response ->
        val body = ParsingHelper.parseObjectBody(response)
        val prefs = HashMap<String, Boolean>()
        // Every key in the body becomes an entry; optBoolean gives false for a value it can't read
        // as a boolean, so such a setting reads as off.
        body.keys().forEach { prefs[it] = body.optBoolean(it) }
        prefs
    }

    /**
     * Gson maps each element's text to the given class; results keep the array's order, and an
     * empty array gives an empty list.
     */
    private fun parseList(array: JSONArray, type: Class<*>): ArrayList<Any> {
        val items = ArrayList<Any>()
        for (i in 0 until array.length()) {
            items.add(ParsingHelper.gson.fromJson(array.optJSONObject(i).toString(), type))
        }
        return items
    }

    @JvmStatic
    fun parseAuthToSend(emailOrUsername: String, password: String): RequestBody = buildLoginRequest(emailOrUsername, password)

    @JvmStatic
    fun parseEmailToSend(email: String): RequestBody = buildEmailRequest(email)

    /**
     * Passes null captcha and params, so the body has only auth_type, username, email and
     * password.
     */
    @JvmStatic
    fun parseSignUpToSend(username: String, email: String, password: String): RequestBody =
        buildSignupRequest(username, email, password, null, null)

    /** A sign-up from the OAuth path: the names stand in for a password. */
    @JvmStatic
    fun parseNamedSignUpToSend(username: String, email: String, firstName: String?, lastName: String?): RequestBody =
        jsonBody(JSONObject().put("username", username).put("email", email).put("first_name", firstName).put("last_name", lastName))

    /**
     * Like parseNamedSignUpToSend above, this chains puts on one JSONObject; a null first or last
     * name leaves that key out of the body.
     */
    @JvmStatic
    fun parseOAuthToSend(firstName: String?, lastName: String?, email: String): RequestBody =
        jsonBody(JSONObject().put("first_name", firstName).put("last_name", lastName).put("email", email))

    /** The user's editable fields, with the favourite games when set. */
    @JvmStatic
    fun parseUserToSend(user: User): RequestBody {
        val jsonObject = JSONObject().put("email", user.email).put("country", user.country)
        // favorite_games is added only when the games are set; unlike buildUserUpdateRequest, no
        // steam_trade_url is sent.
        user.favoriteGames?.let { jsonObject.put("favorite_games", JSONArray(it)) }
        return jsonBody(jsonObject)
    }

    @JvmStatic
    fun toChangePasswordBody(oldPassword: String, newPassword: String): RequestBody = buildChangePasswordRequest(oldPassword, newPassword)

    /**
     * A null userId gives the body {}, since putting null drops the key.
     */
    @JvmStatic
    fun toLogoutBody(userId: String?): RequestBody = jsonBody(JSONObject().put("user_id", userId))

    /**
     * Uses the same three key names listed for notifsPrefsParser, each set from one flag.
     */
    @JvmStatic
    fun buildNotifsPrefs(onUploadVideo: Boolean, onCommentReply: Boolean, onCommentLike: Boolean): RequestBody =
        jsonBody(JSONObject().put("upload_video", onUploadVideo).put("reply_comment", onCommentReply).put("like_comment", onCommentLike))

    /** The ids of the given notifications, to mark them read. */
    @JvmStatic
    fun serializeNotifications(notifications: List<Any>): RequestBody =
        buildIdsRequest(JSONArray(notifications.map { (it as Notification).id }))

    /**
     * Shared by the compact builders: the same UTF-8 JSON media type and conversion that the
     * build* methods write out inline.
     */
    private fun jsonBody(jsonObject: JSONObject): RequestBody =
        jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}
