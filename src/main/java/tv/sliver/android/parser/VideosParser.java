/*
 * Builds the video edit request body and supplies RxJava Func1 mappers that turn Retrofit
 * responses into Video models, counts and mixed lists for a recycler. Every video goes through
 * parseVideo. It maps the JSON with Gson, rebuilds the playable resolutions from the "video_urls"
 * object and sorts them, appends an "Auto Select" entry pointing at the master URL, and stamps the
 * live flag the caller passes. The list mappers return ArrayList<Object> so Game entries,
 * LiveCategory headers and RecyclerItemMoreButton items can sit between videos in display order. A
 * failed read or org.json parse prints a stack trace and yields null.
 */
package tv.sliver.android.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.functions.Func1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import tv.sliver.android.models.Game;
import tv.sliver.android.models.LiveCategory;
import tv.sliver.android.models.Video;
import tv.sliver.android.models.VideoResolution;
import tv.sliver.android.ui.recyclermodels.RecyclerItemMoreButton;

public final class VideosParser {

    private VideosParser() {
    }

    /**
     * A video's edited title and description, as CommentsParser builds its bodies (null if the JSON
     * cannot be built).
     */
    public static RequestBody createVideoBody(String title, String description) {
        RequestBody requestBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("description", description);
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }

    /**
     * Maps the single video under "body" as a recorded video (live flag false).
     */
    public static final Func1<Response<ResponseBody>, Video> videoParser = new Func1<Response<ResponseBody>, Video>() {
        @Override
        public Video call(Response<ResponseBody> response) {
            try {
                JSONObject bodyObject = new JSONObject(response.body().string());
                JSONObject videoObject = bodyObject.optJSONObject("body");
                return parseVideo(videoObject, false);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    /**
     * Identical to videoParser, except that the result is flagged as live.
     */
    public static final Func1<Response<ResponseBody>, Video> liveVideoParser = new Func1<Response<ResponseBody>, Video>() {
        @Override
        public Video call(Response<ResponseBody> response) {
            try {
                JSONObject bodyObject = new JSONObject(response.body().string());
                JSONObject videoObject = bodyObject.optJSONObject("body");
                return parseVideo(videoObject, true);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    /**
     * Flattens games and their featured videos into one list. For example, G1 with featured [V1,
     * V2] and G2 with none gives [G1, V1, V2, More(G1), G2]; a game without featured videos gets
     * no more button.
     */
    public static final Func1<Response<ResponseBody>, ArrayList<Object>> gameListParser = new Func1<Response<ResponseBody>, ArrayList<Object>>() {
        @Override
        public ArrayList<Object> call(Response<ResponseBody> response) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            ArrayList<Object> gamesList = new ArrayList<>();
            try {
                // A null body returns null, while a missing or empty "body" array returns an empty
                // list, so callers can tell the two apart.
                if (response.body() != null) {
                    JSONObject bodyObject = new JSONObject(response.body().string());
                    JSONArray gamesArray = bodyObject.optJSONArray("body");

                    if (gamesArray != null && gamesArray.length() > 0) {
                        for (int i = 0; i < gamesArray.length(); i++) {
                            JSONObject gameObject = gamesArray.optJSONObject(i);
                            Game game = gson.fromJson(gameObject.toString(), Game.class);
                            gamesList.add(game);
                            JSONArray videosArray = gameObject.optJSONArray("featured_videos");
                            if (videosArray != null && videosArray.length() > 0) {
                                for (int j = 0; j < videosArray.length(); j++) {
                                    gamesList.add(parseVideo(videosArray.optJSONObject(j), false));
                                }
                                if (gamesList.size() > 0) {
                                    // Placed after the game's last featured video and built with
                                    // that Game, which ties the button to its section.
                                    gamesList.add(new RecyclerItemMoreButton(game));
                                }
                            }
                        }
                    }
                } else {
                    return null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return gamesList;
        }
    };

    /**
     * Maps a plain list of recorded videos in JSON order; every entry is a Video with live flag
     * false.
     */
    public static final Func1<Response<ResponseBody>, ArrayList<Object>> videoListParser = new Func1<Response<ResponseBody>, ArrayList<Object>>() {
        @Override
        public ArrayList<Object> call(Response<ResponseBody> response) {
            ArrayList<Object> videos = new ArrayList<>();
            try {
                if (response.body() != null) {
                    JSONObject bodyObject = new JSONObject(response.body().string());
                    JSONArray videosArray = bodyObject.optJSONArray("body");

                    if (videosArray != null && videosArray.length() > 0) {
                        for (int i = 0; i < videosArray.length(); i++) {
                            videos.add(parseVideo(videosArray.optJSONObject(i), false));
                        }
                    }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return videos;
        }
    };

    /**
     * Same as videoListParser, but every Video is flagged as live.
     */
    public static final Func1<Response<ResponseBody>, ArrayList<Object>> liveVideoListParser = new Func1<Response<ResponseBody>, ArrayList<Object>>() {
        @Override
        public ArrayList<Object> call(Response<ResponseBody> response) {
            ArrayList<Object> videos = new ArrayList<>();
            try {
                if (response.body() != null) {
                    JSONObject bodyObject = new JSONObject(response.body().string());
                    JSONArray videosArray = bodyObject.optJSONArray("body");

                    if (videosArray != null && videosArray.length() > 0) {
                        for (int i = 0; i < videosArray.length(); i++) {
                            videos.add(parseVideo(videosArray.optJSONObject(i), true));
                        }
                    }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return videos;
        }
    };

    /**
     * Reads a bare number stored directly under "body".
     */
    public static final Func1<Response<ResponseBody>, Integer> videoCountParser = new Func1<Response<ResponseBody>, Integer>() {
        @Override
        public Integer call(Response<ResponseBody> response) {
            try {
                if (response.body() != null) {
                    JSONObject bodyObject = new JSONObject(response.body().string());
                    // optInt yields 0 when "body" is missing or not numeric, so 0 can mean either
                    // an empty count or an unexpected shape. Only a missing response body or a
                    // read or parse failure gives null.
                    return bodyObject.optInt("body");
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

    /**
     * Builds the live screen as up to three sections, in this order: live videos with no header,
     * then a LiveCategory(0) header and the scheduled videos, then a LiveCategory(2) header and
     * the previous videos. A header is added only when its array has at least one entry, and a
     * missing "body" object yields an empty list.
     */
    public static final Func1<Response<ResponseBody>, ArrayList<Object>> liveCategoriesParser = new Func1<Response<ResponseBody>, ArrayList<Object>>() {
        @Override
        public ArrayList<Object> call(Response<ResponseBody> response) {
            ArrayList<Object> liveObjects = new ArrayList<>();
            try {
                if (response.body() != null) {
                    JSONObject bodyObject = new JSONObject(response.body().string());

                    JSONObject streamObject = bodyObject.optJSONObject("body");

                    if (streamObject != null) {
                        JSONArray currentMatchesArray = streamObject.optJSONArray("live");
                        if (currentMatchesArray != null && currentMatchesArray.length() > 0) {
                            for (int i = 0; i < currentMatchesArray.length(); i++) {
                                liveObjects.add(parseVideo(currentMatchesArray.optJSONObject(i), true));
                            }
                        }

                        JSONArray upcomingMatchesArray = streamObject.optJSONArray("scheduled");
                        if (upcomingMatchesArray != null && upcomingMatchesArray.length() > 0) {
                            liveObjects.add(new LiveCategory(0));
                            for (int i = 0; i < upcomingMatchesArray.length(); i++) {
                                // Scheduled entries are flagged live, the same as current ones;
                                // only previous entries are parsed as not live.
                                liveObjects.add(parseVideo(upcomingMatchesArray.optJSONObject(i), true));
                            }
                        }

                        JSONArray previousMatchesArray = streamObject.optJSONArray("previous");
                        if (previousMatchesArray != null && previousMatchesArray.length() > 0) {
                            boolean viewMore = false;
                            liveObjects.add(new LiveCategory(2));
                            // At most six previous videos are listed, then a "more" button follows
                            for (int i = 0; i < previousMatchesArray.length(); i++) {
                                liveObjects.add(parseVideo(previousMatchesArray.optJSONObject(i), false));
                                // The break fires on the sixth item, so exactly six previous
                                // entries also get the more button. Five entries give five videos
                                // and no button, and eight give six videos plus the button.
                                if (i == 5) {
                                    viewMore = true;
                                    break;
                                }
                            }
                            if (viewMore) {
                                // This button is built with the same argument as the previous
                                // section's header, not with a Game.
                                liveObjects.add(new RecyclerItemMoreButton(2));
                            }
                        }
                    }
                } else {
                    return null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return liveObjects;
        }
    };

    /**
     * Shared by every mapper here; maps one video object and returns it with resolutions and live
     * flag filled in. The object must be non-null, since it is serialized before anything else.
     */
    static Video parseVideo(JSONObject videoObject, boolean isLive) {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        Video video = gson.fromJson(videoObject.toString(), Video.class);
        ArrayList<VideoResolution> videoResolutions = new ArrayList<>();
        // Each key of "video_urls" names a resolution, and its value is that resolution's stream
        // URL.
        JSONObject videoUrlsObject = videoObject.optJSONObject("video_urls");
        if (videoUrlsObject != null) {
            Iterator<String> iter = videoUrlsObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = videoUrlsObject.optString(key);
                if (value != null) {
                    VideoResolution videoResolution = new VideoResolution();
                    videoResolution.setName(key);
                    videoResolution.setUrl(value);
                    // Keeps only digits and dots to get a numeric value: "720p" gives 720 and
                    // "1080p" gives 1080. A key with no digits at all, such as "source", gets the
                    // fixed value 10000.
                    String resName = key.replaceAll("[^\\d.]", "");
                    if (resName.isEmpty()) {
                        videoResolution.setValue(10000);
                    } else {
                        videoResolution.setValue(Integer.valueOf(resName));
                    }
                    videoResolutions.add(videoResolution);
                }
            }

            if (videoResolutions.size() > 0) {
                // Ordering comes from VideoResolution's own comparison. The list replaces whatever
                // Gson set only when at least one URL was found.
                Collections.sort(videoResolutions);
                video.setVideoResolutions(videoResolutions);
            }
        }
        VideoResolution autoSelectRes = new VideoResolution();
        autoSelectRes.setName("Auto Select");
        autoSelectRes.setUrl(video.getMasterVideoUrl());
        // With no usable "video_urls" and no list set by Gson, an empty list is created so the
        // auto entry always has a home.
        if (video.getVideoResolutions() == null) {
            video.setVideoResolutions(new ArrayList<>());
        }
        // Appended after sorting, so "Auto Select" is always the last entry and takes no part in
        // the numeric order; its value is left unset.
        video.getVideoResolutions().add(autoSelectRes);
        // The caller's flag overwrites whatever the JSON mapping left, so the same JSON can be
        // shown as live or recorded.
        video.setLive(isLive);
        return video;
    }
}
