/*
 * Drives the inventory screen by loading unclaimed items page by page into one mutable list, which
 * the view displays and which InventoryLoadHandler and ItemClaimHandler also edit in place before
 * asking the view to redraw. The filter, view and lifecycle owner must be set before start(),
 * which reads the user id and fires the first load. Claims branch by item type: Steam skins check
 * the user's Steam setup and a withdraw permission, then a reCAPTCHA token; tfuel goes straight to
 * reCAPTCHA; most other types post the claim directly. Every subscription joins one
 * CompositeDisposable that clearDisposables() empties.
 */
package tv.sliver.android.features.inventory

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executor

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.Erc721Item
import tv.sliver.android.models.InventoryFilter
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.SliverPermission
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.GameParser
import tv.sliver.android.parser.UserParser
import tv.sliver.android.ui.recyclermodels.RecyclerItemInventoryTitle
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress
import tv.sliver.android.utils.ContentHelper
import tv.sliver.android.utils.UserPreferences

/**
 * Listens to user actions from the UI ([InventoryContract.View]), retrieves the data and updates the
 * UI as required.
 */
class InventoryPresenter @Inject constructor(
        val apiManager: APIManager,
        val userPreferences: UserPreferences,
        val safetyNetClient: SafetyNetClient,
        val appDatabase: AppDatabase
) : InventoryContract.UserActions {

    /**
     * Set by setView. Both handlers reach the view through this field, so results that arrive
     * before it is set would throw.
     */
    internal lateinit var view: InventoryContract.View
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Kept up to date by observeUser. It stays null until the database first emits a user, so a
     * Steam skin claim before then shows the trade URL error.
     */
    var user: User? = null

    /**
     * The key is sent as the API filter, and a null key means all items and turns on the ERC-721
     * merge. The name is shown in the title row.
     */
    internal lateinit var currentFilter: InventoryFilter

    // True when there are no more items to be loaded
    internal var reachedEnd = false

    /**
     * Filled in start() from preferences. The !! throws if no id is stored.
     */
    lateinit var userId: String

    private val disposables = CompositeDisposable()

    // The most recent inventory page request
    private var pageDisposable: Disposable? = null


    // List to hold player inventory
    var inventory = ArrayList<Any>()

    internal val progressItem = RecyclerItemProgress()

    /**
     * SafetyNet task listeners run on the main thread, so their view calls are made on the UI
     * thread.
     */
    private var executor: Executor = TaskExecutors.MAIN_THREAD

    /**
     * The token, when present, goes into the claim body. On success ItemClaimHandler removes the
     * item from the list; on error only the loading state is cleared.
     */
    private fun claimItem(inventoryItem: InventoryItem, recaptchaResponse: String? = null){
        disposables.add(apiManager.gameClient.claimInventoryItem(inventoryItem.id, GameParser.createPurchaseBody(recaptchaResponse))
                .subscribeOn(Schedulers.io())
                .map(GameParser.parseInventoryItem) // map - inventory action response
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ItemClaimHandler(inventoryItem, this@InventoryPresenter),
                        GeneralErrorHandler { view.hideLoading() }
                ))
    }

    /**
     * A failed token request shows a retry message. An empty token ends the flow with no claim and
     * no message.
     */
    private fun verifyAndClaim(inventoryItem: InventoryItem) {
        // Request a reCAPTCHA token and claim the item with it
        val siteKey = "YOUR_RECAPTCHA_SITE_KEY"
        val recaptchaTask: Task<SafetyNetApi.RecaptchaTokenResponse>? =
                safetyNetClient.verifyWithRecaptcha(siteKey)
        recaptchaTask?.addOnSuccessListener(executor,
                OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse> { response ->
                    // Indicates communication with reCAPTCHA service was
                    // successful.
                    val userResponseToken = response.tokenResult
                    if (userResponseToken.isNotEmpty()) {
                        // Claim the item with the user response token
                        claimItem(inventoryItem, userResponseToken)
                    }
                })
                ?.addOnFailureListener(executor, OnFailureListener { _ ->
                    view.showMessageRes(R.string.try_again, 1)
                })
    }

    /**
     * When the server refuses, its own message is shown and loading is hidden. Request errors go
     * to the default GeneralErrorHandler.
     */
    private fun checkWithdrawPermission(inventoryItem: InventoryItem) {
        disposables.add(apiManager.userClient.getPermission(userId, SliverPermission.TYPE_WITHDRAW_SKIN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { sliverPermission ->
                            if (sliverPermission.can_withdraw_skin)
                                verifyAndClaim(inventoryItem)
                            else {
                                view.showMessage(sliverPermission.message, 1)
                                view.hideLoading()
                            }
                        },
                        GeneralErrorHandler()
                ))
    }

    /**
     * Observe changes to the [User] model and keep the current user
     */
    private fun observeUser() {
        // The observer is bound to the lifecycle owner. Null emissions are skipped, so the last
        // known user is kept.
        appDatabase.userDao().all.observe(lifecycleOwner, Observer {
            if (it != null) {
                user = it
            }
        })
    }

    /**
     * A null anchorId requests the first page; otherwise the page after the item with that id.
     * Paging adds a loading row and returns early once reachedEnd is set. A first load on an empty
     * list shows the full loading state and a placeholder title, which InventoryLoadHandler clears
     * when it rebuilds the list.
     */
    override fun loadInventory(anchorId: String?) {
        view.hideErrorPanel()

        if (anchorId != null) {
            // Don't fire if there are no more items to load
            if (reachedEnd) return

            // Show progress item
            inventory.add(progressItem)
            view.notifyDataSetChanged()
        } else if(inventory.isEmpty()){
            view.showLoading()
            inventory.add(0, RecyclerItemInventoryTitle())
        }

        var page = apiManager.gameClient.getUserInventory(
                userId = userId,
                status = "unclaimed",
                filter = currentFilter.key,
                anchor = anchorId,
                number = ContentHelper.INVENTORY_LIMIT
        )
                .subscribeOn(Schedulers.io()) // Don't run on Android's main thread
                .map(GameParser.parseInventory) // map - to inventory list
        // The first page of all items also lists the unclaimed ERC-721 items, ahead of the rest.
        if (anchorId == null && currentFilter.key == null) {
            // zipWith waits for both requests and puts the ERC-721 items first. If either request
            // fails, the whole page goes to the error handler.
            page = page.zipWith(apiManager.userClient.getErc721Items(userId).map(UserParser.parseErc721UnclaimedItems),
                    BiFunction { items, erc721Items -> ArrayList<Any>(erc721Items).apply { addAll(items) } })
        }
        val pageRequest = page
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        InventoryLoadHandler(anchorId, this),
                        GeneralErrorHandler {
                            view.showErrorPanel()
                            view.hideLoading()
                        }
                )
        // Only the latest page is tracked, so selectFilter can cancel a request for the old filter
        // before its results land in the new list.
        pageDisposable = pageRequest
        disposables.add(pageRequest)
    }

    fun start() {
        userId = userPreferences.getUserId()!!

        observeUser()

        loadInventory()
    }

    /**
     * On success the item is removed by equality and the view is told its index. If the item is no
     * longer present, the first page is reloaded instead.
     */
    fun claimErc721Item(item: Erc721Item) {
        view.showLoading()
        disposables.add(apiManager.userClient.claimErc721Item(userId, item.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { responseBodyResponse ->
                            view.hideLoading()
                            val index = inventory.indexOf(item)
                            if (index != -1) {
                                inventory.removeAt(index)
                                view.notifyItemRemoved(index)
                            } else loadInventory()
                            view.showMessageRes(R.string.success_message_item_claim, 0)
                        },
                        GeneralErrorHandler{
                            view.hideLoading()
                            view.showMessage(it?.errorMessage ?: "Unknown error", 1)
                        }
                ))
    }

    /**
     * Loading is shown before branching. Branches that finish at once hide it here; the others
     * leave it to the async handlers.
     */
    fun claimInventoryItem(inventoryItem: InventoryItem) {
        view.showLoading()
        if(inventoryItem.type == "steam_skin"){
            if(user?.steamTradeUrl == null) {
                view.showMessageRes(R.string.error_steam_url, 1)
                view.hideLoading()
            } else {
                // `== false` only blocks when authTypes is non-null and lacks STEAM. If authTypes
                // is null, the safe call yields null, null == false is false, and the permission
                // check runs.
                if(user?.authTypes?.contains(User.STEAM) == false) {
                    view.showMessageRes(R.string.error_steam_login, 1)
                    view.hideLoading()
                } else checkWithdrawPermission(inventoryItem)
            }
        } else if (inventoryItem.type == "steam_skin") {
            checkWithdrawPermission(inventoryItem)
        } else if (inventoryItem.type == "promo_code"){
            // Promo codes and crates open a dialog instead of posting a claim here.
            view.showErc721Item(inventoryItem)
            view.hideLoading()
        } else if (inventoryItem.type == "crate"){
            view.showClaimedItem(inventoryItem)
            view.hideLoading()
        } else if (inventoryItem.type == "tfuel") {
            verifyAndClaim(inventoryItem)
            view.hideLoading()
        } else claimItem(inventoryItem)
    }

    /**
     * The filter panel is hidden even when the same filter is chosen again, because the early
     * return comes after it.
     */
    fun selectFilter(filter: InventoryFilter) {
        view.hideFilterScrim()
        view.hideFilterPanel()

        // Don't do anything if the user chose the same filter
        if (filter.id == currentFilter.id) return

        // Set previous chip selected, false
        view.setFilterUnselected(currentFilter.id)
        view.setFilterSelected(filter.id)

        // The page request for the old filter is cancelled before the list is cleared, so stale
        // results cannot be appended.
        pageDisposable?.dispose()
        currentFilter = filter
        inventory.clear()
        // Because the list is no longer empty, loadInventory skips its placeholder-title branch.
        // The view's loading state is shown separately just below.
        inventory.add(RecyclerItemInventoryTitle(currentFilter.name))

        view.notifyDataSetChanged()

        view.showLoading()

        loadInventory(null)
    }

    /**
     * The crate check comes first; the prize type only decides between the ERC-721 view and the
     * unclaimed view.
     */
    fun showItemDetails(inventoryItem: InventoryItem) {
        if (inventoryItem.crate != null) {
            view.showClaimedItem(inventoryItem)
        } else {
            if (inventoryItem.prize?.type == "promo_code") {
                view.showErc721Item(inventoryItem)
            } else view.showUnclaimedItem(inventoryItem)
        }
    }

    /**
     * A found item is removed, and its replacement goes in at index 1, just under the title row.
     * For example, an item at index 5 is removed and the new version appears at 1. If no item
     * matches the id, the first page is reloaded.
     */
    fun updateItem(itemId: String?, modifiedItem: InventoryItem?){
        val item = inventory.firstOrNull {
            it is InventoryItem && it.id == itemId
        }
        if (item != null) {
            val index = inventory.indexOf(item)
            if (index != -1) {
                inventory.removeAt(index)
                view.notifyItemRemoved(index)
                modifiedItem?.let {
                    inventory.add(1, it)
                    view.notifyItemInserted(1)
                }
            }else loadInventory()
        } else loadInventory()
    }

    fun openFilters() {
        view.showFilterPanel()
        view.showFilterScrim()
    }

    override fun setInventoryFilter(inventoryFilter: InventoryFilter) {
        currentFilter = inventoryFilter
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * The view receives this same list instance, so later in-place changes only need notify calls
     * to show up.
     */
    override fun setView(view: InventoryContract.View) {
        this.view = view
        view.showInventoryItems(inventory)
    }

    /**
     * More loading fires only when the last row is an InventoryItem. While the loading row or an
     * empty-state row is last, scrolling triggers no duplicate request.
     */
    fun onScrolled(layoutManager: GridLayoutManager) {
        // Load more if we are at the last item
        if (layoutManager.findLastVisibleItemPosition() == inventory.size -1 ){
            // Get last item id
            if (inventory[inventory.size -1] is InventoryItem) {
                // Load more using last item id
                loadInventory((inventory[inventory.size -1] as InventoryItem).id)
            }
        }

        // The scroll-to-top control is hidden only while the first row is visible.
        if (layoutManager.findFirstVisibleItemPosition() == 0){
            view.hideScrollToTop()
        } else view.showScrollToTop()
    }

    fun closeFilters() {
        view.hideFilterPanel()
        view.hideFilterScrim()
    }

    /**
     * clear() disposes every tracked request but leaves the composite usable for later
     * subscriptions.
     */
    fun clearDisposables() {
        disposables.clear()
    }

}
