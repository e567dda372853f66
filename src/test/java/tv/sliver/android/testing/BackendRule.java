package tv.sliver.android.testing;

import org.junit.rules.ExternalResource;

import tv.sliver.android.localbackend.LocalBackend;

/** A test's own local backend, from its seed: started before each test (AppHost.startBackend), stopped after. */
public final class BackendRule extends ExternalResource {
  private LocalBackend backend;

  @Override
  protected void before() throws Exception {
    backend = AppHost.startBackend();
  }

  @Override
  protected void after() {
    backend.stop();
  }

  public LocalBackend get() {
    return backend;
  }
}
