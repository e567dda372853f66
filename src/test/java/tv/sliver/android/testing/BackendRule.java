package tv.sliver.android.testing;

import org.junit.rules.ExternalResource;

import tv.sliver.android.localbackend.LocalBackend;
import tv.sliver.android.localpubnub.LocalPubNub;

/**
 * A test's own local backend, from its seed, and the chat's PubNub stand-in beside it: started
 * before each test (AppHost.startBackend, AppHost.startPubNub), stopped after.
 */
public final class BackendRule extends ExternalResource {
  private LocalBackend backend;
  private LocalPubNub pubnub;

  @Override
  protected void before() throws Exception {
    backend = AppHost.startBackend();
    pubnub = AppHost.startPubNub(backend);
  }

  @Override
  protected void after() {
    pubnub.stop();
    backend.stop();
  }

  public LocalBackend get() {
    return backend;
  }
}
