/*
 * Feeds the invite-friends screen with the user's invite link from the local database and the
 * reward prize from the game API, and turns taps into view calls. setView and setLifecycleOwner
 * must both run before getData, since the user observer needs the owner and every result goes to
 * the view. API subscriptions share one CompositeDisposable, which is cleared when the owner is
 * destroyed.
 */
package tv.sliver.android.features.invitefriends

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.SliverApplication
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler

class InviteFriendsPresenter @Inject constructor(
    val apiManager: APIManager,
    val appDatabase: AppDatabase
) : InviteFriendsContract.UserActions {

    /**
     * Null until an observed user supplies a link; until then shareInvite does nothing.
     */
    private var inviteLink: String? = null
    private lateinit var view: InviteFriendsContract.View
    private lateinit var lifecycleOwner: LifecycleOwner
    private val disposables = CompositeDisposable()

    override fun setView(view: InviteFriendsContract.View) {
        this.view = view
    }

	override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
		this.lifecycleOwner = lifecycleOwner
		// Clearing on ON_DESTROY drops the pending reward request, so it cannot call back into a
		// destroyed view.
		lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
			if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
		})
	}

    override fun getData(){
        observeUser()
        loadInviteReward()
    }

	private fun loadInviteReward(){
		disposables.add(
			apiManager.gameClient.getInviteReward()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{ prize ->
						view.showPrize(prize)
					},
					GeneralErrorHandler()
				)
		)
	}

    private fun observeUser() {
        // Runs on each user change while the owner is active. A null user changes nothing; a user
        // with a null link clears inviteLink but leaves the code already on screen.
        appDatabase.userDao().getLiveUser().observe(lifecycleOwner, Observer<User?> { user ->
			user?.let {
				inviteLink = it.inviteLink
				inviteLink?.let { view.showCode(it) }
			}
        })
    }

    fun onCopyClick() {
        view.copyCode()
    }

    fun shareInvite() {
        inviteLink?.let { view.shareCode(it) }
    }

    /**
     * The referral and terms addresses are fixed application constants, opened through the view so
     * a missing handler shows a toast.
     */
    fun openReferralPage(){
        val uri = Uri.parse(SliverApplication.SLIVER_REFER_A_FRIEND_URL)
        view.openUri(uri)
    }

    fun openTerms(){
        val uri = Uri.parse(SliverApplication.SLIVER_REFER_A_FRIEND_TOS)
        view.openUri(uri)
    }

}
