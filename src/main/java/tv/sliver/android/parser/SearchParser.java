/*
 * Maps raw Retrofit responses from search into lists through two RxJava 1 functions that share
 * readBody. readBody reads the whole body once and pulls out the "body" array, and each function
 * converts that array's elements in order. A read or JSON error is printed and turned into null.
 * So null means the response itself was unusable, while an empty list means it held no entries.
 */
package tv.sliver.android.parser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Response;
import rx.functions.Func1;

public final class SearchParser {

    private SearchParser() {
    }

    /**
     * The tag names of the "body" array (each a string, or an object with a "name"); null when the
     * response has no body or can't be read.
     */
    public static final Func1<Response<ResponseBody>, ArrayList<String>> tagsParser = new Func1<Response<ResponseBody>, ArrayList<String>>() {
        @Override
        public ArrayList<String> call(Response<ResponseBody> response) {
            ArrayList<String> tags = new ArrayList<>();
            try {
                JSONArray tagsArray = readBody(response);
                if (tagsArray == null) {
                    return null;
                }
                for (int i = 0; i < tagsArray.length(); i++) {
                    JSONObject tagObject = tagsArray.optJSONObject(i);
                    // An object gives its name, or an empty string when it has none; any other
                    // element gives its text. So ["fps", {"name":"moba"}, 42] yields fps, moba and
                    // 42.
                    tags.add(tagObject != null ? tagObject.optString("name") : tagsArray.optString(i));
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                return null;
            }
            return tags;
        }
    };

    /**
     * The videos found, in the server's order; null when the response has no body or can't be read.
     */
    public static final Func1<Response<ResponseBody>, ArrayList<Object>> resultsParser = new Func1<Response<ResponseBody>, ArrayList<Object>>() {
        @Override
        public ArrayList<Object> call(Response<ResponseBody> response) {
            ArrayList<Object> results = new ArrayList<>();
            try {
                JSONArray resultsArray = readBody(response);
                if (resultsArray == null) {
                    return null;
                }
                for (int i = 0; i < resultsArray.length(); i++) {
                    // Each element is passed to VideosParser.parseVideo with false, and whatever
                    // it returns is kept in the array's order.
                    results.add(VideosParser.parseVideo(resultsArray.optJSONObject(i), false));
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                return null;
            }
            return results;
        }
    };

    /** The "body" array (empty when absent), or null when the response has no body. */
    private static JSONArray readBody(Response<ResponseBody> response) throws JSONException, IOException {
        if (response.body() == null) {
            return null;
        }
        JSONArray body = new JSONObject(response.body().string()).optJSONArray("body");
        // Because a missing key yields an empty array, both parsers return an empty list for {},
        // while a response with no body still gives null.
        return body != null ? body : new JSONArray();
    }
}
