/*
 * Screen that lists the user's subscriptions and acts as the view for SubsListPresenter. onCreate
 * injects the presenter and adapter, attaches itself to the presenter and starts the load. The
 * presenter later calls showSubs or showEmpty, then hideLoading, on the main thread. Row clicks
 * travel from ManageSubView through the adapter's subViewListener to the presenter, which reloads
 * the list after a cancel or enable succeeds. Channel taps come back through openChannel to open
 * channel details.
 */
package tv.sliver.android.features.subslist

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_subs_list.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.models.UserSub
import tv.sliver.android.models.game.Channel

class SubsListActivity : AppCompatActivity(), SubsListContract.View {
  @Inject lateinit var presenter: SubsListPresenter
  @Inject lateinit var adapter: SubsListAdapter

  companion object {
    fun start(context: Context) {
      val intent = Intent(context, SubsListActivity::class.java)

      // The cast needs a caller that is an Activity; any other context throws ClassCastException.
      val options = ActivityOptions.makeSceneTransitionAnimation(context as Activity)
      context.startActivity(intent, options.toBundle())
    }
  }

  private fun setupToolbar() {
    setSupportActionBar(subslist_toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)
    supportActionBar?.setTitle("")
    toolbar_title.text = getString(R.string.manage_subscriptions_title)
  }

  /**
   * Finishing after the transition lets the scene animation started in start play back on exit.
   */
  override fun onSupportNavigateUp(): Boolean {
    androidx.core.app.ActivityCompat.finishAfterTransition(this)
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    val appContext = getApplication() as SliverApplication
    appContext.appComponent.activityComponent
        .injectSubsListActivity(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_subs_list)

    // setView must come before getSubsList, because the presenter's lateinit view is read when the
    // response arrives.
    presenter.setView(this)
    presenter.getSubsList()
    setupToolbar()
    setupRecycler()
  }

  override fun showSubs(subs: List<UserSub>) {
    with(adapter) {
      subsList = subs
      notifyDataSetChanged()
    }
  }

  override fun showEmpty() {
    sub_list_no_subs_text_view.visibility = View.VISIBLE
    sub_list_recycler.visibility = View.GONE
  }

  override fun hideLoading() {
    sub_list_progress_bar.visibility = View.GONE
  }

  override fun openChannel(channel: Channel) {
    ChannelDetailsActivity.start(this, channel.userId)
  }

  /**
   * Must run before any row is created, because onCreateViewHolder copies subViewListener into
   * each new ManageSubView.
   */
  fun setupRecycler() {
    adapter.subViewListener = object: ManageSubView.Listener {
      override fun cancelSubscription(channel: Channel) {
        presenter.cancelSubscription(channel)
      }

      override fun openChannel(channel: Channel) {
        presenter.openChannel(channel)
      }

      override fun enableSubscription(channel: Channel) {
        presenter.enableSubscription(channel)
      }

    }

    val layoutManager = LinearLayoutManager(this)
    sub_list_recycler.layoutManager = layoutManager
    sub_list_recycler.adapter = adapter
  }
}
