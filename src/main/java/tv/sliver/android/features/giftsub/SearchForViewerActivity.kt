/*
 * Lists the channel's viewers and returns the tapped one to the caller as an activity result, and
 * lets the user drag the whole panel down to close it. start packs the list into the intent,
 * onCreate builds the list from it, and dispatchTouchEvent takes vertical drags before the list
 * sees them, but only when the gesture starts with the list at its top.
 */
package tv.sliver.android.features.giftsub

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_search_for_viewer.*
import tv.sliver.android.R
import tv.sliver.android.models.User
import tv.sliver.android.utils.UIHelpers

class SearchForViewerActivity : AppCompatActivity() {

    /**
     * Raw screen Y of the last ACTION_DOWN; drag offsets are measured from it.
     */
    private var touchStartY = -1

    private var dragThreshold = -1f

    private var canDismiss = true

    private var layoutManager: LinearLayoutManager? = null

    /**
     * True once the first visible row is past position 0; with no layout manager it is false.
     */
    private val isScrolled: Boolean
        get() = (layoutManager?.findFirstVisibleItemPosition() ?: -1) > 0

    private fun setupRecyclerView(userList: List<User>) {
        val adapter = SearchForViewerAdapter(userList, object : ViewerView.Listener {
            override fun onUserSelected(user: User) {
                val resultIntent = Intent()
                // The caller reads the chosen user from the "argument_user" extra.
                resultIntent.putExtra("argument_user", user)

                setResult(Activity.RESULT_OK, resultIntent)
                finishAfterTransition()
            }
        })

        layoutManager = LinearLayoutManager(this)
        userList_chatUserList.layoutManager = layoutManager
        userList_chatUserList.adapter = adapter
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            touchStartY = motionEvent.rawY.toInt()
            // A gesture can dismiss only if it starts with the list at its top, so a drag on a
            // scrolled list goes to the list.
            canDismiss = !isScrolled
        } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            if (canDismiss) {
                val offset = motionEvent.rawY.toInt() - touchStartY
                if (offset > dragThreshold) {
                    // The panel follows the finger past the threshold, damped by 0.8. Example:
                    // threshold 50 and offset 150 put it at (150 - 50) * 0.8 = 80. Returning true
                    // keeps the move from the list.
                    userList_fragmentContainer.animate().y((offset - dragThreshold) * .8f).setDuration(0).start()
                    return true
                }
            }
        } else if (motionEvent.action == MotionEvent.ACTION_UP) {
            if (canDismiss) {
                val finalOffset = motionEvent.rawY.toInt() - touchStartY
                // Closes only when the drag reaches the first value from UIHelpers.getScreenSize;
                // otherwise the panel springs back to 0 with an overshoot.
                if (finalOffset >= UIHelpers.getScreenSize(this)[0]) {
                    finishAfterTransition()
                } else {
                    userList_fragmentContainer.animate().y(0f).setInterpolator(OvershootInterpolator()).setDuration(300)
                }

                if (finalOffset > dragThreshold) {
                    return true
                }
            }
        }

        return super.dispatchTouchEvent(motionEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_for_viewer)
        supportActionBar?.hide()

        // Until this runs the threshold is -1, so any downward move would count as a drag.
        dragThreshold = resources.getDimension(R.dimen.default_view_drag_threshold)

        userList_backButton.setOnClickListener {
            finishAfterTransition()
        }

        intent.getParcelableArrayListExtra<User>("argument_user_list")?.let {
            setupRecyclerView(it)
        }
    }

    companion object {

        fun start(activity: Activity, userList: List<User>) {
            val b = Bundle()
            b.putParcelableArrayList("argument_user_list", ArrayList(userList))

            val intent = Intent(activity, SearchForViewerActivity::class.java)
            intent.putExtras(b)
            // The caller gets the result in onActivityResult under request code 2.
            activity.startActivityForResult(intent, 2, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
        }
    }
}
