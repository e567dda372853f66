/*
 * Holds the mapper that reads a startup check from a Retrofit response, taking the object under
 * "body" and mapping it to CheckStartup with Gson under lower-case-with-underscores naming.
 */
package tv.sliver.android.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.ResponseBody;

import rx.functions.Func1;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import tv.sliver.android.models.CheckStartup;

public final class MiscParser {

    private MiscParser() {
    }

    public static final Func1<Response<ResponseBody>, CheckStartup> checkStartupParser = new Func1<Response<ResponseBody>, CheckStartup>() {
        @Override
        public CheckStartup call(Response<ResponseBody> response) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            try {
                // A response with no body falls through to the final null, the same result as a
                // read or parse failure.
                if (response.body() != null) {
                    JSONObject bodyObject = new JSONObject(response.body().string());
                    JSONObject resultObject = bodyObject.optJSONObject("body");
                    // optJSONObject returns null when "body" is absent or not an object, and that
                    // becomes a null result before Gson is called.
                    return resultObject == null ? null : gson.fromJson(resultObject.toString(), CheckStartup.class);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    };
}
