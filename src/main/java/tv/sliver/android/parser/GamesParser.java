/*
 * Maps a raw Retrofit response to a list of Game inside an RxJava 1 chain. org.json reads the
 * whole text to reach the "body" array, and Gson then maps each element of that array onto a Game.
 */
package tv.sliver.android.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Response;
import rx.functions.Func1;
import tv.sliver.android.models.Game;

public final class GamesParser {

    private GamesParser() {
    }

    /**
     * The games of the "body" array, in order; null when the response has no body or can't be read.
     */
    public static final Func1<Response<ResponseBody>, ArrayList<Game>> gameParser = new Func1<Response<ResponseBody>, ArrayList<Game>>() {
        @Override
        public ArrayList<Game> call(Response<ResponseBody> response) {
            // Keys written with underscores fill camelCase fields, so first_name would fill
            // firstName. A new Gson is built on every call.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            ArrayList<Game> games = new ArrayList<>();
            try {
                if (response.body() == null) {
                    return null;
                }
                // A missing or non-array "body" leaves the list empty rather than null. string()
                // consumes the response body, so it is read only this once.
                JSONArray gamesArray = new JSONObject(response.body().string()).optJSONArray("body");
                if (gamesArray != null) {
                    for (int i = 0; i < gamesArray.length(); i++) {
                        games.add(gson.fromJson(gamesArray.optJSONObject(i).toString(), Game.class));
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                return null;
            }
            return games;
        }
    };

    public static final Func1<Response<ResponseBody>, ArrayList<Game>> mResponseParser = gameParser;
}
