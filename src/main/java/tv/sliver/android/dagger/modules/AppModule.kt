/*
 * Supplies the singleton bindings for AppComponent, built from the one Context given to the
 * constructor. That Context creates the Room database, billing builder, Firebase Analytics and
 * SafetyNet client. APIManager is not provided here but is consumed by the channel and user
 * repositories, the user and video API clients and UserService. UserService also takes the
 * database's user DAO and UserPreferences.
 */
package tv.sliver.android.dagger.modules

import android.content.Context
import androidx.room.Room
import com.android.billingclient.api.BillingClient
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.UserApi
import tv.sliver.android.network.VideoApi
import tv.sliver.android.repository.ChannelRepository
import tv.sliver.android.repository.ChannelRepositoryImpl
import tv.sliver.android.repository.UserRepository
import tv.sliver.android.repository.UserRepositoryImpl
import tv.sliver.android.user.UserService
import tv.sliver.android.utils.BillingHelper
import tv.sliver.android.utils.UserPreferences

@Module
class AppModule(private val context: Context) {

    /**
     * Every Context injected anywhere in the graph is this constructor argument; the code that
     * builds AppModule chooses which Context that is.
     */
    @Provides
    @Singleton
    fun provideContext() = context

    /**
     * The database is stored in the file "sliver-tv-db". fallbackToDestructiveMigration makes Room
     * drop and recreate the tables when no migration covers a schema change, so stored rows are
     * lost on such an upgrade instead of the app failing to open the database.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(context: Context): AppDatabase = Room
            .databaseBuilder(context, AppDatabase::class.java, "sliver-tv-db")
            .fallbackToDestructiveMigration()
            .build()

    /**
     * The builder is a singleton, so BillingHelper and any other consumer receive the same
     * BillingClient.Builder instance.
     */
    @Provides
    @Singleton
    fun provideBillingClientBuilder(context: Context): BillingClient.Builder = BillingClient.newBuilder(context)

    @Provides
    @Singleton
    fun provideBillingHelper(billingClientBuilder: BillingClient.Builder) = BillingHelper(billingClientBuilder)

    /**
     * Callers must inject the ChannelRepository interface, because the declared return type hides
     * ChannelRepositoryImpl from the graph.
     */
    @Provides
    @Singleton
    fun provideChannelRepository(apiManager: APIManager,
                                 userPreferences: UserPreferences): ChannelRepository = ChannelRepositoryImpl(apiManager, userPreferences)

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    @Provides
    @Singleton
    fun provideSafetyNetClient(context: Context): SafetyNetClient = SafetyNet.getClient(context)

    /**
     * This exposes APIManager's user client as its own singleton, so classes can inject UserApi
     * without depending on the manager.
     */
    @Provides
    @Singleton
    fun provideUserApi(apiManager: APIManager): UserApi = apiManager.userClient

    /**
     * The cast types the binding as UserRepository; only that interface is injectable, not
     * UserRepositoryImpl.
     */
    @Provides
    @Singleton
    fun provideUserRepository(apiManager: APIManager,
                              userPreferences: UserPreferences) = UserRepositoryImpl(apiManager,
            userPreferences) as UserRepository

    /**
     * The DAO comes from the singleton database, so UserService reads and writes through the same
     * Room instance as every other database user.
     */
    @Provides
    @Singleton
    fun provideUserService(apiManager: APIManager,
                           appDatabase: AppDatabase,
                           userPreferences: UserPreferences) = UserService(apiManager, appDatabase.userDao(), userPreferences)

    @Provides
    @Singleton
    fun provideVideoApi(apiManager: APIManager): VideoApi = apiManager.videoClient

}
