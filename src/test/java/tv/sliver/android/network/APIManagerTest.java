/*
 * Checks which headers the REST clients built by APIManager attach to a request, by pointing the
 * api_url preference at a MockWebServer and reading back what it recorded. Both tests share one
 * call, a follow-count request whose enveloped reply is unwrapped to a bare number. setUp stores a
 * user id but no token, so the first test sees only the platform and version headers. The second
 * adds a token and then calls initClients, and only after that does it make the request; the
 * credential headers are expected only in that order.
 */
package tv.sliver.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.utils.UserPreferences;

/**
 * The headers APIManager's clients send, against a local server reached through the api_url
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {
  private final MockWebServer server = new MockWebServer();
  private final Context context = RuntimeEnvironment.getApplication();
  private UserPreferences userPreferences;
  private APIManager apiManager;

  @Before
  public void setUp() throws Exception {
    // The server has to be started before server.url is read, since that URL carries the port it
    // bound.
    server.start();
    userPreferences = new UserPreferences(context);
    userPreferences.putString("api_url", server.url("/v1/").toString());
    // A user id without a token, as an unfinished login leaves it.
    userPreferences.putString("user_id", "usr_1");
    // APIManager is built only after api_url is stored, so its clients send every request to the
    // mock server.
    apiManager = new APIManager(context, userPreferences);
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /** The API's envelope {"body": 7} comes back as the bare count. */
  private RecordedRequest requestFollowCount() throws InterruptedException {
    // Each enqueued response answers exactly one request, so every test that uses this helper
    // makes one call and queues one reply.
    server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"body\":7}"));
    assertEquals(Integer.valueOf(7),
        apiManager.channelClient.getFollowCount("chn_1").blockingGet());
    // The client call has already completed, so takeRequest returns at once with the request it
    // sent.
    return server.takeRequest();
  }

  @Test
  public void withoutTokenNoCredentialsAreSent() throws Exception {
    RecordedRequest request = requestFollowCount();

    // The relative endpoint is joined onto the /v1/ base path taken from api_url.
    assertEquals("/v1/channel/chn_1/channel_follow/count", request.getPath());
    assertNull(request.getHeader("X-Auth-User"));
    assertNull(request.getHeader("X-Auth-Token"));
    assertEquals("android", request.getHeader("X-Platform"));
    assertEquals("30401", request.getHeader("X-App-Version"));
  }

  @Test
  public void credentialsStoredAtLoginAreSentOnceClientsAreRebuilt() throws Exception {
    // Storing the token alone is not enough here; the rebuild on the next line is the step after
    // which it is sent.
    userPreferences.putString("access_token", "tok_1");
    apiManager.initClients();

    RecordedRequest request = requestFollowCount();

    assertEquals("usr_1", request.getHeader("X-Auth-User"));
    assertEquals("tok_1", request.getHeader("X-Auth-Token"));
    assertEquals("android", request.getHeader("X-Platform"));
    assertEquals("30401", request.getHeader("X-App-Version"));
  }
}
