/*
 * Shows a popup listing, for each prize passed in, the countries it is limited to or excluded
 * from. The popup scales in from nothing over a fading backdrop. The prize list arrives through
 * start as a parcelable extra, is read in onCreate and is written back in onSaveInstanceState.
 * After setting the initial scale, onCreate calls populateCountries, which adds one text row per
 * qualifying prize to limitedCountriesList. The back key, the backdrop and the close button all
 * lead to onBackPressed, which shrinks the popup before finishing.
 */
package tv.sliver.android.features.dialogs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import com.mukesh.countrypicker.Country
import tv.sliver.android.R
import tv.sliver.android.models.game.Prize

class LimitedCountriesDialogActivity : AppCompatActivity() {

    /**
     * Stays null when the source that onCreate reads has no list, and populateCountries then adds
     * no rows.
     */
    private var prizes: ArrayList<Prize>? = null

    private fun populateCountries() {
        //Add all the prizes to linear layout
        val inflater = applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        prizes?.let{
            for (prize in it) {
                val textView = inflater.inflate(R.layout.row_limited_countries, null) as TextView

                val stringBuilder = StringBuilder()
                var countries: String? = null

                // A non-empty inclusion list takes precedence and the exclusion list is then
                // ignored. The exclusion list and its label are used only when the inclusion list
                // is null or empty.
                if (prize.inclCountries?.isNotEmpty() == true) {
                    countries = getString(R.string.limited_countries_dialog_countries)

                    // Codes for which Country.getCountryByISO returns null are left out of the text.
                    prize.inclCountries.orEmpty().forEach { countryCode ->
                        val country = Country.getCountryByISO(countryCode) ?: return@forEach
                            stringBuilder.append(country.name).append(", ")
                    }
                    // Removes the ", " after the last name, so "A, B, " becomes "A, B" and then
                    // "A, B.". If no code resolved, the builder is empty, the cut is skipped and
                    // the text is just ".".
                    if (stringBuilder.length >= 2) {
                        stringBuilder.delete(stringBuilder.length - 2, stringBuilder.length)
                    }
                    stringBuilder.append(".")
                } else if (prize.exclCountries?.isNotEmpty() == true) {
                    countries = getString(R.string.limited_countries_dialog_excluded_countries)

                    prize.exclCountries.orEmpty().forEach { countryCode ->
                        val country = Country.getCountryByISO(countryCode) ?: return@forEach
                        stringBuilder.append(country.name).append(", ")
                    }
                    if (stringBuilder.length >= 2) {
                        stringBuilder.delete(stringBuilder.length - 2, stringBuilder.length)
                    }
                    stringBuilder.append(".")
                }

                // A prize with neither list non-empty leaves countries null, so it gets no row.
                countries?.let { countriesInfo ->
                    val infoText = getString(R.string.limited_countries_dialog_row, prize.name, countriesInfo, stringBuilder)
                    textView.text = infoText
                    findViewById<LinearLayout>(R.id.limitedCountriesList).addView(textView)
                }
            }
        }
    }


    public override fun onBackPressed() {
        findViewById<View>(R.id.dialogBackground).animate().alpha(0f)
        // Shrinks the popup to zero on both axes and finishes only in onAnimationEnd. The zero
        // transition keeps the system from animating the window over it.
        findViewById<View>(R.id.dialogContainer).animate().scaleY(0f).scaleX(0f)
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        finish()
                        overridePendingTransition(0, 0)
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_limited_countries_dialog)

        // The launch intent is checked first, so the saved bundle is read only when the activity
        // has no intent.
        if (intent != null) {
            prizes = intent.getParcelableArrayListExtra(ARGUMENT_PRIZES_KEY)
        } else if (savedInstanceState != null) {
            prizes = savedInstanceState.getParcelableArrayList(ARGUMENT_PRIZES_KEY)
        }

        supportActionBar?.hide()

        /**
         * The dialog starts scaled down to nothing and pops in once it is about to be drawn,
         * while the background fades in
         */
        findViewById<FrameLayout>(R.id.dialogContainer).scaleX = 0f
        findViewById<FrameLayout>(R.id.dialogContainer).scaleY = 0f

        // doOnPreDraw runs its block once, just before the first draw. The OvershootInterpolator
        // carries the scale slightly past 1 before it settles.
        findViewById<FrameLayout>(R.id.dialogContainer).doOnPreDraw {
            findViewById<View>(R.id.dialogBackground).animate().alpha(1f)

            findViewById<FrameLayout>(R.id.dialogContainer).animate().scaleX(1f).scaleY(1f)
                    .setInterpolator(OvershootInterpolator())
                    .setListener(null)
        }
        // A null listener still makes the popup clickable, so taps on it do not fall through to
        // the closing backdrop.
        findViewById<View>(R.id.dialogContainer).setOnClickListener(null)
        findViewById<View>(R.id.dialogBackground).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        // Tints the close icon with text_grey; SRC_ATOP keeps the icon's own shape and alpha.
        findViewById<ImageView>(R.id.closeButton).setColorFilter(ContextCompat.getColor(this, R.color.text_grey), PorterDuff.Mode.SRC_ATOP)
        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            onBackPressed()
        }

        populateCountries()
    }

    override fun onSaveInstanceState(savedState: Bundle) {
        super.onSaveInstanceState(savedState)

        savedState.putParcelableArrayList(ARGUMENT_PRIZES_KEY, prizes)
    }

    companion object {

        private const val ARGUMENT_PRIZES_KEY = "argument_prizes"

        /**
         * Stores the prizes under the same key onCreate reads. Disabling the opening transition
         * means only the scale-in animation is seen.
         */
        fun start(context: Activity?, prizes: ArrayList<Prize>) {
            val intent = Intent(context, LimitedCountriesDialogActivity::class.java)
            val extras = Bundle()
            extras.putParcelableArrayList(ARGUMENT_PRIZES_KEY, prizes)
            intent.putExtras(extras)
            context?.startActivity(intent)
            context?.overridePendingTransition(0, 0)
        }
    }
}
