/*
 * Screen that lists the user's unclaimed inventory items for one buff type and lets the user claim
 * one. onCreate injects the presenter, attaches this view to it and sets the layout. It then
 * passes the buff type from the intent or saved state to the presenter, which sets the header text
 * and loads the items back into showInventory. dispatchTouchEvent adds a drag-down gesture: the
 * content follows the finger past an offset, then either closes the screen or springs back on
 * release.
 */
package tv.sliver.android.features.game.cards

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import javax.inject.Inject

import org.apmem.tools.layouts.FlowLayout

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.game.strips.AddBuffView
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar

class AddBuffActivity : AppCompatActivity(), AddBuffContract.View {

        /**
         * Injected at the start of onCreate, so it is available to every later callback.
         */
        @Inject lateinit var presenter: AddBuffPresenter

        /**
         * Raw Y of the last ACTION_DOWN; move and up events measure the drag from here.
         */
        var baseTouchedY = -1
        /**
         * Read from a dimension in onCreate; the drag must exceed this distance before the content
         * moves or the touch is consumed.
         */
        var activityTranslateOffset = -1f

        override fun onCreate(savedInstanceState: Bundle?) {
                (application as SliverApplication).appComponent.activityComponent.injectAddBuffActivity(this@AddBuffActivity)
                super.onCreate(savedInstanceState)
                // Must come before setBuffType, because setInfos immediately calls back into the
                // view and its lateinit view would otherwise throw.
                presenter.setView(this)
                // The layout must exist before setBuffType, since the presenter's callbacks look
                // up the header text views.
                setContentView(2131558428)
                if (supportActionBar != null) {
                    supportActionBar!!.hide()
                }
                setBuffType(savedInstanceState)
                activityTranslateOffset = resources.getDimension(2131099743)
                findViewById<ImageView>(R.id.d0).setOnClickListener {
                        presenter.closeView()
                }
        }

        /**
         * The intent extra wins over saved state. If neither holds a string under the key, this
         * throws IllegalArgumentException and creation fails.
         */
        private fun setBuffType(savedInstanceState: Bundle?) {
                var buffType: String? = null
                if (intent != null && intent.hasExtra("argument_buff_type")) {
                        buffType = intent.getStringExtra("argument_buff_type")
                } else if (savedInstanceState?.getString("argument_buff_type") != null) {
                        buffType = savedInstanceState.getString("argument_buff_type")
                }
                if (buffType == null) {
                        throw IllegalArgumentException("Buff Type cannot be null")
                }
                presenter.setInfos(buffType)
        }

        override fun onSaveInstanceState(outState: Bundle) {
                super.onSaveInstanceState(outState)
                // Stores the type under the same key setBuffType reads on recreation.
                presenter.saveState(outState)
        }

        /**
         * An empty list leaves the current children untouched. Otherwise all children are replaced
         * with one AddBuffView per item, and tapping one claims that item by its id.
         */
        override fun showInventory(inventoryItems: List<InventoryItem>) {
                if (!inventoryItems.isEmpty()) {
                        findViewById<FlowLayout>(R.id.I).removeAllViews()
                        for (item in inventoryItems) {
                                val buffView = AddBuffView(this)
                                buffView.setModel(item)
                                buffView.listener = object : AddBuffView.Listener {
                                        override fun onBuffSelected(item: InventoryItem) = presenter.claimItem(item.id)
                                }
                                findViewById<FlowLayout>(R.id.I).addView(buffView)
                        }
                }
        }

        override fun showSnackbar(message: Int, duration: Int) {
                val messageStr = this.resources.getString(message)
                // Passing the resolved String selects the showSnackbar extension rather than this
                // Int overload, so this does not recurse.
                showSnackbar(messageStr, duration)
        }

        override fun showLoading() {
                findViewById<ProgressBar>(R.id.m4).visibility = View.VISIBLE
        }

        override fun hideLoading() {
                findViewById<ProgressBar>(R.id.m4).visibility = View.GONE
        }

        override fun showCoinCapInfo() {
                findViewById<TextView>(R.id.i).text = resources.getString(2131952257)
                findViewById<TextView>(R.id.h).text = resources.getString(2131951885)
        }

        override fun showBuffInfo() {
                findViewById<TextView>(R.id.i).text = resources.getString(2131952256)
                // The buff header hides the secondary text that the coin-cap header fills in.
                findViewById<TextView>(R.id.h).visibility = View.GONE
        }

        /**
         * Example with an offset of 100 px: a touch down at rawY 500 and a move to 700 gives
         * deltaY 200. That leaves 100 past the offset, so the scroll view's y jumps to 80 with no
         * animation. On release, the screen closes if deltaY reaches the first value from
         * UIHelpers.getScreenSize. Otherwise the content animates back to 0 with an overshoot over
         * 300 ms. A release beyond the offset returns true, so the children don't receive it as a
         * tap.
         */
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                        // save the initial position
                        baseTouchedY = event.rawY.toInt()
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                        val deltaY = event.rawY.toInt() - baseTouchedY
                        if (deltaY > activityTranslateOffset) {
                                val newValue = deltaY - activityTranslateOffset
                                findViewById<ScrollView>(R.id.g).animate()
                                    .y(newValue * 0.8f)
                                    .setDuration(0)
                                    .start()
                        }
                } else if (event.action == MotionEvent.ACTION_UP) {
                        val deltaY = event.rawY.toInt() - baseTouchedY
                        if (deltaY >= UIHelpers.getScreenSize(this)[0]) {
                                close()
                        } else {
                                findViewById<ScrollView>(R.id.g).animate()
                                    .y(0f)
                                    .setInterpolator(OvershootInterpolator())
                                    .setDuration(300)
                        }
                        if (deltaY > activityTranslateOffset) {
                                return true
                        }
                }
                return super.dispatchTouchEvent(event)
        }

        override fun onBackPressed() {
                // Back is routed through the presenter, which calls close.
                presenter.closeView()
        }

        override fun close() {
                // Plays any exit transition before finishing.
                finishAfterTransition()
        }

        companion object
}
