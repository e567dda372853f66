/*
 * Sets a MainActivity's lifecycleListener and presenter fields through two setters, each of which
 * writes only its own field.
 */
package tv.sliver.android.features.main;

import tv.sliver.android.SliverLifecycleListener;

public final class MainActivity_MembersInjector {
  public static void injectListener(MainActivity instance, SliverLifecycleListener listener) {
    instance.lifecycleListener = listener;
  }

  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }
}
