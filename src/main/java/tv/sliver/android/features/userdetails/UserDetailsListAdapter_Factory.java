/*
 * Builds a UserDetailsListAdapter from an ArrayList of Object. Typing the list as Object lets it
 * hold items of mixed kinds. get() fetches the list from the stored provider.
 */
package tv.sliver.android.features.userdetails;

import java.util.ArrayList;

import javax.inject.Provider;

public final class UserDetailsListAdapter_Factory implements Provider {
  private Provider<ArrayList<Object>> listProvider;

  public UserDetailsListAdapter_Factory(Provider<ArrayList<Object>> listProvider) {
    this.listProvider = listProvider;
  }

  @Override
  public UserDetailsListAdapter get() {
    // The list reaches the adapter exactly as the provider returns it, with no copy made here.
    return newInstance(listProvider.get());
  }

  public static UserDetailsListAdapter newInstance(ArrayList<Object> list) {
    return new UserDetailsListAdapter(list);
  }
}
