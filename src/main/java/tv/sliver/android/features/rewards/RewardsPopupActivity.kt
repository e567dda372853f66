/*
 * A popup screen that lists the prizes passed in its intent. On opening, it slides its panel up
 * from below the screen, fades in the backdrop, and fills a horizontal list and a gradient title.
 * Back, a backdrop tap or the button all run the same closing animation and then finish. Only the
 * button also returns a RESULT_OK intent that carries a boolean flag.
 */
package tv.sliver.android.features.rewards

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.R
import tv.sliver.android.models.game.Prize
import tv.sliver.android.utils.UIHelpers

class RewardsPopupActivity : AppCompatActivity() {
    companion object {
        /**
         * Extra key under which the caller puts a parcelable ArrayList of Prize.
         */
        val ARGUMENT_REWARD = "argument_reward"
        /**
         * Not read inside this class.
         */
        val REQUEST_CODE = 4
    }

    /**
     * Back runs the animated close with no result extra, so the caller keeps the default cancelled
     * result.
     */
    override fun onBackPressed() {
        close(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards_popup)
        setupViews()

        // Only the presence of the key is checked. A key whose value is null skips the block
        // below, which leaves the list, title and button unset.
        if (!intent.hasExtra(RewardsPopupActivity.ARGUMENT_REWARD)) {
            throw IllegalArgumentException("Reward activity needs a reward object")
        }

        val rewards = intent.getParcelableArrayListExtra<Prize>(RewardsPopupActivity.ARGUMENT_REWARD)
        if (rewards != null) {
            val adapter = RewardsAdapter(rewards)
            findViewById<RecyclerView>(R.id.V4).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.V4).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.V4).adapter = adapter

            // horizontal gradient for the title text
            val textShader = LinearGradient(0f, 0f, 500f, 0f,
                intArrayOf(ContextCompat.getColor(this,R.color.colorBlue),
                    ContextCompat.getColor(this,R.color.colorPurple)),
                floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
            // use the paint on our TextView through the paint object
            // and set the shader to it by calling the setter method
            findViewById<TextView>(R.id.U4).paint.setShader(textShader)
            // The shader set above spans 0 to 500 px, and CLAMP keeps any text beyond 500 px in
            // the purple end color. The plural form follows the prize count: for 3 prizes, the
            // quantity is 3 and "3" fills the format argument.
            findViewById<TextView>(R.id.U4).text = resources.getQuantityString(R.plurals.rewardsPopupTitle, rewards.size, rewards.size.toString())

            // Closing through this button returns "argument_start_inventory" as an extra key set
            // to true.
            findViewById<TextView>(R.id.a0).setOnClickListener {
                close("argument_start_inventory")
            }
        }
    }

    /**
     * Animate away the rewards popup and return [startInventoryArgument] back to the activity which called it
     */
    fun close(startInventoryArgument: String?) {
        // The backdrop fade uses the default duration and runs alongside the 400 ms slide.
        findViewById<FrameLayout>(R.id.n0).animate().alpha(0f)
        // Moves the panel's top edge to the screen height, so the panel ends fully below the
        // visible area.
        findViewById<RelativeLayout>(R.id.m0).animate()
            .y(UIHelpers.instance.getScreenHeight(this).toFloat())
            .setInterpolator(AccelerateInterpolator())
            .setDuration(400)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // finish activity
                    if (startInventoryArgument != null) {
                        var returnIntent = Intent()
                        returnIntent.putExtra(startInventoryArgument, true)
                        setResult(RESULT_OK, returnIntent)
                    }
                    finish()
                    // no transition animation
                    overridePendingTransition(0, 0)
                }
            })
    }

    private fun setupViews() {
        supportActionBar?.hide()
        // The panel starts one screen height lower, so it is off-screen before the first frame.
        findViewById<RelativeLayout>(R.id.m0).translationY = UIHelpers.instance.getScreenHeight(this).toFloat()
        findViewById<RelativeLayout>(R.id.m0).viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself so the entrance animation starts only once.
                // Returning false cancels this draw pass, so the off-screen starting frame is not
                // drawn.
                findViewById<RelativeLayout>(R.id.m0).viewTreeObserver.removeOnPreDrawListener(this)
                findViewById<FrameLayout>(R.id.n0).animate().alpha(1f)
                findViewById<RelativeLayout>(R.id.m0).animate().translationY(0f)
                    .setInterpolator(DecelerateInterpolator())
                    .setListener(null)
                return false
            }
        })
        // setOnClickListener makes the view clickable even with a null listener, so the panel
        // consumes its own taps and they do not reach views underneath.
        findViewById<RelativeLayout>(R.id.m0).setOnClickListener(null)
        // A tap on the backdrop closes the popup without a result.
        findViewById<FrameLayout>(R.id.n0).setOnClickListener {
            close(null)
        }
    }
}
