/*
 * Sends analytics events and people-profile updates to Mixpanel through one lazily created shared
 * instance. The first getInstance call builds it, obtains the MixpanelAPI and registers a Platform
 * super property, which Mixpanel attaches to every later event from this install. Most track
 * methods fill a JSONObject with event properties, send it with track, and increment or timestamp
 * a people property using the shared dateFormat. trackSignup moves identity from the anonymous
 * distinct id to the user's id, so people updates made after it apply to that user's profile.
 */
package tv.sliver.android.utils;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;

public final class MixpanelHelpers {

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static MixpanelHelpers instance = null;

    private MixpanelAPI mixpanelApi;

    /**
     * Shared formatter for every timestamp this class sends; the month appears as an abbreviated
     * name in the device's default locale.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Only the context from the first call is used; contexts passed later are ignored because the
     * instance already exists.
     */
    public static MixpanelHelpers getInstance(Context context) {
        if (instance == null) {
            instance = new MixpanelHelpers(context);
        }

        return instance;
    }

    private MixpanelHelpers(Context context) {
        mixpanelApi = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
        dateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.getDefault());

        try {
            // A JSONException from put skips the registration and is only printed, so construction
            // still succeeds.
            JSONObject platfromInfo = new JSONObject();
            platfromInfo.put("Platform", "Android");
            mixpanelApi.registerSuperProperties(platfromInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MixpanelAPI getMixpanelAPI() {
        return mixpanelApi;
    }

    /**
     * Registered as a super property, so every later event carries this SessionType until another
     * call replaces it.
     */
    public void setSessionType(String sessionType) {
        try {
            JSONObject sessionTypeJson = new JSONObject();
            sessionTypeJson.put("SessionType", sessionType);
            mixpanelApi.registerSuperProperties(sessionTypeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the install as an app open too, so "App Opens" starts at 1 rather than waiting for
     * trackAppOpen.
     */
    public void trackInstall() {
        mixpanelApi.track("App Installed");
        mixpanelApi.getPeople().increment("App Opens", 1);
    }

    /**
     * Points people updates at the current anonymous distinct id. setOnce keeps the first $created
     * value across repeated calls, while $first_name is overwritten with "Guest" each time.
     */
    public void setGuestProfile() {
        mixpanelApi.getPeople().identify(mixpanelApi.getDistinctId());

        mixpanelApi.getPeople().setOnce("$created", dateFormat.format(new Date()));
        mixpanelApi.getPeople().set("$first_name", "Guest");
    }

    /**
     * Stamps the open time and adds one to the same "App Opens" counter that trackInstall starts.
     */
    public void trackAppOpen() {
        mixpanelApi.getPeople().set("Last Open", dateFormat.format(new Date()));
        mixpanelApi.getPeople().increment("App Opens", 1);
    }

    /**
     * "Signup Success" is tracked before alias and identify, so it is recorded under the anonymous
     * id. alias links the user's id to the current distinct id, and both identify calls then send
     * later events and profile writes to the user's id. "View Signup - Game" is sent after the
     * switch, so it is attributed to the user's id.
     */
    public void trackSignup(User user) {
        mixpanelApi.track("Signup Success");

        mixpanelApi.alias(user.getId(), (String) null);
        mixpanelApi.identify(user.getId());
        mixpanelApi.getPeople().identify(user.getId());

        mixpanelApi.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");
        mixpanelApi.getPeople().set("Registered", dateFormat.format(new Date()));
        mixpanelApi.getPeople().set("$email", user.getEmail());
        mixpanelApi.getPeople().set("Username", user.getUsername());
        mixpanelApi.getPeople().set("$first_name", user.getUsername());

        mixpanelApi.track("View Signup - Game");
    }

    /**
     * Builds one "Watch Video" event from the video model and the two lengths, then updates the
     * viewer's profile. If any put throws JSONException, the event and both profile updates are
     * all skipped.
     */
    public void trackVideoWatch(String videoLocation, int videoLength, int watchLength, Video video) {
        try {
            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Video Length", videoLength);
            jsonProperties.put("Watch Length", watchLength);
            // Float division keeps the fraction before truncation. Example: watchLength 45,
            // videoLength 60 gives 0.75 × 100 = 75. A videoLength of 0 yields Infinity, which the
            // int cast turns into Integer.MAX_VALUE, or NaN when watchLength is also 0, which
            // casts to 0.
            jsonProperties.put("Percentage Watched", (int) (((float) watchLength / videoLength) * 100));
            jsonProperties.put("Video Location", videoLocation);
            jsonProperties.put("Game ID", video.getGameId());
            jsonProperties.put("Video ID", video.getId());
            jsonProperties.put("Channel ID", video.getUser().getId());
            jsonProperties.put("Channel Name", video.getUser().getUsername());
            jsonProperties.put("Video Title", video.getTitle());
            jsonProperties.put("Is Live", video.isLive());
            
            // The Date constructor reads the timestamp as milliseconds since the epoch.
            Date videoAddedDate = new Date(video.getTimestamp());
            jsonProperties.put("Video Added", dateFormat.format(videoAddedDate));

            // Sent before the people updates, so a failure while building the properties leaves
            // the profile untouched.
            mixpanelApi.track("Watch Video", jsonProperties);

            mixpanelApi.getPeople().set("Last Watched", dateFormat.format(new Date()));
            mixpanelApi.getPeople().increment("Videos Watched", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records only identifying fields and the message; no profile counters change on errors.
     */
    public void trackVideoError(Video video, String errorMessage) {
        try {
            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Video ID", video.getId());
            jsonProperties.put("Video Title", video.getTitle());
            jsonProperties.put("Is Live", video.isLive());
            jsonProperties.put("Error Message", errorMessage);

            mixpanelApi.track("Video Error", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * location names the screen where the tag was tapped; both values are sent as given.
     */
    public void trackTagTap(String tag, String location) {
        try {
            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Location", location);
            jsonProperties.put("Tag", tag);

            mixpanelApi.track("Tap Tag", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw query string is sent unchanged as the event property.
     */
    public void trackSearch(String query) {
        try {
            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Query", query);

            mixpanelApi.track("Viewed Search Results", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the game id; no profile property is touched.
     */
    public void trackGameVideosViewed(String gameId) {
        try {
            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Game ID", gameId);

            mixpanelApi.track("Viewed Game Videos", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The profile increment and timestamp run before the JSON is built, so they still happen if a
     * put throws.
     */
    public void trackSubscribe(User user, String location) {
        try {
            mixpanelApi.getPeople().increment("Subscribes", 1);
            mixpanelApi.getPeople().set("Last Subscribe", dateFormat.format(new Date()));

            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Location", location);
            jsonProperties.put("Channel Name", user.getUsername());
            jsonProperties.put("Channel ID", user.getId());

            mixpanelApi.track("Subscribed To Channel", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtracts one from the same "Subscribes" counter and still refreshes "Last Subscribe", so
     * that field records the last change of either kind.
     */
    public void trackUnsubscribe(User user, String location) {
        try {
            mixpanelApi.getPeople().increment("Subscribes", -1);
            mixpanelApi.getPeople().set("Last Subscribe", dateFormat.format(new Date()));

            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Location", location);
            jsonProperties.put("Channel Name", user.getUsername());
            jsonProperties.put("Channel ID", user.getId());

            mixpanelApi.track("Unsubscribed From Channel", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Profile counter and timestamp are updated before the event properties are assembled.
     */
    public void trackVideoLike(Video video) {
        try {
            mixpanelApi.getPeople().increment("Videos Liked", 1);
            mixpanelApi.getPeople().set("Last Liked Video", dateFormat.format(new Date()));

            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Channel Name", video.getUser().getUsername());
            jsonProperties.put("Channel ID", video.getUser().getId());
            jsonProperties.put("Video ID", video.getId());

            mixpanelApi.track("Video Liked", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrements "Videos Liked" but leaves "Last Liked Video" unchanged, unlike trackUnsubscribe.
     */
    public void trackVideoUnlike(Video video) {
        try {
            mixpanelApi.getPeople().increment("Videos Liked", -1);

            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Channel Name", video.getUser().getUsername());
            jsonProperties.put("Channel ID", video.getUser().getId());
            jsonProperties.put("Video ID", video.getId());

            mixpanelApi.track("Video Unliked", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments "Comments" and stamps "Last Comment" before building the event, so both persist
     * even if a put fails.
     */
    public void trackComment(Video video) {
        try {
            mixpanelApi.getPeople().increment("Comments", 1);
            mixpanelApi.getPeople().set("Last Comment", dateFormat.format(new Date()));

            JSONObject jsonProperties = new JSONObject();
            jsonProperties.put("Channel Name", video.getUser().getUsername());
            jsonProperties.put("Channel ID", video.getUser().getId());
            jsonProperties.put("Video ID", video.getId());

            mixpanelApi.track("Commented On Video", jsonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
