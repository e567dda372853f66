/*
 * Stores and reads login data and one-time app flags in a single private SharedPreferences file,
 * SHARED_PREFERENCES_SLIVER_FILE. saveUser writes or clears the user id, access token and login
 * method, and separate getters read each key back with their own defaults. The other setters
 * record first launch, tutorial, rate-us popup, banner date and milestone state, and every write
 * uses commit, which saves synchronously before returning. isAutoRotateEnabled reads the system
 * settings, not this file.
 */
package tv.sliver.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import tv.sliver.android.models.User;

public final class UserHelpers {

    private UserHelpers() {

    }

    /**
     * A null user clears four keys, including push_token; a non-null user writes three keys and
     * leaves any stored push token in place.
     */
    public static void saveUser(Context context, User user) {
        SharedPreferences.Editor editor = context.
                getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE).
                edit();

        if (user == null) {
            // putString with null removes the key, so the getters fall back to their defaults
            // afterwards.
            editor.putString("user_id", null);
            editor.putString("access_token", null);
            editor.putString("login method", null);
            editor.putString("push_token", null);
        } else {
            editor.putString("user_id", user.getId());
            editor.putString("access_token", user.getAccessToken());
            editor.putString("login method", user.getAuthType());
        }

        editor.commit();
    }

    /**
     * Returns null when no user has been saved or after saveUser(context, null).
     */
    public static String getUserId(Context context) {
        return context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .getString("user_id", null);
    }

    public static String getAccessToken(Context context) {
        return context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .getString("access_token", null);
    }

    /**
     * Defaults to an empty string rather than null, unlike the other string getters.
     */
    public static String getPushToken(Context context) {
        return context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .getString("push_token", "");
    }

    public static void setPushToken(Context context, String pushToken) {
        SharedPreferences.Editor editor = context.
                getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .edit();

        editor.putString("push_token", pushToken);
        editor.commit();
    }

    /**
     * Reads true until setFirstLaunchDone has stored false.
     */
    public static boolean isFirstLaunch(Context context) {
        return context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .getBoolean("first_launch", true);
    }

    public static void setFirstLaunchDone(Context context) {
        SharedPreferences.Editor editor = context.
                getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .edit();

        editor.putBoolean("first_launch", false);
        editor.commit();
    }

    public static boolean isTutorialDone(Context context) {
        return context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .getBoolean("is_tutorial_done", false);
    }

    public static void setTutorialDone(Context context) {
        SharedPreferences.Editor editor = context.
                getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .edit();

        editor.putBoolean("is_tutorial_done", true);
        editor.commit();
    }

    // Returns true only the first time it is called, marking the first comment as posted.
    public static boolean checkFirstComment(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE);

        boolean hasPostedAComment = sharedPreferences.getBoolean("has_posted_a_comment", false);

        if (!hasPostedAComment) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("has_posted_a_comment", true);
            editor.commit();
        }

        // Built from the value read before the write, so only the call that finds the flag unset
        // returns true.
        return !hasPostedAComment;
    }

    // Counts viewed videos until past the milestone; true when the stored count was exactly 10.
    public static boolean checkVideosViewedMilestone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE);

        int numberOfVideosViewed = sharedPreferences.getInt("videos_viewed_count", 0);

        // Example: the first ten calls find 0 to 9, store 1 to 10 and return false. The eleventh
        // finds 10, stores 11 and returns true. Every later call finds 11, writes nothing and
        // returns false.
        if (numberOfVideosViewed <= 10) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("videos_viewed_count", numberOfVideosViewed + 1);
            editor.commit();
        }

        return numberOfVideosViewed == 10;
    }

    public static void setHasShowedRateUsPopup(Context context) {
        SharedPreferences.Editor editor = context.
                getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .edit();

        // This key string must match the one in isRateUsPopupShown exactly, or the flag will never
        // be read back.
        editor.putBoolean("hasShowedRateUpPopup", true);
        editor.commit();
    }

    public static boolean isRateUsPopupShown(Context context) {
        return context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .getBoolean("hasShowedRateUpPopup", false);
    }

    /**
     * The key "login method", with its space, is the one saveUser writes.
     */
    public static String getLoginMethod(Context context) {
        return context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .getString("login method", null);
    }

    /**
     * -1 means no banner date has been stored yet.
     */
    public static long getLastEslBannerDate(Context context) {
        return context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .getLong("last date esl banner shown", -1);
    }

    public static void setLastEslBannerDate(Context context, long dateInMilis) {
        SharedPreferences.Editor editor = context.
                getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
                .edit();

        editor.putLong("last date esl banner shown", dateInMilis);
        editor.commit();
    }

    /**
     * Whether the device's auto-rotate setting is on.
     */
    public static boolean isAutoRotateEnabled(Context context) {
        // Any value other than 1 counts as off, including the 0 default used when the setting is
        // missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
