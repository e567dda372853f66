/*
 * Builds the app's object graph from one AppModule and injects activities, fragments, services,
 * workers and TV screens with it. The outer component turns a set of factories into cached
 * providers, so context, preferences, the API manager, the database, the user service, billing,
 * the SafetyNet client and the repositories are each built once, on first use, and then shared.
 * Five inner component classes are non-static, so they read those same cached providers. Each call
 * to one of the getter methods makes a fresh inner component. Every inject call builds a new
 * presenter, view model or view model factory around the shared objects.
 */
package tv.sliver.android.dagger.components;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import tv.sliver.android.SliverApplication;
import tv.sliver.android.SliverApplication_MembersInjector;
import tv.sliver.android.SliverLifecycleListener;
import tv.sliver.android.dagger.modules.AppModule;
import tv.sliver.android.dagger.modules.AppModule_ProvideAppContextFactory;
import tv.sliver.android.dagger.modules.AppModule_ProvideAppDatabaseFactory;
import tv.sliver.android.dagger.modules.AppModule_ProvideBillingClientBuilderFactory;
import tv.sliver.android.dagger.modules.AppModule_ProvideBillingHelperFactory;
import tv.sliver.android.dagger.modules.AppModule_ProvideChannelRepositoryFactory;
import tv.sliver.android.dagger.modules.AppModule_ProvideFirebaseAnalyticsFactory;
import tv.sliver.android.dagger.modules.AppModule_ProvideSafetyNetFactory;
import tv.sliver.android.dagger.modules.AppModule_ProvideUserRepositoryFactory;
import tv.sliver.android.dagger.modules.AppModule_ProvideUserServiceFactory;
import tv.sliver.android.dagger.modules.ChannelStreamerModule;
import tv.sliver.android.dagger.modules.ChannelStreamerModule_ProvideChannelStreamerAdapterFactory;
import tv.sliver.android.dagger.modules.ChatroomModule;
import tv.sliver.android.dagger.modules.ChatroomModule_ProvideChatroomAdapterFactory;
import tv.sliver.android.dagger.modules.FollowingModule;
import tv.sliver.android.dagger.modules.FollowingModule_ProvideFollowingAdapterFactory;
import tv.sliver.android.dagger.modules.GameChannelsModule;
import tv.sliver.android.dagger.modules.GameChannelsModule_ProfileGameChannelsAdapterFactory;
import tv.sliver.android.dagger.modules.GiveawayModule;
import tv.sliver.android.dagger.modules.GiveawayModule_ProvideGiveawayAdapterFactory;
import tv.sliver.android.dagger.modules.HomeModule;
import tv.sliver.android.dagger.modules.HomeModule_ProvideHomeAdapterFactory;
import tv.sliver.android.dagger.modules.SubsListModule;
import tv.sliver.android.dagger.modules.SubsListModule_ProvideSubsListAdapterFactory;
import tv.sliver.android.dagger.modules.UserDetailsModule;
import tv.sliver.android.dagger.modules.UserDetailsModule_ProvideAdapterFactory;
import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.features.boarding.finishsignup.FinishSignupFragment;
import tv.sliver.android.features.boarding.finishsignup.FinishSignupFragment_MembersInjector;
import tv.sliver.android.features.boarding.finishsignup.FinishSignupPresenter;
import tv.sliver.android.features.boarding.forgotpassword.ForgotPasswordFragment;
import tv.sliver.android.features.boarding.forgotpassword.ForgotPasswordFragment_MembersInjector;
import tv.sliver.android.features.boarding.forgotpassword.ForgotPasswordPresenter;
import tv.sliver.android.features.boarding.home.BoardingHomeFragment;
import tv.sliver.android.features.boarding.home.BoardingHomeFragment_MembersInjector;
import tv.sliver.android.features.boarding.home.BoardingHomePresenter;
import tv.sliver.android.features.boarding.login.LoginFragment;
import tv.sliver.android.features.boarding.login.LoginFragment_MembersInjector;
import tv.sliver.android.features.boarding.login.LoginPresenter;
import tv.sliver.android.features.boarding.signup.SignupFragment;
import tv.sliver.android.features.boarding.signup.SignupFragment_MembersInjector;
import tv.sliver.android.features.boarding.signup.SignupPresenter;
import tv.sliver.android.features.buysub.BuySubActivity;
import tv.sliver.android.features.buysub.BuySubActivity_MembersInjector;
import tv.sliver.android.features.buysub.BuySubPresenter;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity_MembersInjector;
import tv.sliver.android.features.channeldetails.ChannelDetailsPresenter;
import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoFragment;
import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoFragment_MembersInjector;
import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoPresenter;
import tv.sliver.android.features.channeldetails.giveaway.GiveawayFragment;
import tv.sliver.android.features.channeldetails.giveaway.GiveawayFragment_MembersInjector;
import tv.sliver.android.features.channeldetails.giveaway.GiveawayPresenter;
import tv.sliver.android.features.channeldetails.tfuelearnings.TFuelEarningsFragment;
import tv.sliver.android.features.channeldetails.tfuelearnings.TFuelEarningsFragment_MembersInjector;
import tv.sliver.android.features.channeldetails.tfuelearnings.TFuelEarningsPresenter;
import tv.sliver.android.features.channelvideos.ChannelVideosActivity;
import tv.sliver.android.features.channelvideos.ChannelVideosActivity_MembersInjector;
import tv.sliver.android.features.channelvideos.ChannelVideosPresenter;
import tv.sliver.android.features.chatroom.ChatRoomFragment;
import tv.sliver.android.features.chatroom.ChatRoomFragment_MembersInjector;
import tv.sliver.android.features.chatroom.ChatRoomPresenter;
import tv.sliver.android.features.crate.CrateActivity;
import tv.sliver.android.features.crate.CrateActivity_MembersInjector;
import tv.sliver.android.features.crate.CratePresenter;
import tv.sliver.android.features.dailyrewards.DailyRewardsActivity;
import tv.sliver.android.features.dailyrewards.DailyRewardsActivity_MembersInjector;
import tv.sliver.android.features.dailyrewards.DailyRewardsPresenter;
import tv.sliver.android.features.dashboard.feed.SendFeedMessageActivity;
import tv.sliver.android.features.dashboard.feed.SendFeedMessageActivity_MembersInjector;
import tv.sliver.android.features.dashboard.feed.SendFeedMessagePresenter;
import tv.sliver.android.features.donate.DonateActivity;
import tv.sliver.android.features.donate.DonateActivity_MembersInjector;
import tv.sliver.android.features.donate.DonatePresenter;
import tv.sliver.android.features.fame.FameFragment;
import tv.sliver.android.features.fame.FameFragment_MembersInjector;
import tv.sliver.android.features.fame.FameViewModel;
import tv.sliver.android.features.following.FollowingFragment;
import tv.sliver.android.features.following.FollowingFragment_MembersInjector;
import tv.sliver.android.features.following.channels.FollowedChannelsFragment;
import tv.sliver.android.features.following.channels.FollowedChannelsFragment_MembersInjector;
import tv.sliver.android.features.following.channels.FollowedChannelsPresenter;
import tv.sliver.android.features.following.feed.FeedFragment;
import tv.sliver.android.features.following.feed.FeedFragment_MembersInjector;
import tv.sliver.android.features.following.feed.FeedPresenter;
import tv.sliver.android.features.game.cards.AddBuffActivity;
import tv.sliver.android.features.game.cards.AddBuffActivity_MembersInjector;
import tv.sliver.android.features.game.cards.AddBuffPresenter;
import tv.sliver.android.features.gamechannels.GameChannelsActivity;
import tv.sliver.android.features.gamechannels.GameChannelsActivity_MembersInjector;
import tv.sliver.android.features.gamechannels.GameChannelsPresenter;
import tv.sliver.android.features.giftsub.GiftSubActivity;
import tv.sliver.android.features.giftsub.GiftSubActivity_MembersInjector;
import tv.sliver.android.features.giftsub.GiftSubPresenter;
import tv.sliver.android.features.home.HomeFragment;
import tv.sliver.android.features.home.HomeFragment_MembersInjector;
import tv.sliver.android.features.home.HomePresenter;
import tv.sliver.android.features.inventory.InventoryFragment;
import tv.sliver.android.features.inventory.InventoryFragment_MembersInjector;
import tv.sliver.android.features.inventory.InventoryPresenter;
import tv.sliver.android.features.inventoryitemdetails.InventoryItemDetailsActivity;
import tv.sliver.android.features.inventoryitemdetails.InventoryItemDetailsActivity_MembersInjector;
import tv.sliver.android.features.inventoryitemdetails.InventoryItemDetailsPresenter;
import tv.sliver.android.features.invitefriends.InviteFriendsActivity;
import tv.sliver.android.features.invitefriends.InviteFriendsActivity_MembersInjector;
import tv.sliver.android.features.invitefriends.InviteFriendsPresenter;
import tv.sliver.android.features.leaderboard.LeaderboardFragment;
import tv.sliver.android.features.leaderboard.LeaderboardFragment_MembersInjector;
import tv.sliver.android.features.leaderboard.LeaderboardViewModel;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.features.main.MainActivity_MembersInjector;
import tv.sliver.android.features.main.MainPresenter;
import tv.sliver.android.features.prizedetails.PrizeDetailsActivity;
import tv.sliver.android.features.prizedetails.PrizeDetailsActivity_MembersInjector;
import tv.sliver.android.features.prizedetails.PrizeDetailsPresenter;
import tv.sliver.android.features.profile.ProfileFragment;
import tv.sliver.android.features.profile.ProfileFragment_MembersInjector;
import tv.sliver.android.features.promocode.PromoCodeActivity;
import tv.sliver.android.features.promocode.PromoCodeActivity_MembersInjector;
import tv.sliver.android.features.promocode.PromoCodePresenter;
import tv.sliver.android.features.raffledetails.RaffleDetailsActivity;
import tv.sliver.android.features.raffledetails.RaffleDetailsActivity_MembersInjector;
import tv.sliver.android.features.raffledetails.RaffleDetailsPresenter;
import tv.sliver.android.features.search.SearchFragment;
import tv.sliver.android.features.search.SearchFragment_MembersInjector;
import tv.sliver.android.features.search.SearchViewModel;
import tv.sliver.android.features.settings.SettingsFragment;
import tv.sliver.android.features.settings.SettingsFragment_MembersInjector;
import tv.sliver.android.features.settings.SettingsPresenter;
import tv.sliver.android.features.settings.changepassword.ChangePwdActivity;
import tv.sliver.android.features.settings.changepassword.ChangePwdActivity_MembersInjector;
import tv.sliver.android.features.settings.changepassword.ChangePwdPresenter;
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity;
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity_MembersInjector;
import tv.sliver.android.features.settings.connectauth.ConnectAuthPresenter;
import tv.sliver.android.features.settings.editprofile.EditProfileFragment;
import tv.sliver.android.features.settings.editprofile.EditProfileFragment_MembersInjector;
import tv.sliver.android.features.settings.editprofile.EditProfilePresenter;
import tv.sliver.android.features.settings.notifications.NotificationsFragment;
import tv.sliver.android.features.settings.notifications.NotificationsFragment_MembersInjector;
import tv.sliver.android.features.settings.notifications.NotificationsPresenter;
import tv.sliver.android.features.settings.verifyaccount.VerifyAccountActivity;
import tv.sliver.android.features.settings.verifyaccount.VerifyAccountActivity_MembersInjector;
import tv.sliver.android.features.subslist.SubsListActivity;
import tv.sliver.android.features.subslist.SubsListActivity_MembersInjector;
import tv.sliver.android.features.subslist.SubsListPresenter;
import tv.sliver.android.features.transactions.redemption.RedemptionFragment;
import tv.sliver.android.features.transactions.redemption.RedemptionFragment_MembersInjector;
import tv.sliver.android.features.transactions.redemption.RedemptionPresenter;
import tv.sliver.android.features.transactions.tfuel.TfuelTransactionsFragment;
import tv.sliver.android.features.transactions.tfuel.TfuelTransactionsFragment_MembersInjector;
import tv.sliver.android.features.transactions.tfuel.TfuelTransactionsPresenter;
import tv.sliver.android.features.userdetails.UserDetailsFragment;
import tv.sliver.android.features.userdetails.UserDetailsFragment_MembersInjector;
import tv.sliver.android.features.userdetails.UserDetailsPresenter;
import tv.sliver.android.features.videodetails.VideoDetailsActivity;
import tv.sliver.android.features.videodetails.VideoDetailsActivity_MembersInjector;
import tv.sliver.android.features.videodetails.VideoDetailsPresenter;
import tv.sliver.android.features.videos.popularlist.PopularVideosListFragment;
import tv.sliver.android.features.videos.popularlist.PopularVideosListFragment_MembersInjector;
import tv.sliver.android.features.videos.popularlist.PopularVideosListPresenter;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.network.APIManager_Factory;
import tv.sliver.android.network.PubNubConfig;
import tv.sliver.android.network.UtilsAPIManager;
import tv.sliver.android.push.DailyRewardsNotificationsManager;
import tv.sliver.android.push.DailyRewardsNotificationsManager_MembersInjector;
import tv.sliver.android.push.DailyRewardsWorker;
import tv.sliver.android.push.DailyRewardsWorker_MembersInjector;
import tv.sliver.android.push.DeleteNotificationBroadcastReceiver;
import tv.sliver.android.push.DeleteNotificationBroadcastReceiver_MembersInjector;
import tv.sliver.android.push.PushNotificationService;
import tv.sliver.android.push.PushNotificationService_MembersInjector;
import tv.sliver.android.repository.ChannelRepository;
import tv.sliver.android.repository.UserRepository;
import tv.sliver.android.tv.browse.TvBrowseActivity;
import tv.sliver.android.tv.browse.TvBrowseActivity_MembersInjector;
import tv.sliver.android.tv.browse.TvBrowseFragment;
import tv.sliver.android.tv.browse.TvBrowseFragment_MembersInjector;
import tv.sliver.android.tv.browse.TvBrowseViewModel;
import tv.sliver.android.tv.login.TvLoginActivity;
import tv.sliver.android.tv.login.TvLoginActivity_MembersInjector;
import tv.sliver.android.tv.login.TvLoginViewModel;
import tv.sliver.android.tv.playback.TvPlaybackActivity;
import tv.sliver.android.tv.playback.TvPlaybackActivity_MembersInjector;
import tv.sliver.android.tv.playback.TvPlaybackFragment;
import tv.sliver.android.tv.playback.TvPlaybackFragment_MembersInjector;
import tv.sliver.android.tv.playback.TvPlaybackViewModel;
import tv.sliver.android.tv.profile.TvProfileActivity;
import tv.sliver.android.tv.profile.TvProfileActivity_MembersInjector;
import tv.sliver.android.tv.profile.TvProfileViewModel;
import tv.sliver.android.tv.signup.TvSignupActivity;
import tv.sliver.android.tv.signup.TvSignupActivity_MembersInjector;
import tv.sliver.android.tv.signup.TvSignupViewModel;
import tv.sliver.android.tv.signupusername.TvSignupUsernameActivity;
import tv.sliver.android.tv.signupusername.TvSignupUsernameActivity_MembersInjector;
import tv.sliver.android.tv.signupusername.TvSignupUsernameViewModel;
import tv.sliver.android.user.UserService;
import tv.sliver.android.utils.BillingHelper;
import tv.sliver.android.utils.GuestPreferences;
import tv.sliver.android.utils.NetworkHelper;
import tv.sliver.android.utils.UserPreferences;
import tv.sliver.android.utils.UserPreferences_Factory;

/**
 * Root of the graph: it holds the cached providers, and the inner component classes reach them
 * through the enclosing instance. The only way to get one is builder().module(...).build(),
 * because the constructor is private.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Provider of the Context supplied by AppModule. Almost every other provider and every helper
     * built per call in the inner components depends on it, so it is set first in initialize.
     */
    private Provider<Context> context;

    /**
     * One shared UserPreferences instance, built from context. The application, services, workers
     * and most presenters all get this same object, so any state it holds is seen by all of them.
     */
    private Provider<UserPreferences> userPreferences;

    /**
     * The single APIManager, built from context and userPreferences. It is also exposed directly
     * through getApiManager, which returns the same instance the presenters receive.
     */
    private Provider<APIManager> apiManager;

    /**
     * FirebaseAnalytics from AppModule. In the code shown only MainPresenter takes it.
     */
    private Provider<FirebaseAnalytics> firebaseAnalytics;

    /**
     * The shared AppDatabase from AppModule. It goes to billing presenters, settings, TV view
     * model factories, the push service and the worker classes.
     */
    private Provider<AppDatabase> appDatabase;

    /**
     * UserService, built from apiManager, appDatabase and userPreferences. It has to be assigned
     * after all three, because its factory captures those provider references when it is created.
     */
    private Provider<UserService> userService;

    /**
     * Cached BillingClient.Builder. It is only read by the billingHelper factory, so every
     * BillingHelper use goes through one builder object.
     */
    private Provider<BillingClient.Builder> billingClientBuilder;

    /**
     * One BillingHelper shared by the BuySub, Donate and GiftSub presenters, so any billing state
     * it holds is common to those screens.
     */
    private Provider<BillingHelper> billingHelper;

    /**
     * Cached SafetyNetClient. Crate, PrizeDetails, PromoCode, FinishSignup and Inventory
     * presenters get the same instance.
     */
    private Provider<SafetyNetClient> safetyNetClient;

    /**
     * ChannelRepository built from apiManager and userPreferences. Only the TV browse view model
     * factory uses it.
     */
    private Provider<ChannelRepository> channelRepository;

    /**
     * UserRepository built from apiManager and userPreferences. It is shared by the TV signup,
     * signup-username and login view model factories.
     */
    private Provider<UserRepository> userRepository;

    /**
     * All wiring happens here, once per component. Nothing is built yet, because each DoubleCheck
     * provider waits for its first get() before calling its factory.
     */
    private DaggerAppComponent(AppModule appModuleParam) {
        initialize(appModuleParam);

    }

    /**
     * Entry point for building the component. The Builder must be given an AppModule before
     * build() succeeds.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns the providers in dependency order. Each create call stores the provider references
     * it is passed at that moment, so a field used before it is assigned would be captured as null
     * and fail later at get(). For example, moving the userService line above appDatabase would
     * hand its factory a null database provider.
     */
    private void initialize(final AppModule appModuleParam) {
        // DoubleCheck wraps the factory so the first get() calls AppModule and every later get()
        // returns that same Context.
        this.context = DoubleCheck.provider(AppModule_ProvideAppContextFactory.create(appModuleParam));
        // The first userPreferences.get() triggers context.get() and then builds UserPreferences.
        // After that the cached object is returned.
        this.userPreferences = DoubleCheck.provider(UserPreferences_Factory.create(context));
        // Both dependencies are already set. A first apiManager.get() may therefore build context,
        // then userPreferences, then the manager, and later calls skip all three.
        this.apiManager = DoubleCheck.provider(APIManager_Factory.create(context, userPreferences));
        this.firebaseAnalytics = DoubleCheck.provider(AppModule_ProvideFirebaseAnalyticsFactory.create(appModuleParam, context));
        this.appDatabase = DoubleCheck.provider(AppModule_ProvideAppDatabaseFactory.create(appModuleParam, context));
        // Needs three earlier providers, which is why it comes after apiManager and appDatabase.
        // The AppModule method decides how they are combined; the single result is then cached.
        this.userService = DoubleCheck.provider(AppModule_ProvideUserServiceFactory.create(appModuleParam, apiManager, appDatabase, userPreferences));
        this.billingClientBuilder = DoubleCheck.provider(AppModule_ProvideBillingClientBuilderFactory.create(appModuleParam, context));
        this.billingHelper = DoubleCheck.provider(AppModule_ProvideBillingHelperFactory.create(appModuleParam, billingClientBuilder));
        this.safetyNetClient = DoubleCheck.provider(AppModule_ProvideSafetyNetFactory.create(appModuleParam, context));
        this.channelRepository = DoubleCheck.provider(AppModule_ProvideChannelRepositoryFactory.create(appModuleParam, apiManager, userPreferences));
        this.userRepository = DoubleCheck.provider(AppModule_ProvideUserRepositoryFactory.create(appModuleParam, apiManager, userPreferences));
    }

    /**
     * Sets the application's UserPreferences from the cached provider. If this is the first get(),
     * that call also builds the Context.
     */
    private SliverApplication injectSliverApplication(SliverApplication instance) {
        // The injector sets the same instance that every presenter later receives. This is because
        // userPreferences is a DoubleCheck provider.
        SliverApplication_MembersInjector.injectUserPreferences(instance, userPreferences.get());
        return instance;
    }

    /**
     * Injects the application object. Calling it more than once sets the same cached
     * UserPreferences again rather than a new one.
     */
    @Override
    public void inject(SliverApplication into) {
        injectSliverApplication(into);
    }

    /**
     * Returns a new ActivityComponentImpl on each call. The shared providers are the outer ones,
     * so two components differ only in their own module instances.
     */
    @Override
    public ActivityComponent getActivityComponent() {
        return new ActivityComponentImpl();
    }

    /**
     * Like getActivityComponent, this makes a new fragment component each time, with its own six
     * adapter modules but the outer cached providers.
     */
    @Override
    public FragmentComponent getFragmentComponent() {
        return new FragmentComponentImpl();
    }

    /**
     * The service component has no fields, so a new one per call costs only the object itself.
     */
    @Override
    public ServiceComponent getServiceComponent() {
        return new ServiceComponentImpl();
    }

    /**
     * The TV component holds no state. A new one per call still reaches the same repositories and
     * user service.
     */
    @Override
    public TvComponent getTvComponent() {
        return new TvComponentImpl();
    }

    /**
     * Gives a stateless worker component whose injections all use the outer userPreferences and
     * appDatabase.
     */
    @Override
    public WorkerComponent getWorkerComponent() {
        return new WorkerComponentImpl();
    }

    /**
     * Returns the cached manager. The first call builds it, along with context and userPreferences
     * if they do not exist yet, and every later call returns that identical object.
     */
    @Override
    public APIManager getApiManager() {
        return apiManager.get();
    }

    /**
     * Collects the one required module before construction. It has no defaults, so build() fails
     * unless module() was called first.
     */
    public static final class Builder {
        /**
         * Stays null until module() succeeds. build() checks this field.
         */
        private AppModule appModule;

        private Builder() {
        }

        /**
         * Replaces any module set earlier and returns this builder for chaining.
         */
        public Builder module(AppModule appModule) {
            // checkNotNull throws a NullPointerException on a null module, so a null never reaches
            // the field.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Each call makes a new DaggerAppComponent with its own providers. Two components built
         * from one Builder do not share cached objects.
         */
        public AppComponent build() {
            // Throws IllegalStateException if module() was never called, before any provider
            // wiring is attempted.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new DaggerAppComponent(appModule);
        }
    }

    /**
     * Injects the phone activities. Every public inject method delegates to a private helper that
     * builds a fresh presenter from the outer cached providers and hands it to the activity's
     * injector. Only SubsList, GameChannels and Main get a second member.
     */
    private final class ActivityComponentImpl implements ActivityComponent {
        /**
         * Kept per component instance. Every GameChannelsActivity injected through this component
         * asks this same module object for its adapter.
         */
        private final GameChannelsModule gameChannelsModule = new GameChannelsModule();

        /**
         * Module for the SubsListActivity adapter, owned by this component instance in the same
         * way as gameChannelsModule.
         */
        private final SubsListModule subsListModule = new SubsListModule();

        private ActivityComponentImpl() {
        }

        /**
         * Each public method here just forwards to the matching private helper. The helper's
         * return value is discarded.
         */
        @Override
        public void injectChangePwdActivity(ChangePwdActivity changePwdActivity) {
            injectChangePwdActivity2(changePwdActivity);
        }

        @Override
        public void injectCrateActivity(CrateActivity crateActivity) {
            injectCrateActivity2(crateActivity);
        }

        @Override
        public void injectChannelDetailsActivity(ChannelDetailsActivity channelDetailsActivity) {
            injectChannelDetailsActivity2(channelDetailsActivity);
        }

        @Override
        public void injectSendFeedMessageActivity(SendFeedMessageActivity sendFeedMessageActivity) {
            injectSendFeedMessageActivity2(sendFeedMessageActivity);
        }

        @Override
        public void injectInviteFriendsActivity(InviteFriendsActivity inviteFriendsActivity) {
            injectInviteFriendsActivity2(inviteFriendsActivity);
        }

        @Override
        public void injectDailyRewardsActivity(DailyRewardsActivity dailyRewardsActivity) {
            injectDailyRewardsActivity2(dailyRewardsActivity);
        }

        @Override
        public void injectGiftSubActivity(GiftSubActivity giftSubActivity) {
            injectGiftSubActivity2(giftSubActivity);
        }

        @Override
        public void injectPrizeDetailsActivity(PrizeDetailsActivity prizeDetailsActivity) {
            injectPrizeDetailsActivity2(prizeDetailsActivity);
        }

        @Override
        public void injectDonateActivity(DonateActivity donateActivity) {
            injectDonateActivity2(donateActivity);
        }

        @Override
        public void injectSubsListActivity(SubsListActivity subsListActivity) {
            injectSubsListActivity2(subsListActivity);
        }

        @Override
        public void injectRaffleDetailsActivity(RaffleDetailsActivity raffleDetailsActivity) {
            injectRaffleDetailsActivity2(raffleDetailsActivity);
        }

        @Override
        public void injectVideoDetailsActivity(VideoDetailsActivity videoDetailsActivity) {
            injectVideoDetailsActivity2(videoDetailsActivity);
        }

        @Override
        public void injectAddBuffActivity(AddBuffActivity addBuffActivity) {
            injectAddBuffActivity2(addBuffActivity);
        }

        @Override
        public void injectConnectAuthActivity(ConnectAuthActivity connectAuthActivity) {
            injectConnectAuthActivity2(connectAuthActivity);
        }

        @Override
        public void injectChannelVideosActivity(ChannelVideosActivity channelVideosActivity) {
            injectChannelVideosActivity2(channelVideosActivity);
        }

        @Override
        public void injectBuySubActivity(BuySubActivity buySubActivity) {
            injectBuySubActivity2(buySubActivity);
        }

        @Override
        public void injectVerifyAccountActivity(VerifyAccountActivity verifyAccountActivity) {
            injectVerifyAccountActivity2(verifyAccountActivity);
        }

        @Override
        public void injectGameChannelsActivity(GameChannelsActivity gameChannelsActivity) {
            injectGameChannelsActivity2(gameChannelsActivity);
        }

        @Override
        public void injectInventoryItemDetailsActivity(
                InventoryItemDetailsActivity inventoryItemDetailsActivity) {
            injectInventoryItemDetailsActivity2(inventoryItemDetailsActivity);
        }

        @Override
        public void injectPromoCodeActivity(PromoCodeActivity promoCodeActivity) {
            injectPromoCodeActivity2(promoCodeActivity);
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
            injectMainActivity2(mainActivity);
        }

        /**
         * Builds a new presenter on every call, with the shared APIManager and UserPreferences.
         * The presenter itself is never cached.
         */
        private AddBuffPresenter addBuffPresenter() {
            return new AddBuffPresenter(apiManager.get(), userPreferences.get());
        }

        /**
         * The billing presenters BuySub, Donate and GiftSub take the same four shared objects.
         * Only the presenter is new on each call.
         */
        private BuySubPresenter buySubPresenter() {
            return new BuySubPresenter(apiManager.get(), userPreferences.get(), appDatabase.get(), billingHelper.get());
        }

        private ChangePwdPresenter changePwdPresenter() {
            return new ChangePwdPresenter(apiManager.get(), userPreferences.get());
        }

        /**
         * Mixes shared objects with a NetworkHelper that is made new on each call from the cached
         * Context.
         */
        private ChannelDetailsPresenter channelDetailsPresenter() {
            return new ChannelDetailsPresenter(apiManager.get(), appDatabase.get(), userPreferences.get(), networkHelper());
        }

        private ChannelVideosPresenter channelVideosPresenter() {
            return new ChannelVideosPresenter(apiManager.get(), userPreferences.get());
        }

        private ConnectAuthPresenter connectAuthPresenter() {
            return new ConnectAuthPresenter(apiManager.get(), userPreferences.get());
        }

        private CratePresenter cratePresenter() {
            return new CratePresenter(apiManager.get(), userPreferences.get(), safetyNetClient.get());
        }

        private DailyRewardsPresenter dailyRewardsPresenter() {
            return new DailyRewardsPresenter(apiManager.get(), userPreferences.get());
        }

        private DonatePresenter donatePresenter() {
            return new DonatePresenter(apiManager.get(), userPreferences.get(), appDatabase.get(), billingHelper.get());
        }

        /**
         * Takes only the shared APIManager.
         */
        private GameChannelsPresenter gameChannelsPresenter() {
            return new GameChannelsPresenter(apiManager.get());
        }

        private GiftSubPresenter giftSubPresenter() {
            return new GiftSubPresenter(apiManager.get(), userPreferences.get(), appDatabase.get(), billingHelper.get());
        }

        private InventoryItemDetailsPresenter inventoryItemDetailsPresenter() {
            return new InventoryItemDetailsPresenter(apiManager.get());
        }

        private InviteFriendsPresenter inviteFriendsPresenter() {
            return new InviteFriendsPresenter(apiManager.get(), appDatabase.get());
        }

        /**
         * The widest presenter here: four cached singletons plus a new GuestPreferences and the
         * cached userService and appDatabase. Calling this builds any of those that do not exist
         * yet.
         */
        private MainPresenter mainPresenter() {
            return new MainPresenter(apiManager.get(), userPreferences.get(), guestPreferences(), firebaseAnalytics.get(), userService.get(), appDatabase.get());
        }

        private PrizeDetailsPresenter prizeDetailsPresenter() {
            return new PrizeDetailsPresenter(apiManager.get(), safetyNetClient.get(), userPreferences.get());
        }

        private PromoCodePresenter promoCodePresenter() {
            return new PromoCodePresenter(apiManager.get(), userPreferences.get(), safetyNetClient.get());
        }

        private RaffleDetailsPresenter raffleDetailsPresenter() {
            return new RaffleDetailsPresenter(apiManager.get(), userPreferences.get());
        }

        /**
         * Makes a new UtilsAPIManager around the shared UserPreferences on each call, next to the
         * shared APIManager.
         */
        private SendFeedMessagePresenter sendFeedMessagePresenter() {
            // userPreferences.get() is called twice, but both calls return the same cached object.
            return new SendFeedMessagePresenter(apiManager.get(), new UtilsAPIManager(userPreferences.get()), userPreferences.get());
        }

        private SubsListPresenter subsListPresenter() {
            return new SubsListPresenter(apiManager.get(), userPreferences.get());
        }

        private VideoDetailsPresenter videoDetailsPresenter() {
            return new VideoDetailsPresenter(apiManager.get(), userPreferences.get());
        }

        /**
         * Each private helper injects the activity's fields and returns the same instance. The
         * public callers ignore that return value.
         */
        private ChangePwdActivity injectChangePwdActivity2(ChangePwdActivity instance) {
            ChangePwdActivity_MembersInjector.injectPresenter(instance, changePwdPresenter());
            return instance;
        }

        private CrateActivity injectCrateActivity2(CrateActivity instance) {
            CrateActivity_MembersInjector.injectPresenter(instance, cratePresenter());
            return instance;
        }

        private ChannelDetailsActivity injectChannelDetailsActivity2(ChannelDetailsActivity instance) {
            ChannelDetailsActivity_MembersInjector.injectPresenter(instance, channelDetailsPresenter());
            return instance;
        }

        private SendFeedMessageActivity injectSendFeedMessageActivity2(
                SendFeedMessageActivity instance) {
            SendFeedMessageActivity_MembersInjector.injectPresenter(instance, sendFeedMessagePresenter());
            return instance;
        }

        private InviteFriendsActivity injectInviteFriendsActivity2(
                InviteFriendsActivity instance) {
            InviteFriendsActivity_MembersInjector.injectPresenter(instance, inviteFriendsPresenter());
            return instance;
        }

        private DailyRewardsActivity injectDailyRewardsActivity2(DailyRewardsActivity instance) {
            DailyRewardsActivity_MembersInjector.injectPresenter(instance, dailyRewardsPresenter());
            return instance;
        }

        private GiftSubActivity injectGiftSubActivity2(GiftSubActivity instance) {
            GiftSubActivity_MembersInjector.injectPresenter(instance, giftSubPresenter());
            return instance;
        }

        private PrizeDetailsActivity injectPrizeDetailsActivity2(PrizeDetailsActivity instance) {
            PrizeDetailsActivity_MembersInjector.injectPresenter(instance, prizeDetailsPresenter());
            return instance;
        }

        private DonateActivity injectDonateActivity2(DonateActivity instance) {
            DonateActivity_MembersInjector.injectPresenter(instance, donatePresenter());
            return instance;
        }

        /**
         * Sets the presenter first and then the adapter. Both are injected on every call, with no
         * check for an already set value.
         */
        private SubsListActivity injectSubsListActivity2(SubsListActivity instance) {
            SubsListActivity_MembersInjector.injectPresenter(instance, subsListPresenter());
            // Asks the component's own subsListModule for the adapter. Nothing here caches the
            // result, so each injection calls the module again.
            SubsListActivity_MembersInjector.injectAdapter(instance, SubsListModule_ProvideSubsListAdapterFactory.proxyProvideSubsListAdapter(subsListModule));
            return instance;
        }

        private RaffleDetailsActivity injectRaffleDetailsActivity2(
                RaffleDetailsActivity instance) {
            RaffleDetailsActivity_MembersInjector.injectPresenter(instance, raffleDetailsPresenter());
            return instance;
        }

        private VideoDetailsActivity injectVideoDetailsActivity2(VideoDetailsActivity instance) {
            VideoDetailsActivity_MembersInjector.injectPresenter(instance, videoDetailsPresenter());
            return instance;
        }

        private AddBuffActivity injectAddBuffActivity2(AddBuffActivity instance) {
            AddBuffActivity_MembersInjector.injectPresenter(instance, addBuffPresenter());
            return instance;
        }

        private ConnectAuthActivity injectConnectAuthActivity2(ConnectAuthActivity instance) {
            ConnectAuthActivity_MembersInjector.injectPresenter(instance, connectAuthPresenter());
            return instance;
        }

        private ChannelVideosActivity injectChannelVideosActivity2(
                ChannelVideosActivity instance) {
            ChannelVideosActivity_MembersInjector.injectPresenter(instance, channelVideosPresenter());
            return instance;
        }

        private BuySubActivity injectBuySubActivity2(BuySubActivity instance) {
            BuySubActivity_MembersInjector.injectPresenter(instance, buySubPresenter());
            return instance;
        }

        /**
         * The only activity in this component injected with the raw APIManager instead of a
         * presenter.
         */
        private VerifyAccountActivity injectVerifyAccountActivity2(
                VerifyAccountActivity instance) {
            // Passes the cached manager, the same object getApiManager returns.
            VerifyAccountActivity_MembersInjector.injectManager(instance, apiManager.get());
            return instance;
        }

        /**
         * Like SubsList, it gets a new presenter plus an adapter from the module held by this
         * component.
         */
        private GameChannelsActivity injectGameChannelsActivity2(
                GameChannelsActivity instance) {
            GameChannelsActivity_MembersInjector.injectPresenter(instance, gameChannelsPresenter());
            // Calls the module method through the proxy on each injection, using the
            // gameChannelsModule field of this component instance.
            GameChannelsActivity_MembersInjector.injectAdapter(instance, GameChannelsModule_ProfileGameChannelsAdapterFactory.proxyProvideGameChannelsAdapter(gameChannelsModule));
            return instance;
        }

        private InventoryItemDetailsActivity injectInventoryItemDetailsActivity2(
                InventoryItemDetailsActivity instance) {
            InventoryItemDetailsActivity_MembersInjector.injectPresenter(instance, inventoryItemDetailsPresenter());
            return instance;
        }

        private PromoCodeActivity injectPromoCodeActivity2(PromoCodeActivity instance) {
            PromoCodeActivity_MembersInjector.injectPresenter(instance, promoCodePresenter());
            return instance;
        }

        /**
         * MainActivity receives a presenter and a lifecycle listener. Both are built new on each
         * injection.
         */
        private MainActivity injectMainActivity2(MainActivity instance) {
            MainActivity_MembersInjector.injectPresenter(instance, mainPresenter());
            // The listener is new per injection but holds the shared Context and UserService. Two
            // injected MainActivity instances therefore get two listeners over one UserService.
            MainActivity_MembersInjector.injectListener(instance, sliverLifecycleListener());
            return instance;
        }

        /**
         * Not cached: each presenter that needs GuestPreferences gets its own object, built from
         * the shared Context.
         */
        private GuestPreferences guestPreferences() {
            return new GuestPreferences(context.get());
        }

        /**
         * New on each call, like guestPreferences. Only the Context passed in is shared.
         */
        private NetworkHelper networkHelper() {
            return new NetworkHelper(context.get());
        }

        /**
         * Built per injection from the cached Context and UserService. TvComponentImpl has its own
         * copy of this method that builds it the same way.
         */
        private SliverLifecycleListener sliverLifecycleListener() {
            return new SliverLifecycleListener(context.get(), userService.get());
        }
    }

    /**
     * Injects fragments. Each inject builds a fresh presenter, view model or view model factory
     * from the outer cached providers. Six module fields, held per component instance, supply the
     * list adapters for Home, Following, ChannelInfo, Giveaway, ChatRoom and UserDetails.
     */
    private final class FragmentComponentImpl implements FragmentComponent {
        /**
         * One module per adapter type, each owned by this component instance. A new
         * FragmentComponentImpl from getFragmentComponent gets new module objects.
         */
        private final HomeModule homeModule = new HomeModule();

        private final FollowingModule followingModule = new FollowingModule();

        private final ChannelStreamerModule channelStreamerModule = new ChannelStreamerModule();

        private final GiveawayModule giveawayModule = new GiveawayModule();

        private final ChatroomModule chatroomModule = new ChatroomModule();

        private final UserDetailsModule userDetailsModule = new UserDetailsModule();

        private FragmentComponentImpl() {
        }

        /**
         * As in the activity component, each public method forwards to a private helper and drops
         * its return value.
         */
        @Override
        public void injectLoginFragment(LoginFragment loginFragment) {
            injectLoginFragment2(loginFragment);
        }

        @Override
        public void injectBoardingHomeFragment(BoardingHomeFragment boardingHomeFragment) {
            injectBoardingHomeFragment2(boardingHomeFragment);
        }

        @Override
        public void injectFameFragment(FameFragment fameFragment) {
            injectFameFragment2(fameFragment);
        }

        @Override
        public void injectTvBrowseFragment(TvBrowseFragment tvBrowseFragment) {
            injectTvBrowseFragment2(tvBrowseFragment);
        }

        @Override
        public void injectInventoryFragment(InventoryFragment inventoryFragment) {
            injectInventoryFragment2(inventoryFragment);
        }

        @Override
        public void injectHomeFragment(HomeFragment homeFragment) {
            injectHomeFragment2(homeFragment);
        }

        @Override
        public void injectChatRoomFragment(ChatRoomFragment chatRoomFragment) {
            injectChatRoomFragment2(chatRoomFragment);
        }

        @Override
        public void injectFollowedChannelsFragment(
                FollowedChannelsFragment followedChannelsFragment) {
            injectFollowedChannelsFragment2(followedChannelsFragment);
        }

        @Override
        public void injectFeedFragment(FeedFragment feedFragment) {
            injectFeedFragment2(feedFragment);
        }

        @Override
        public void injectLeaderboardFragment(LeaderboardFragment leaderboardFragment) {
            injectLeaderboardFragment2(leaderboardFragment);
        }

        @Override
        public void injectGiveawayFragment(GiveawayFragment giveawayFragment) {
            injectGiveawayFragment2(giveawayFragment);
        }

        @Override
        public void injectTvPlaybackFragment(TvPlaybackFragment tvPlaybackFragment) {
            injectTvPlaybackFragment2(tvPlaybackFragment);
        }

        @Override
        public void injectEditProfileFragment(EditProfileFragment editProfileFragment) {
            injectEditProfileFragment2(editProfileFragment);
        }

        @Override
        public void injectSettingsFragment(SettingsFragment settingsFragment) {
            injectSettingsFragment2(settingsFragment);
        }

        @Override
        public void injectPopularVideosListFragment(
                PopularVideosListFragment popularVideosListFragment) {
            injectPopularVideosListFragment2(popularVideosListFragment);
        }

        @Override
        public void injectUserDetailsFragment(UserDetailsFragment userDetailsFragment) {
            injectUserDetailsFragment2(userDetailsFragment);
        }

        @Override
        public void injectTfuelTransactionsFragment(
                TfuelTransactionsFragment tfuelTransactionsFragment) {
            injectTfuelTransactionsFragment2(tfuelTransactionsFragment);
        }

        @Override
        public void injectForgotPasswordFragment(
                ForgotPasswordFragment forgotPasswordFragment) {
            injectForgotPasswordFragment2(forgotPasswordFragment);
        }

        @Override
        public void injectRedemptionFragment(RedemptionFragment redemptionFragment) {
            injectRedemptionFragment2(redemptionFragment);
        }

        @Override
        public void injectProfileFragment(ProfileFragment profileFragment) {
            injectProfileFragment2(profileFragment);
        }

        @Override
        public void injectFinishSignupFragment(FinishSignupFragment finishSignupFragment) {
            injectFinishSignupFragment2(finishSignupFragment);
        }

        @Override
        public void injectSearchFragment(SearchFragment searchFragment) {
            injectSearchFragment2(searchFragment);
        }

        @Override
        public void injectFollowingFragment(FollowingFragment followingFragment) {
            injectFollowingFragment2(followingFragment);
        }

        @Override
        public void injectNotificationsFragment(
                NotificationsFragment notificationsFragment) {
            injectNotificationsFragment2(notificationsFragment);
        }

        @Override
        public void injectChannelInfoFragment(ChannelInfoFragment channelInfoFragment) {
            injectChannelInfoFragment2(channelInfoFragment);
        }

        @Override
        public void injectTFuelEarningsFragment(TFuelEarningsFragment tFuelEarningsFragment) {
            injectTFuelEarningsFragment2(tFuelEarningsFragment);
        }

        @Override
        public void injectSignupFragment(SignupFragment signupFragment) {
            injectSignupFragment2(signupFragment);
        }

        /**
         * A new factory per injection, built around five shared objects. This is the only consumer
         * of channelRepository in this code.
         */
        private TvBrowseViewModel.Factory tvBrowseViewModelFactory() {
            return new TvBrowseViewModel.Factory(channelRepository.get(), apiManager.get(), userPreferences.get(), userService.get(), appDatabase.get());
        }

        /**
         * A new TV playback factory, built from the shared APIManager, UserPreferences and
         * AppDatabase.
         */
        private TvPlaybackViewModel.Factory tvPlaybackViewModelFactory() {
            return new TvPlaybackViewModel.Factory(apiManager.get(), userPreferences.get(), appDatabase.get());
        }

        /**
         * The boarding home, login and edit profile presenters each get a fresh UtilsAPIManager
         * built from the shared UserPreferences. BoardingHome and Login also get a fresh
         * GuestPreferences.
         */
        private BoardingHomePresenter boardingHomePresenter() {
            return new BoardingHomePresenter(apiManager.get(), new UtilsAPIManager(userPreferences.get()), guestPreferences(), userPreferences.get());
        }

        private ChannelInfoPresenter channelInfoPresenter() {
            return new ChannelInfoPresenter(apiManager.get(), userPreferences.get());
        }

        /**
         * Takes no APIManager. A new PubNubConfig is made on each call.
         */
        private ChatRoomPresenter chatRoomPresenter() {
            // Both arguments are built per call from shared providers. The Context passed is the
            // one AppModule supplies, not the fragment.
            return new ChatRoomPresenter(new PubNubConfig(userPreferences.get()), context.get());
        }

        private EditProfilePresenter editProfilePresenter() {
            return new EditProfilePresenter(apiManager.get(), new UtilsAPIManager(userPreferences.get()), userPreferences.get());
        }

        private FameViewModel fameViewModel() {
            return new FameViewModel(apiManager.get());
        }

        private FeedPresenter feedPresenter() {
            return new FeedPresenter(apiManager.get(), userPreferences.get());
        }

        /**
         * FinishSignup is the only fragment presenter here that gets both a fresh GuestPreferences
         * and the shared SafetyNetClient.
         */
        private FinishSignupPresenter finishSignupPresenter() {
            return new FinishSignupPresenter(apiManager.get(), guestPreferences(), userPreferences.get(), safetyNetClient.get());
        }

        private FollowedChannelsPresenter followedChannelsPresenter() {
            return new FollowedChannelsPresenter(apiManager.get(), userPreferences.get());
        }

        /**
         * ForgotPassword, Home, PopularVideosList, Signup and the Fame and Search view models take
         * only the shared APIManager.
         */
        private ForgotPasswordPresenter forgotPasswordPresenter() {
            return new ForgotPasswordPresenter(apiManager.get());
        }

        private GiveawayPresenter giveawayPresenter() {
            return new GiveawayPresenter(apiManager.get(), userPreferences.get(), appDatabase.get());
        }

        private HomePresenter homePresenter() {
            return new HomePresenter(apiManager.get());
        }

        private InventoryPresenter inventoryPresenter() {
            return new InventoryPresenter(apiManager.get(), userPreferences.get(), safetyNetClient.get(), appDatabase.get());
        }

        private LeaderboardViewModel leaderboardViewModel() {
            return new LeaderboardViewModel(apiManager.get(), userPreferences.get());
        }

        /**
         * Same inputs as boardingHomePresenter, in the same order, each built or fetched on this
         * call.
         */
        private LoginPresenter loginPresenter() {
            return new LoginPresenter(apiManager.get(), new UtilsAPIManager(userPreferences.get()), guestPreferences(), userPreferences.get());
        }

        /**
         * The only presenter in this class built from UserPreferences alone, with no APIManager.
         */
        private NotificationsPresenter notificationsPresenter() {
            return new NotificationsPresenter(userPreferences.get());
        }

        private PopularVideosListPresenter popularVideosListPresenter() {
            return new PopularVideosListPresenter(apiManager.get());
        }

        private RedemptionPresenter redemptionPresenter() {
            return new RedemptionPresenter(apiManager.get(), userPreferences.get());
        }

        private SearchViewModel searchViewModel() {
            return new SearchViewModel(apiManager.get());
        }

        /**
         * Calling this may build userService and appDatabase for the first time, if no earlier
         * injection has done so.
         */
        private SettingsPresenter settingsPresenter() {
            return new SettingsPresenter(apiManager.get(), userPreferences.get(), userService.get(), appDatabase.get());
        }

        private SignupPresenter signupPresenter() {
            return new SignupPresenter(apiManager.get());
        }

        private TFuelEarningsPresenter tFuelEarningsPresenter() {
            return new TFuelEarningsPresenter(apiManager.get(), userPreferences.get(), appDatabase.get(), networkHelper());
        }

        private TfuelTransactionsPresenter tfuelTransactionsPresenter() {
            return new TfuelTransactionsPresenter(apiManager.get(), userPreferences.get());
        }

        private UserDetailsPresenter userDetailsPresenter() {
            return new UserDetailsPresenter(apiManager.get(), userPreferences.get());
        }

        /**
         * Each private helper here injects one or two members and returns the same fragment
         * instance.
         */
        private LoginFragment injectLoginFragment2(LoginFragment instance) {
            LoginFragment_MembersInjector.injectPresenter(instance, loginPresenter());
            return instance;
        }

        private BoardingHomeFragment injectBoardingHomeFragment2(BoardingHomeFragment instance) {
            BoardingHomeFragment_MembersInjector.injectPresenter(instance, boardingHomePresenter());
            return instance;
        }

        /**
         * Fame, Leaderboard and Search receive a view model object directly. The TV fragments
         * receive a view model factory instead.
         */
        private FameFragment injectFameFragment2(FameFragment instance) {
            FameFragment_MembersInjector.injectViewModel(instance, fameViewModel());
            return instance;
        }

        /**
         * Injects a factory rather than a view model, so the fragment decides when to create the
         * view model from it.
         */
        private TvBrowseFragment injectTvBrowseFragment2(TvBrowseFragment instance) {
            TvBrowseFragment_MembersInjector.injectViewModelFactory(instance, tvBrowseViewModelFactory());
            return instance;
        }

        private InventoryFragment injectInventoryFragment2(InventoryFragment instance) {
            InventoryFragment_MembersInjector.injectPresenter(instance, inventoryPresenter());
            return instance;
        }

        /**
         * The presenter is injected before the adapter, and the adapter comes from this
         * component's homeModule.
         */
        private HomeFragment injectHomeFragment2(HomeFragment instance) {
            HomeFragment_MembersInjector.injectPresenter(instance, homePresenter());
            HomeFragment_MembersInjector.injectAdapter(instance, HomeModule_ProvideHomeAdapterFactory.proxyProvideHomeAdapter(homeModule));
            return instance;
        }

        /**
         * The ChatRoom presenter is built without an APIManager. The adapter comes from the
         * chatroomModule held by this component.
         */
        private ChatRoomFragment injectChatRoomFragment2(ChatRoomFragment instance) {
            ChatRoomFragment_MembersInjector.injectPresenter(instance, chatRoomPresenter());
            ChatRoomFragment_MembersInjector.injectAdapter(instance, ChatroomModule_ProvideChatroomAdapterFactory.proxyProvideChatroomAdapter(chatroomModule));
            return instance;
        }

        private FollowedChannelsFragment injectFollowedChannelsFragment2(
                FollowedChannelsFragment instance) {
            FollowedChannelsFragment_MembersInjector.injectPresenter(instance, followedChannelsPresenter());
            FollowedChannelsFragment_MembersInjector.injectAdapter(instance, FollowingModule_ProvideFollowingAdapterFactory.proxyProvideFollowingAdapter(followingModule));
            return instance;
        }

        private FeedFragment injectFeedFragment2(FeedFragment instance) {
            FeedFragment_MembersInjector.injectPresenter(instance, feedPresenter());
            return instance;
        }

        private LeaderboardFragment injectLeaderboardFragment2(LeaderboardFragment instance) {
            LeaderboardFragment_MembersInjector.injectViewModel(instance, leaderboardViewModel());
            return instance;
        }

        private GiveawayFragment injectGiveawayFragment2(GiveawayFragment instance) {
            GiveawayFragment_MembersInjector.injectPresenter(instance, giveawayPresenter());
            GiveawayFragment_MembersInjector.injectAdapter(instance, GiveawayModule_ProvideGiveawayAdapterFactory.proxyProvideGiveawayAdapter(giveawayModule));
            return instance;
        }

        private TvPlaybackFragment injectTvPlaybackFragment2(TvPlaybackFragment instance) {
            TvPlaybackFragment_MembersInjector.injectViewModelFactory(instance, tvPlaybackViewModelFactory());
            return instance;
        }

        private EditProfileFragment injectEditProfileFragment2(EditProfileFragment instance) {
            EditProfileFragment_MembersInjector.injectPresenter(instance, editProfilePresenter());
            return instance;
        }

        private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
            SettingsFragment_MembersInjector.injectPresenter(instance, settingsPresenter());
            return instance;
        }

        private PopularVideosListFragment injectPopularVideosListFragment2(
                PopularVideosListFragment instance) {
            PopularVideosListFragment_MembersInjector.injectPresenter(instance, popularVideosListPresenter());
            return instance;
        }

        private UserDetailsFragment injectUserDetailsFragment2(UserDetailsFragment instance) {
            UserDetailsFragment_MembersInjector.injectPresenter(instance, userDetailsPresenter());
            UserDetailsFragment_MembersInjector.injectAdapter(instance, UserDetailsModule_ProvideAdapterFactory.proxyProvideUserDetailsListAdapter(userDetailsModule));
            return instance;
        }

        private TfuelTransactionsFragment injectTfuelTransactionsFragment2(
                TfuelTransactionsFragment instance) {
            TfuelTransactionsFragment_MembersInjector.injectPresenter(instance, tfuelTransactionsPresenter());
            return instance;
        }

        private ForgotPasswordFragment injectForgotPasswordFragment2(
                ForgotPasswordFragment instance) {
            ForgotPasswordFragment_MembersInjector.injectPresenter(instance, forgotPasswordPresenter());
            return instance;
        }

        private RedemptionFragment injectRedemptionFragment2(RedemptionFragment instance) {
            RedemptionFragment_MembersInjector.injectPresenter(instance, redemptionPresenter());
            return instance;
        }

        /**
         * ProfileFragment gets no presenter, only the shared UserPreferences.
         */
        private ProfileFragment injectProfileFragment2(ProfileFragment instance) {
            ProfileFragment_MembersInjector.injectPreferences(instance, userPreferences.get());
            return instance;
        }

        private FinishSignupFragment injectFinishSignupFragment2(FinishSignupFragment instance) {
            FinishSignupFragment_MembersInjector.injectPresenter(instance, finishSignupPresenter());
            return instance;
        }

        private SearchFragment injectSearchFragment2(SearchFragment instance) {
            SearchFragment_MembersInjector.injectViewModel(instance, searchViewModel());
            return instance;
        }

        /**
         * Like ProfileFragment, FollowingFragment is injected only with the cached
         * UserPreferences.
         */
        private FollowingFragment injectFollowingFragment2(FollowingFragment instance) {
            FollowingFragment_MembersInjector.injectUserPreferences(instance, userPreferences.get());
            return instance;
        }

        private NotificationsFragment injectNotificationsFragment2(
                NotificationsFragment instance) {
            NotificationsFragment_MembersInjector.injectPresenter(instance, notificationsPresenter());
            return instance;
        }

        /**
         * The adapter comes from channelStreamerModule through its proxy method on each injection.
         * Nothing in this class stores it.
         */
        private ChannelInfoFragment injectChannelInfoFragment2(ChannelInfoFragment instance) {
            ChannelInfoFragment_MembersInjector.injectPresenter(instance, channelInfoPresenter());
            ChannelInfoFragment_MembersInjector.injectAdapter(instance, ChannelStreamerModule_ProvideChannelStreamerAdapterFactory.proxyProvideChannelStreamerAdapter(channelStreamerModule));
            return instance;
        }

        private TFuelEarningsFragment injectTFuelEarningsFragment2(
                TFuelEarningsFragment instance) {
            TFuelEarningsFragment_MembersInjector.injectPresenter(instance, tFuelEarningsPresenter());
            return instance;
        }

        private SignupFragment injectSignupFragment2(SignupFragment instance) {
            SignupFragment_MembersInjector.injectPresenter(instance, signupPresenter());
            return instance;
        }

        /**
         * Same body as ActivityComponentImpl.guestPreferences. Each component class builds its own
         * per-call instances from the shared Context.
         */
        private GuestPreferences guestPreferences() {
            return new GuestPreferences(context.get());
        }

        private NetworkHelper networkHelper() {
            return new NetworkHelper(context.get());
        }
    }

    /**
     * Injects PushNotificationService with three of the outer cached singletons. The class has no
     * fields.
     */
    private final class ServiceComponentImpl implements ServiceComponent {
        private ServiceComponentImpl() {
        }

        @Override
        public void inject(PushNotificationService pushNotificationService) {
            injectPushNotificationService(pushNotificationService);
        }

        /**
         * The service gets the same APIManager, UserPreferences and AppDatabase objects that the
         * activities and fragments use.
         */
        private PushNotificationService injectPushNotificationService(
                PushNotificationService instance) {
            // The three injections are independent of each other. Each get() may build its object
            // on first use.
            PushNotificationService_MembersInjector.injectApiManager(instance, apiManager.get());
            PushNotificationService_MembersInjector.injectUserPreferences(instance, userPreferences.get());
            PushNotificationService_MembersInjector.injectAppDatabase(instance, appDatabase.get());
            return instance;
        }
    }

    /**
     * Injects the TV activities. Playback and Browse get a new lifecycle listener and the shared
     * UserPreferences. Profile, Signup, SignupUsername and Login get a new view model factory.
     */
    private final class TvComponentImpl implements TvComponent {
        private TvComponentImpl() {
        }

        @Override
        public void injectTvPlaybackActivity(TvPlaybackActivity tvPlaybackActivity) {
            injectTvPlaybackActivity2(tvPlaybackActivity);
        }

        @Override
        public void injectTvBrowseActivity(TvBrowseActivity tvBrowseActivity) {
            injectTvBrowseActivity2(tvBrowseActivity);
        }

        @Override
        public void injectTvProfileActivity(TvProfileActivity tvProfileActivity) {
            injectTvProfileActivity2(tvProfileActivity);
        }

        @Override
        public void injectTvSignupActivity(TvSignupActivity tvSignupActivity) {
            injectTvSignupActivity2(tvSignupActivity);
        }

        @Override
        public void injectTvSignupUsernameActivity(
                TvSignupUsernameActivity tvSignupUsernameActivity) {
            injectTvSignupUsernameActivity2(tvSignupUsernameActivity);
        }

        @Override
        public void injectTvLoginActivity(TvLoginActivity tvLoginActivity) {
            injectTvLoginActivity2(tvLoginActivity);
        }

        /**
         * The listener is injected before the preferences. Each injection makes its own listener
         * around the shared Context and UserService.
         */
        private TvPlaybackActivity injectTvPlaybackActivity2(TvPlaybackActivity instance) {
            TvPlaybackActivity_MembersInjector.injectListener(instance, sliverLifecycleListener());
            TvPlaybackActivity_MembersInjector.injectUserPreferences(instance, userPreferences.get());
            return instance;
        }

        private TvBrowseActivity injectTvBrowseActivity2(TvBrowseActivity instance) {
            TvBrowseActivity_MembersInjector.injectListener(instance, sliverLifecycleListener());
            TvBrowseActivity_MembersInjector.injectUserPreferences(instance, userPreferences.get());
            return instance;
        }

        /**
         * The profile factory is built from four shared objects, including userService and
         * appDatabase.
         */
        private TvProfileActivity injectTvProfileActivity2(TvProfileActivity instance) {
            TvProfileActivity_MembersInjector.injectViewModelFactory(instance, tvProfileViewModelFactory());
            return instance;
        }

        private TvSignupActivity injectTvSignupActivity2(TvSignupActivity instance) {
            TvSignupActivity_MembersInjector.injectViewModelFactory(instance, tvSignupViewModelFactory());
            return instance;
        }

        private TvSignupUsernameActivity injectTvSignupUsernameActivity2(
                TvSignupUsernameActivity instance) {
            TvSignupUsernameActivity_MembersInjector.injectViewModelFactory(instance, tvSignupUsernameViewModelFactory());
            return instance;
        }

        private TvLoginActivity injectTvLoginActivity2(TvLoginActivity instance) {
            TvLoginActivity_MembersInjector.injectViewModelFactory(instance, tvLoginViewModelFactory());
            return instance;
        }

        private TvProfileViewModel.Factory tvProfileViewModelFactory() {
            return new TvProfileViewModel.Factory(apiManager.get(), userPreferences.get(), userService.get(), appDatabase.get());
        }

        /**
         * The signup, signup-username and login factories all wrap the one cached UserRepository,
         * so they share whatever state it holds.
         */
        private TvSignupViewModel.Factory tvSignupViewModelFactory() {
            return new TvSignupViewModel.Factory(userRepository.get());
        }

        private TvSignupUsernameViewModel.Factory tvSignupUsernameViewModelFactory() {
            return new TvSignupUsernameViewModel.Factory(userRepository.get());
        }

        private TvLoginViewModel.Factory tvLoginViewModelFactory() {
            return new TvLoginViewModel.Factory(userRepository.get());
        }

        /**
         * The same construction as in ActivityComponentImpl: new per call, holding the cached
         * Context and UserService.
         */
        private SliverLifecycleListener sliverLifecycleListener() {
            return new SliverLifecycleListener(context.get(), userService.get());
        }
    }

    /**
     * Injects the receiver, the manager and the worker with the shared UserPreferences and
     * AppDatabase. It holds no state of its own.
     */
    private final class WorkerComponentImpl implements WorkerComponent {
        /**
         * No fields, so there is nothing to set.
         */
        private WorkerComponentImpl() {
        }

        @Override
        public void injectDeleteNotificationBroadcastReceiver(
                DeleteNotificationBroadcastReceiver binder) {
            // The parameter is named binder, but it is the receiver passed on to the private
            // helper.
            injectDeleteNotificationReceiver(binder);
        }

        @Override
        public void injectDailyRewardsNotificationsManager(
                DailyRewardsNotificationsManager manager) {
            injectDailyRewardsManager(manager);
        }

        /**
         * Unlike the other two methods, this injects the worker inline instead of through a
         * helper. It sets the same two shared objects.
         */
        @Override
        public void injectDailyRewardsWorker(DailyRewardsWorker worker) {
            // UserPreferences is injected before AppDatabase, matching the receiver and manager
            // helpers below.
            DailyRewardsWorker_MembersInjector.injectUserPreferences(worker, userPreferences.get());
            DailyRewardsWorker_MembersInjector.injectAppDatabase(worker, appDatabase.get());
        }

        /**
         * Sets the shared UserPreferences and AppDatabase on the receiver. It returns the
         * instance, which the caller ignores.
         */
        private DeleteNotificationBroadcastReceiver injectDeleteNotificationReceiver(
                DeleteNotificationBroadcastReceiver instance) {
            DeleteNotificationBroadcastReceiver_MembersInjector.injectUserPreferences(instance, userPreferences.get());
            DeleteNotificationBroadcastReceiver_MembersInjector.injectAppDatabase(instance, appDatabase.get());
            return instance;
        }

        /**
         * Same two injections as for the receiver, so the manager, the receiver and the worker all
         * hold identical preference and database objects.
         */
        private DailyRewardsNotificationsManager injectDailyRewardsManager(
                DailyRewardsNotificationsManager instance) {
            DailyRewardsNotificationsManager_MembersInjector.injectUserPreferences(instance, userPreferences.get());
            DailyRewardsNotificationsManager_MembersInjector.injectAppDatabase(instance, appDatabase.get());
            return instance;
        }
    }
}
