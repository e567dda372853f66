/*
 * Defines the fragment-scoped Dagger subcomponent that fills @Inject fields for onboarding, home,
 * chat, following, inventory, settings, transactions, profile, search and channel-detail
 * fragments. AppComponent exposes it as a property, so every read yields a new instance. Scoped
 * bindings are therefore shared only among fragments injected through that same instance. Each
 * fragment must call its method before touching injected fields, and a new fragment class needs a
 * new method here.
 */
package tv.sliver.android.dagger.components

import dagger.Subcomponent
import tv.sliver.android.features.boarding.finishsignup.FinishSignupFragment
import tv.sliver.android.features.boarding.forgotpassword.ForgotPasswordFragment
import tv.sliver.android.features.boarding.home.BoardingHomeFragment
import tv.sliver.android.features.boarding.login.LoginFragment
import tv.sliver.android.features.boarding.signup.SignupFragment
import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoFragment
import tv.sliver.android.features.channeldetails.giveaway.GiveawayFragment
import tv.sliver.android.features.channeldetails.tfuelearnings.TFuelEarningsFragment
import tv.sliver.android.features.chatroom.ChatRoomFragment
import tv.sliver.android.features.fame.FameFragment
import tv.sliver.android.features.following.FollowingFragment
import tv.sliver.android.features.following.channels.FollowedChannelsFragment
import tv.sliver.android.features.following.feed.FeedFragment
import tv.sliver.android.features.home.HomeFragment
import tv.sliver.android.features.inventory.InventoryFragment
import tv.sliver.android.features.leaderboard.LeaderboardFragment
import tv.sliver.android.features.profile.ProfileFragment
import tv.sliver.android.features.search.SearchFragment
import tv.sliver.android.features.settings.SettingsFragment
import tv.sliver.android.features.settings.editprofile.EditProfileFragment
import tv.sliver.android.features.settings.notifications.NotificationsFragment
import tv.sliver.android.features.transactions.redemption.RedemptionFragment
import tv.sliver.android.features.transactions.tfuel.TfuelTransactionsFragment
import tv.sliver.android.features.userdetails.UserDetailsFragment
import tv.sliver.android.features.videos.popularlist.PopularVideosListFragment
import tv.sliver.android.tv.browse.TvBrowseFragment
import tv.sliver.android.tv.playback.TvPlaybackFragment

@FragmentScope
@Subcomponent
interface FragmentComponent {
    /**
     * Members injection fills only the fields declared on LoginFragment and its supertypes. If you
     * pass a subclass, the fields the subclass declares itself stay unfilled.
     */
    fun injectLoginFragment(loginFragment: LoginFragment)

    fun injectBoardingHomeFragment(boardingHomeFragment: BoardingHomeFragment)

    fun injectFameFragment(fameFragment: FameFragment)

    /**
     * TV fragments such as TvBrowseFragment and TvPlaybackFragment are injected here, while their
     * activities go through TvComponent.
     */
    fun injectTvBrowseFragment(tvBrowseFragment: TvBrowseFragment)

    fun injectInventoryFragment(inventoryFragment: InventoryFragment)

    fun injectHomeFragment(homeFragment: HomeFragment)

    fun injectChatRoomFragment(chatRoomFragment: ChatRoomFragment)

    fun injectFollowedChannelsFragment(followedChannelsFragment: FollowedChannelsFragment)

    fun injectFeedFragment(feedFragment: FeedFragment)

    fun injectLeaderboardFragment(leaderboardFragment: LeaderboardFragment)

    fun injectGiveawayFragment(giveawayFragment: GiveawayFragment)

    /**
     * TvPlaybackFragment shares this component with the phone fragments, so any binding it needs
     * must be reachable from AppModule or this subcomponent.
     */
    fun injectTvPlaybackFragment(fragment: TvPlaybackFragment)

    fun injectEditProfileFragment(editProfileFragment: EditProfileFragment)

    fun injectSettingsFragment(fragment: SettingsFragment)

    fun injectPopularVideosListFragment(fragment: PopularVideosListFragment)

    fun injectUserDetailsFragment(fragment: UserDetailsFragment)

    fun injectTfuelTransactionsFragment(fragment: TfuelTransactionsFragment)

    fun injectForgotPasswordFragment(fragment: ForgotPasswordFragment)

    fun injectRedemptionFragment(fragment: RedemptionFragment)

    fun injectProfileFragment(fragment: ProfileFragment)

    fun injectFinishSignupFragment(fragment: FinishSignupFragment)

    fun injectSearchFragment(fragment: SearchFragment)

    fun injectFollowingFragment(fragment: FollowingFragment)

    fun injectNotificationsFragment(fragment: NotificationsFragment)

    fun injectChannelInfoFragment(fragment: ChannelInfoFragment)

    fun injectTFuelEarningsFragment(fragment: TFuelEarningsFragment)

    /**
     * SignupFragment sits with the other boarding fragments; a method must exist for each concrete
     * fragment type.
     */
    fun injectSignupFragment(fragment: SignupFragment)
}
