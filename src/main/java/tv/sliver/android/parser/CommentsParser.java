/*
 * Turns comment actions into JSON request bodies, and turns server responses into Comment models
 * through RxJava Func1 mappers for a Retrofit chain. Each mapper reads the whole response, takes
 * its "body" field and maps JSON objects to Comment with Gson under lower-case-with-underscores
 * naming, so a key like "video_id" fills a field named videoId. The list mapper flattens comments
 * and their replies, and parseUser builds each author from flat keys. An org.json or read failure
 * prints a stack trace and yields null.
 */
package tv.sliver.android.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import rx.functions.Func1;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import tv.sliver.android.models.Comment;
import tv.sliver.android.models.User;

public final class CommentsParser {

    private CommentsParser() {
    }

    /**
     * Builds the request body for a new comment on a video. JSONObject.put drops a key whose value
     * is null, so a null argument just leaves that key out; null is returned only if the JSON
     * cannot be built.
     */
    public static RequestBody createCommentBody(String text, String videoId, String userId) {
        RequestBody requestBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("text", text);
            jsonObject.put("video_id", videoId);
            jsonObject.put("user_id", userId);
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }

    /**
     * Same shape as createCommentBody, but tied to a parent comment through "comment_id" instead
     * of a video.
     */
    public static RequestBody createReplyBody(String text, String commentId, String userId) {
        RequestBody requestBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("text", text);
            jsonObject.put("comment_id", commentId);
            jsonObject.put("user_id", userId);
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }

    /**
     * Output order is each comment followed at once by its replies. For example, body [A with
     * replies [R1, R2], B] gives [A, R1, R2, B], with R1 and R2 marked as replies and carrying A's
     * id as parent.
     */
    public static final Func1<Response<ResponseBody>, ArrayList<Comment>> commentsParser = new Func1<Response<ResponseBody>, ArrayList<Comment>>() {
        @Override
        public ArrayList<Comment> call(Response<ResponseBody> response) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            ArrayList<Comment> comments = new ArrayList<>();
            try {
                // string() consumes and closes the OkHttp body, so a response can be read only
                // once.
                JSONObject bodyObject = new JSONObject(response.body().string());
                JSONArray videoCommentsArray = bodyObject.optJSONArray("body");
                for (int i = 0; i < videoCommentsArray.length(); i++) {
                    JSONObject commentObject = videoCommentsArray.optJSONObject(i);
                    Comment comment = gson.fromJson(commentObject.toString(), Comment.class);
                    comment.setUser(parseUser(commentObject));
                    comments.add(comment);
                    JSONArray repliesObject = commentObject.optJSONArray("replies");
                    if (repliesObject != null && repliesObject.length() > 0) {
                        // The count comes from comment.getReplies(), but each reply is rebuilt
                        // from the raw "replies" array at the same index, so parseUser can read
                        // its flat author keys.
                        for (int j = 0; j < comment.getReplies().size(); j++) {
                            Comment reply = gson.fromJson(repliesObject.optJSONObject(j).toString(), Comment.class);
                            reply.setReply(true);
                            reply.setParentCommentId(comment.getId());
                            reply.setUser(parseUser(repliesObject.optJSONObject(j)));
                            comments.add(reply);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On this path callers get null, not an empty or partial list.
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return comments;
        }
    };

    /**
     * Maps one comment object under "body"; unlike the list mapper, it sets neither the author nor
     * the reply flag.
     */
    public static final Func1<Response<ResponseBody>, Comment> commentParser = new Func1<Response<ResponseBody>, Comment>() {
        @Override
        public Comment call(Response<ResponseBody> response) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            try {
                JSONObject bodyObject = new JSONObject(response.body().string());
                JSONObject commentObject = bodyObject.optJSONObject("body");
                return gson.fromJson(commentObject.toString(), Comment.class);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    /**
     * Maps a reply list: each entry is only marked as a reply, with author and parent id left as
     * Gson mapped them.
     */
    public static final Func1<Response<ResponseBody>, ArrayList<Comment>> repliesParser = new Func1<Response<ResponseBody>, ArrayList<Comment>>() {
        @Override
        public ArrayList<Comment> call(Response<ResponseBody> response) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            ArrayList<Comment> comments = new ArrayList<>();
            try {
                JSONObject bodyObject = new JSONObject(response.body().string());
                JSONArray videoCommentsArray = bodyObject.optJSONArray("body");
                for (int i = 0; i < videoCommentsArray.length(); i++) {
                    JSONObject commentObject = videoCommentsArray.optJSONObject(i);
                    Comment comment = gson.fromJson(commentObject.toString(), Comment.class);
                    comment.setReply(true);
                    comments.add(comment);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return comments;
        }
    };

    /**
     * optString gives an empty string for a missing key, so a comment with no author fields still
     * gets a User, with empty id, name and avatar.
     */
    private static User parseUser(JSONObject comment) {
        User user = new User();
        user.setId(comment.optString("user_id"));
        user.setUsername(comment.optString("username"));
        user.setAvatarUrl(comment.optString("avatar_url"));
        return user;
    }
}
