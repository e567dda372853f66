/*
 * Produces giveaway adapters from a single giveaway-data provider, which is held in a final field.
 */
package tv.sliver.android.features.channeldetails.giveaway;

import javax.inject.Provider;

public final class GiveawayAdapter_Factory implements Provider<GiveawayAdapter> {
  private final Provider<GiveawayData> giveawayDataProvider;

  public GiveawayAdapter_Factory(Provider<GiveawayData> giveawayDataProvider) {
    this.giveawayDataProvider = giveawayDataProvider;
  }

  @Override
  public GiveawayAdapter get() {
    // The data provider is read on every call, and each call returns a new adapter around that
    // data.
    return newInstance(giveawayDataProvider.get());
  }

  public static GiveawayAdapter newInstance(GiveawayData giveawayData) {
    return new GiveawayAdapter(giveawayData);
  }
}
