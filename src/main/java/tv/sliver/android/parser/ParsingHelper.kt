/*
 * Provides one snake_case Gson shared by the parsers, and unwraps API responses whose payload sits
 * under a "body" key. The Gson lives in a singleton reached through the companion's gson getter.
 * The three parse*Body helpers each read the raw response text, parse it as a JSON object and
 * return the body value as a boolean, array or object.
 */
package tv.sliver.android.parser

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class ParsingHelper private constructor() {

    private val gson: Gson by lazy {
        GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
    }

    companion object {

        private var instance: ParsingHelper? = null

        /**
         * Creates the singleton on first access. The Gson itself is built lazily the first time
         * the instance's field is read.
         */
        val gson: Gson
            get() {
                if (instance == null) {
                    synchronized(ParsingHelper::class.java) {
                        instance = ParsingHelper()
                    }
                }
                return instance!!.gson
            }

        /**
         * For example, {"body": true} gives true, while {} gives false.
         */
        fun parseBooleanBody(responseBody: Response<ResponseBody>): Boolean {
            try {
                // string() consumes the response body, so each response can go through only one of
                // these helpers. A NullPointerException, JSONException or IOException is rethrown
                // as an IllegalArgumentException without the original cause.
                val jsonObject = JSONObject(responseBody.body()?.string())
                return jsonObject.optBoolean("body")
            } catch (e: NullPointerException) {
                throw IllegalArgumentException()
            } catch (e: JSONException) {
                throw IllegalArgumentException()
            } catch (e: IOException) {
                throw IllegalArgumentException()
            }

        }

        fun parseArrayBody(responseBody: Response<ResponseBody>): JSONArray {
            try {
                val jsonObject = JSONObject(responseBody.body()?.string())
                return jsonObject.optJSONArray("body")
            } catch (e: NullPointerException) {
                throw IllegalArgumentException()
            } catch (e: JSONException) {
                throw IllegalArgumentException()
            } catch (e: IOException) {
                throw IllegalArgumentException()
            }

        }

        fun parseObjectBody(responseBody: Response<ResponseBody>): JSONObject {
            try {
                val jsonObject = JSONObject(responseBody.body()?.string())
                return jsonObject.optJSONObject("body")
            } catch (e: NullPointerException) {
                throw IllegalArgumentException()
            } catch (e: JSONException) {
                throw IllegalArgumentException()
            } catch (e: IOException) {
                throw IllegalArgumentException()
            }

        }
    }
}
