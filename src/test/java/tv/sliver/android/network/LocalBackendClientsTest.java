/*
 * Drives APIManager's user and channel clients against a LocalBackend that is opened for each test
 * and stopped after it. The clients reach it only through the api_url preference. logIn mirrors
 * the app's own sequence: native login, then saving the returned user into preferences, then
 * rebuilding the clients so later calls carry the new credentials. The tests cover sign-up and
 * login, a follow toggle observed through three endpoints, and the Twitch client aimed at the same
 * backend through twitch_api_url.
 */
package tv.sliver.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import retrofit2.Response;
import tv.sliver.android.localbackend.LocalBackend;
import tv.sliver.android.models.User;
import tv.sliver.android.models.apiresponse.TwitchUserInfoResponse;
import tv.sliver.android.models.game.Channel;
import tv.sliver.android.parser.ChannelParser;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.repository.UserRepositoryImpl;
import tv.sliver.android.utils.UserPreferences;

/**
 * APIManager's clients against the local backend stand-in (stubs/backend), reached through the
 * api_url setting: accounts and follows answered from the backend's state.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBackendClientsTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private LocalBackend backend;
  private UserPreferences userPreferences;
  private APIManager apiManager;

  @Before
  public void setUp() throws Exception {
    // Each test gets its own backend instance. The seeded account cleo/cleopass and the channel
    // usr1 come from that backend's state.
    backend = LocalBackend.open();
    userPreferences = new UserPreferences(context);
    userPreferences.putString("api_url", backend.baseUrl());
    // The preference must already hold the backend's URL here, because the clients are built in
    // this constructor.
    apiManager = new APIManager(context, userPreferences);
  }

  @After
  public void tearDown() {
    backend.stop();
  }

  /** Logs in as the app does: the user and token are stored and the clients rebuilt. */
  private User logIn(String emailOrUsername, String password) {
    // blockingFirst waits for the first emitted user. An HTTP error reply is thrown from it as an
    // HttpException, so a failed login never reaches saveUser.
    User user = apiManager.userClient
        .nativeLogin(UserParser.INSTANCE.buildLoginRequest(emailOrUsername, password))
        .blockingFirst();
    userPreferences.saveUser(user);
    // Rebuilding after saveUser makes the stored user id and token part of every later request.
    apiManager.initClients();
    return user;
  }

  @Test
  public void signUpThenLogInAndReadTheUserBack() throws Exception {
    // The two trailing arguments of the registration body are left null for a plain email sign-up.
    User created = apiManager.userClient.createUser(new UserRepositoryImpl.BodyCreator()
            .buildRegistrationBody("newviewer", "new.viewer@example.test", "secret12", null, null))
        .blockingFirst();
    assertEquals("newviewer", created.getUsername());

    // a wrong password is refused with the API's error body
    try {
      // The backend refuses the wrong password with 401 before anything is stored, so the next,
      // correct login starts from a clean preference state.
      logIn("new.viewer@example.test", "wrong-password");
      fail("logged in with a wrong password");
    } catch (HttpException e) {
      assertEquals(401, e.code());
    }

    User loggedIn = logIn("new.viewer@example.test", "secret12");
    assertEquals(created.getId(), loggedIn.getId());
    assertNotNull(loggedIn.getAccessToken());

    User read = apiManager.userClient.getUser(loggedIn.getId()).blockingFirst();
    assertEquals("newviewer", read.getUsername());
    assertEquals("new.viewer@example.test", read.getEmail());
    // An account created through native sign-up reports a single auth type.
    assertEquals(List.of("sliver"), read.getAuthTypes());
    // The query uses different capitalisation from the registered "newviewer" and still reports
    // the name as taken.
    assertTrue(apiManager.userClient.isUsernameInUse("NewViewer").blockingFirst());
  }

  @Test
  public void followedChannelIsAmongTheFollowedChannels() {
    User user = logIn("cleo", "cleopass");

    // The follow action is posted to the channel's id with a body naming the follower; the same
    // call toggles the follow state.
    Response<ResponseBody> follow = apiManager.channelClient
        .postChannelAction("usr1", ChannelParser.INSTANCE.sendFollow(user.getId()))
        .blockingGet();
    assertTrue(follow.isSuccessful());

    List<String> followed = new ArrayList<>();
    for (Channel channel : apiManager.channelClient.getFollowedChannels(user.getId()).blockingGet()) {
      followed.add(channel.getUserId());
      // Every entry in the followed list must come back marked as followed, not just the one this
      // test added.
      assertEquals(Boolean.TRUE, channel.isFollowed());
    }
    // The collected ids are passed as the failure message, so a miss shows what was returned
    // instead.
    assertTrue(followed.toString(), followed.contains("usr1"));
    assertTrue(apiManager.channelClient.getFollowChannel(user.getId(), "usr1").blockingGet().isSuccessful());
    // A count of 1 means cleo's follow is the only one on usr1 in the seeded state.
    assertEquals(Integer.valueOf(1), apiManager.channelClient.getFollowCount("usr1").blockingGet());

    // the same action again unfollows
    apiManager.channelClient.postChannelAction("usr1", ChannelParser.INSTANCE.sendFollow(user.getId())).blockingGet();
    for (Channel channel : apiManager.channelClient.getFollowedChannels(user.getId()).blockingGet()) {
      assertFalse("usr1".equals(channel.getUserId()));
    }
    // For a channel that is not followed, the single-follow lookup answers with a non-success
    // response rather than an empty body.
    assertFalse(apiManager.channelClient.getFollowChannel(user.getId(), "usr1").blockingGet().isSuccessful());
  }

  /** The twitch_api_url setting points UtilsAPIManager's Twitch client at this machine. */
  @Test
  public void twitchUserInfoComesFromTheTwitchApiUrlSetting() {
    // This must be set before UtilsAPIManager is constructed, since its Twitch client is built
    // from the preference.
    userPreferences.putString("twitch_api_url", backend.baseUrl());

    // The bearer token selects a seeded Twitch user on the backend, whose subject id is read back.
    TwitchUserInfoResponse info = new UtilsAPIManager(userPreferences).getTwitchClient()
        .getUserInfo("Bearer twitch-token-cleo").blockingGet();

    assertEquals("tw-cleo", info.getSub());
  }
}
