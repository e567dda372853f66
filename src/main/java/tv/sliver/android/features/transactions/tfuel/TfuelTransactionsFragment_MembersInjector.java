/*
 * Hands a ready TfuelTransactionsPresenter to the fragment by writing it into its presenter field.
 */
package tv.sliver.android.features.transactions.tfuel;

public final class TfuelTransactionsFragment_MembersInjector {
  public static void injectPresenter(TfuelTransactionsFragment instance,
      TfuelTransactionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
