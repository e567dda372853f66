/*
 * Gives the activity its APIManager directly, writing it into the apiManager field instead of
 * supplying a presenter.
 */
package tv.sliver.android.features.settings.verifyaccount;

import tv.sliver.android.network.APIManager;

public final class VerifyAccountActivity_MembersInjector {
  public static void injectManager(VerifyAccountActivity instance, APIManager manager) {
    instance.apiManager = manager;
  }
}
