/*
 * Shows the invite-friends panel, which can be dragged down to dismiss. onCreate injects the
 * presenter, gives it this activity as view and lifecycle owner, wires the buttons to presenter
 * actions and asks it for data. The presenter then calls back into the View methods to fill in the
 * code and prize, and to share, copy or open links. dispatchTouchEvent sees every touch before
 * child views, so vertical drags move dialogRootView. PrizeClickListener sends prize taps to the
 * crate screen or the prize details screen.
 */
package tv.sliver.android.features.invitefriends

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_invite_friends.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.crate.CrateActivity
import tv.sliver.android.features.prizedetails.PrizeDetailsActivity
import tv.sliver.android.models.game.Prize
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.UIHelpers

class InviteFriendsActivity : AppCompatActivity(), InviteFriendsContract.View {

    @Inject
    lateinit var presenter: InviteFriendsPresenter
    private lateinit var clipboard: ClipboardManager
    /**
     * Raw Y of the latest ACTION_DOWN; -1 until the first touch.
     */
    var baseTouchedY = -1
    /**
     * Set from a dimension in onCreate. Downward drags no longer than this leave the panel in
     * place.
     */
    var activityTranslateOffset = -1f

    override fun shareCode(code: String) {
        val sharedText = "${getString(R.string.invite_friends_share_text)} $code"
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, sharedText)
            type = "text/plain"
        }
        startActivity(Intent.createChooser(intent, getString(R.string.invite_friends_share_code_title)))
    }

    override fun copyCode() {
        // Copies whatever codeTv currently shows, with the code-in-clipboard string as the clip
        // label. It then switches secondaryBtn to a success-coloured copied state that nothing
        // here resets.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.invite_friends_code_in_clipboard), codeTv.text))
        secondaryBtn.text = resources.getString(R.string.invite_friends_code_copied)
        val mDrawable = ContextCompat.getDrawable(this, R.drawable.ic_copy)
        mDrawable?.setColorFilter(ContextCompat.getColor(this, R.color.successColor), PorterDuff.Mode.SRC_ATOP)
        secondaryBtn.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null)
        secondaryBtn.setTextColor(ContextCompat.getColor(this, R.color.successColor))
    }

    override fun showCode(code: String) {
        codeTv.text = code
    }

    fun close(){
        finishAfterTransition()
    }

    //Detect touch on dialog layout
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        when(motionEvent.action){
            MotionEvent.ACTION_DOWN ->{
                baseTouchedY = motionEvent.rawY.toInt()
            }

            MotionEvent.ACTION_MOVE ->{
                // Example: with an offset of 50 and a finger 250 below the down point, delta is
                // 250 and the panel's y becomes (250 - 50) * 0.8 = 160. Upward moves give a
                // negative delta and move nothing. Duration 0 makes the panel follow the finger at
                // once.
                val delta = motionEvent.rawY.toInt() - baseTouchedY
                if(delta > activityTranslateOffset){
                    dialogRootView.animate().y((delta - activityTranslateOffset) * 0.8f)
                        .setDuration(0)
                        .start()
                }

            }

            MotionEvent.ACTION_UP ->{
                val delta = motionEvent.rawY.toInt() - baseTouchedY
                // A drag of at least getScreenSize(this)[0] closes the screen; anything shorter
                // springs the dialog back to 0 with an overshoot over 300 ms.
                if(delta >= UIHelpers.getScreenSize(this)[0]) close()
                else dialogRootView.animate().y(0f).setInterpolator(OvershootInterpolator()).setDuration(300)
                // After a drag past the offset the up event is consumed, so child views such as
                // buttons don't take the end of the drag as a click.
                if(delta > activityTranslateOffset) return true
            }
        }
        // Down and move events, and short up events, still reach the child views.
        return super.dispatchTouchEvent(motionEvent)
    }


    override fun openUri(uri: Uri) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = uri
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
        }

    }

    override fun showPrize(prize: Prize) {
        //Show prize preview.
        Glide.with(this)
                .load(ImageHelpers.buildImageUrl(prize.thumbnailUrl, resources.getDimension(R.dimen.prize_item_size_small).toInt()))
                .into(prizeImageView)

        //Name text incorporates the prize name.
        nameText.text = resources.getString(R.string.invite_friends_you_will_get, prize.name)
        // The listener keeps the prize from this call; a later showPrize replaces it.
        prizeImageView.setOnClickListener(PrizeClickListener(prize,this))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.activityComponent.injectInviteFriendsActivity(this)
        super.onCreate(savedInstanceState)

        presenter.setView(this)
	    // Lets the presenter observe the user only while this activity is active and clear its
	    // subscriptions on destroy.
	    presenter.setLifecycleOwner(this)

        // Must precede the synthetic view references such as closeBtn and dialogRootView below.
        setContentView(R.layout.activity_invite_friends)
        supportActionBar?.hide()

        activityTranslateOffset = resources.getDimension(R.dimen.activity_translate_offset)

        closeBtn.setOnClickListener { close() }
        // Assigned before the copy button can be tapped, because copyCode reads this lateinit
        // field.
        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        secondaryBtn.setOnClickListener {presenter.onCopyClick() }
        shareBtn.setOnClickListener { presenter.shareInvite() }
        referralLink.setOnClickListener { presenter.openReferralPage() }
        termsLink.setOnClickListener { presenter.openTerms() }
        // Called last, after the lifecycle owner is set, since observing the user needs it.
        presenter.getData()

    }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, InviteFriendsActivity::class.java)
            // The scene transition here pairs with finishAfterTransition in close, so both opening
            // and closing use activity transitions.
            activity.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
                )
        }
    }

    private class PrizeClickListener(private val prize: Prize,
                                     private val activity: InviteFriendsActivity): View.OnClickListener{
        override fun onClick(v: View?) {
            // A crate opens the first item of its bundle; a null or empty bundle makes the tap do
            // nothing.
            if(prize.type == "crate"){
                //If crate prize, should open crate activity.
                prize.bundle?.getOrNull(0)?.let { CrateActivity.startWithItem(activity, it) }
            } else {
                PrizeDetailsActivity.launch(activity,prize)
            }

        }
    }
}
