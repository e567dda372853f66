package tv.sliver.android;

public final class BuildConfig {
  /**
   * Build flavour: "prod" or "beta". Only a prod build talks to the fixed production API; any
   * other build takes its API base URL from the api_url setting.
   */
  public static final String ENV = "beta";
  /**
   * Base URL of the Twitch user-info API used by UtilsAPIManager. This build points it at this
   * machine.
   */
  public static final String TWITCH_API_URL = "http://localhost/";
  /** PubNub keys of the chat, read by network.PubNubConfig. */
  public static final String PUBNUB_SUBSCRIBE_KEY = "SUBSCRIBE_KEY_PLACEHOLDER";
  public static final String PUBNUB_PUBLISH_KEY = "PUBLISH_KEY_PLACEHOLDER";
  /** PubNub host of the chat: this build points it at this machine. */
  public static final String PUBNUB_ORIGIN = "127.0.0.1";
}
