package tv.sliver.android.pubnub;

import tv.sliver.android.BuildConfig;

import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;

/**
 * Holds one PubNub client for the whole process, built on the first getInstance call.
 */
public class PubNubConfig {
    private static PubNubConfig instance;
    private PubNub pubnub;

    public static PubNubConfig getInstance()
    {
        if(instance == null)
        {
            instance = new PubNubConfig();
        }
        return instance;
    }

    private PubNubConfig()
    {
        // The client is built from this configuration once. Later key changes need a new client
        // passed to setPubnub.
        PNConfiguration configuration = new PNConfiguration();
        configuration.setSubscribeKey("SUBSCRIBE_KEY_PLACEHOLDER");
        configuration.setPublishKey("PUBLISH_KEY_PLACEHOLDER");
        configuration.setSecretKey("SECRET_KEY_PLACEHOLDER");
        // The same host as the current chat's client (network/PubNubConfig).
        configuration.setOrigin(BuildConfig.PUBNUB_ORIGIN);
        pubnub = new PubNub(configuration);
    }

    public PubNub getPubnub() {
        return pubnub;
    }

    /**
     * Replaces the shared client for every later getPubnub caller.
     */
    public void setPubnub(PubNub pubnub) {
        this.pubnub = pubnub;
    }
}
