/*
 * Assigns the given presenter to the add-buff activity's presenter field.
 */
package tv.sliver.android.features.game.cards;

public final class AddBuffActivity_MembersInjector {
  public static void injectPresenter(AddBuffActivity instance, AddBuffPresenter presenter) {
    instance.presenter = presenter;
  }
}
