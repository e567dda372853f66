/*
 * Builds a SubsListAdapter from a List of UserSub items. get() draws the list from the stored
 * provider and passes it to the adapter constructor.
 */
package tv.sliver.android.features.subslist;

import java.util.List;

import javax.inject.Provider;

import tv.sliver.android.models.UserSub;

public final class SubsListAdapter_Factory implements Provider {
  private Provider<List<UserSub>> listProvider;

  public SubsListAdapter_Factory(Provider<List<UserSub>> listProvider) {
    this.listProvider = listProvider;
  }

  @Override
  public SubsListAdapter get() {
    // The list is handed over exactly as the provider returns it. Whether it is shared with other
    // holders depends on that provider.
    return newInstance(listProvider.get());
  }

  public static SubsListAdapter newInstance(List<UserSub> list) {
    return new SubsListAdapter(list);
  }
}
