/*
 * Builds one shared PubNub client, created on the first getInstance call from the stored
 * "pubnub_url" preference. The constructor sets the keys and the default origin from BuildConfig,
 * then lets a stored URL override that origin and the TLS choice. getPubnub hands the held client
 * to every caller, and setPubnub swaps it for all later callers.
 */
package tv.sliver.android.pubnub;

import android.content.Context;

import tv.sliver.android.BuildConfig;
import tv.sliver.android.utils.UserPreferences;

import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;

import java.net.URI;

public class PubNubConfig {
    private static PubNubConfig instance;
    private PubNub pubnub;

    public static PubNubConfig getInstance(Context context)
    {
        // The context is read only on the first call; later calls return the existing instance and
        // ignore their argument.
        if(instance == null)
        {
            instance = new PubNubConfig(new UserPreferences(context).getString("pubnub_url"));
        }
        return instance;
    }

    private PubNubConfig(String pubnubUrl)
    {
        PNConfiguration configuration = new PNConfiguration();
        configuration.setSubscribeKey("SUBSCRIBE_KEY_PLACEHOLDER");
        configuration.setPublishKey("PUBLISH_KEY_PLACEHOLDER");
        configuration.setSecretKey("SECRET_KEY_PLACEHOLDER");
        // The same host as the current chat's client (network/PubNubConfig): the pubnub_url
        // setting when one is stored, else BuildConfig's.
        configuration.setOrigin(BuildConfig.PUBNUB_ORIGIN);
        if (pubnubUrl != null) {
            // getAuthority keeps the host and any port and drops the scheme and path; TLS is on
            // only for the scheme "https", so "http" or a URL without a scheme turns it off.
            configuration.setOrigin(URI.create(pubnubUrl).getAuthority());
            configuration.setSecure("https".equals(URI.create(pubnubUrl).getScheme()));
        }
        pubnub = new PubNub(configuration);
    }

    public PubNub getPubnub() {
        return pubnub;
    }

    public void setPubnub(PubNub pubnub) {
        this.pubnub = pubnub;
    }
}
