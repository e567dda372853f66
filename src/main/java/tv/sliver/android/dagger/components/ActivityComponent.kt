/*
 * Defines an activity-scoped Dagger subcomponent whose methods fill the @Inject fields of the
 * listed activities. AppComponent exposes it as a property, and Dagger builds a new subcomponent
 * instance each time that property is read. Every instance can reach the singleton bindings from
 * AppModule. An activity must call its method before it reads any injected field. Adding a new
 * activity screen means adding a method here; otherwise Dagger never fills that activity's fields.
 */
package tv.sliver.android.dagger.components

import dagger.Subcomponent
import tv.sliver.android.features.buysub.BuySubActivity
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.channelvideos.ChannelVideosActivity
import tv.sliver.android.features.crate.CrateActivity
import tv.sliver.android.features.dailyrewards.DailyRewardsActivity
import tv.sliver.android.features.dashboard.feed.SendFeedMessageActivity
import tv.sliver.android.features.donate.DonateActivity
import tv.sliver.android.features.game.cards.AddBuffActivity
import tv.sliver.android.features.gamechannels.GameChannelsActivity
import tv.sliver.android.features.giftsub.GiftSubActivity
import tv.sliver.android.features.inventoryitemdetails.InventoryItemDetailsActivity
import tv.sliver.android.features.invitefriends.InviteFriendsActivity
import tv.sliver.android.features.main.MainActivity
import tv.sliver.android.features.prizedetails.PrizeDetailsActivity
import tv.sliver.android.features.promocode.PromoCodeActivity
import tv.sliver.android.features.raffledetails.RaffleDetailsActivity
import tv.sliver.android.features.settings.changepassword.ChangePwdActivity
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity
import tv.sliver.android.features.settings.verifyaccount.VerifyAccountActivity
import tv.sliver.android.features.subslist.SubsListActivity
import tv.sliver.android.features.videodetails.VideoDetailsActivity

@ActivityScope
@Subcomponent
interface ActivityComponent {

    /**
     * Dagger injects only the fields visible on the declared parameter type. A subclass passed
     * here gets its parent's fields filled, not its own, so it needs a method of its own.
     */
    fun injectChangePwdActivity(activity: ChangePwdActivity)

    fun injectCrateActivity(activity: CrateActivity)

    fun injectChannelDetailsActivity(activity: ChannelDetailsActivity)

    fun injectSendFeedMessageActivity(activity: SendFeedMessageActivity)

    fun injectInviteFriendsActivity(activity: InviteFriendsActivity)

    fun injectDailyRewardsActivity(activity: DailyRewardsActivity)

    fun injectGiftSubActivity(activity: GiftSubActivity)

    fun injectPrizeDetailsActivity(activity: PrizeDetailsActivity)

    fun injectDonateActivity(activity: DonateActivity)

    fun injectSubsListActivity(activity: SubsListActivity)

    fun injectRaffleDetailsActivity(activity: RaffleDetailsActivity)

    fun injectVideoDetailsActivity(activity: VideoDetailsActivity)

    fun injectAddBuffActivity(activity: AddBuffActivity)

    fun injectConnectAuthActivity(activity: ConnectAuthActivity)

    fun injectChannelVideosActivity(activity: ChannelVideosActivity)

    fun injectBuySubActivity(activity: BuySubActivity)

    fun injectVerifyAccountActivity(activity: VerifyAccountActivity)

    fun injectGameChannelsActivity(activity: GameChannelsActivity)

    fun injectInventoryItemDetailsActivity(activity: InventoryItemDetailsActivity)

    fun injectPromoCodeActivity(activity: PromoCodeActivity)

    /**
     * MainActivity is injected like the others; parameter names and method names do not affect
     * what Dagger generates.
     */
    fun injectMainActivity(activity: MainActivity)
}
