/*
 * Shows one prize from an inventory item and lets the user save an email and country, redeem, sell
 * back, copy a code and open transactions, acting as the passive view of a presenter. onCreate
 * injects the presenter, binds itself with setView, reads the item from the intent or the saved
 * state, wires each click to a presenter method, then hands over the item and asks for the user.
 * After that the presenter calls back the View methods, which only change widgets, show dialogs or
 * start other screens. The item is saved in onSaveInstanceState so that a recreated activity can
 * read it back.
 */
package tv.sliver.android.features.promocode

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import com.mukesh.countrypicker.CountryPickerListener
import com.bumptech.glide.Glide
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.transactions.TransactionsActivity
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.User
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.showSnackbar
import tv.sliver.android.utils.showToast

class PromoCodeActivity : AppCompatActivity(), PromoCodeContract.View {

    /**
     * Injected at the start of onCreate; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: PromoCodePresenter
    /**
     * Stays null when neither the intent nor the saved state has it, and then setInventoryItem is
     * never called.
     */
    private var inventoryItem: InventoryItem? = null
    private var countryPicker: CountryPicker? = null
    /**
     * Set in onCreate; copyCode silently does nothing while it is null.
     */
    var clipboard: ClipboardManager? = null

    companion object {
        /**
         * Stores the item under the same key that onCreate and onSaveInstanceState use, so all
         * three must change together.
         */
        fun createIntent(context: Context, inventoryItem: InventoryItem): Intent {
            val intent = Intent(context, PromoCodeActivity::class.java)
            intent.putExtras(bundleOf(Pair("argument_inventory_item", inventoryItem)))
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.activityComponent.injectPromoCodeActivity(this)
        // Injection runs on the line above, before this call, so setView below already has a
        // presenter.
        super.onCreate(savedInstanceState)
        presenter.setView(this)
        setContentView(2131558453)

        // The intent extra takes priority; the saved copy is read only when the intent lacks the
        // key.
        if (intent?.hasExtra("argument_inventory_item") == true) {
            inventoryItem = intent.getParcelableExtra("argument_inventory_item")
        } else {
            if (savedInstanceState?.getParcelable<InventoryItem>("argument_inventory_item") != null) {
                inventoryItem = savedInstanceState.getParcelable("argument_inventory_item")
            }
        }

        supportActionBar?.hide()
        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        findViewById<ImageView>(R.id.u).setColorFilter(ContextCompat.getColor(this, 2131034145), PorterDuff.Mode.SRC_ATOP)
        findViewById<ImageView>(R.id.u).setOnClickListener { presenter.onCloseClicked() }

        // The picker is built once here; its listener tells the presenter the pick and writes the
        // name into G0 itself.
        countryPicker = CountryPicker.newInstance(getString(2131952120))
        countryPicker?.setListener(object : CountryPickerListener {
            override fun onSelectCountry(name: String, code: String, dialCode: String, flag: Int) {
                // Set country data
                presenter.onCountrySelected(name, code)

                // Update UI
                findViewById<TextView>(R.id.G0).text = name
            }
        })

        findViewById<TextView>(R.id.G0).setOnClickListener {
            showCountryPicker()
        }

        findViewById<TextView>(R.id.b5).setOnClickListener {
            // The email is read when the click happens, so whatever the user typed is sent, not
            // the value that showUser filled in.
            presenter.onSaveEmailClicked(findViewById<EditText>(R.id.p1).text.toString())
        }

        findViewById<TextView>(R.id.a5).setOnClickListener {
            presenter.onSaveCountryClicked()
        }

        findViewById<TextView>(R.id.a0).setOnClickListener {
            presenter.onRedeemClicked()
        }

        findViewById<LinearLayout>(R.id.j5).setOnClickListener {
            presenter.onSellbackClicked()
        }

        findViewById<TextView>(R.id.H4).setOnClickListener {
            presenter.onTransactionsClicked()
        }

        // The item goes to the presenter only when one was found, but getUser is requested either
        // way.
        if (inventoryItem != null) presenter.setInventoryItem(inventoryItem!!)

        presenter.getUser()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the key that onCreate checks in savedInstanceState; a null item is stored as null.
        outState.putParcelable("argument_inventory_item", inventoryItem)
    }

    fun showSellbackSection() {
        findViewById<LinearLayout>(R.id.j5).visibility = View.VISIBLE
    }

    fun hideSellbackSection() {
        findViewById<LinearLayout>(R.id.j5).visibility = View.GONE
    }

    fun showCountryPicker() {

        // isAdded stops a second show on repeated taps; a null picker yields null, which is not
        // false, so nothing opens.
        if (countryPicker?.isAdded == false) countryPicker?.show(supportFragmentManager, "COUNTRY_PICKER")

    }

    override fun showInventoryItem(inventoryItem: InventoryItem) {

        val prize = inventoryItem.prize
        Glide.with(this)
            .load(ImageHelpers.buildImageUrl(prize?.thumbnailUrl, resources.getDimension(2131100374).toInt()))
            .into(findViewById<ImageView>(R.id.C6))
        findViewById<TextView>(R.id.A2).text = prize?.name ?: ""
        findViewById<TextView>(R.id.u2).text = prize?.description ?: ""
        // A missing sellback price is formatted as an empty string.
        findViewById<TextView>(R.id.i5).text = resources.getString(2131952122, prize?.sellbackTfuelPrice?.toString() ?: "")

        // A null or zero price hides the sellback section: 0f hides it, 5f shows it.
        if (prize?.sellbackTfuelPrice == null || prize.sellbackTfuelPrice == 0f) {
            hideSellbackSection()
        } else {
            showSellbackSection()
        }

        // Display country restrictions if available
        var exclusionHeader: String? = null
        val countries = StringBuilder()

        // The inclusion list wins; the exclusion list is used only when there is no inclusion
        // list.
        if (prize != null && !prize.inclCountries.isNullOrEmpty()) {
            exclusionHeader = getString(R.string.included).capitalize()

            for (country in prize.inclCountries) {
                Country.getCountryByISO(country)?.let {
                    countries.append(it.name)
                    countries.append(", ")
                }
            }

            // Removes the final ", " so that codes for A and B read "A, B."; if no code is known,
            // the builder stays empty and the text is just ".".
            if (countries.length >= 2) countries.delete(countries.length - 2, countries.length)
            countries.append(".")
        } else if (prize != null && !prize.exclCountries.isNullOrEmpty()) {
            exclusionHeader = getString(R.string.excluded).capitalize()

            for (country in prize.exclCountries) {
                Country.getCountryByISO(country)?.let {
                    countries.append(it.name)
                    countries.append(", ")
                }
            }

            // Unknown country codes are skipped, so there may be no trailing separator to remove
            if (countries.length >= 2) countries.delete(countries.length - 2, countries.length)
            countries.append(".")
        }

        countries.let { countries ->
            if (exclusionHeader != null) {
                findViewById<TextView>(R.id.B2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.B2).text = getString(2131952112, exclusionHeader, countries)
            }
        }

        // The fade runs only when b0 is not already fully opaque, so repeated calls don't restart
        // it.
        if (findViewById<RelativeLayout>(R.id.b0).alpha != 1f) {
            findViewById<RelativeLayout>(R.id.b0).animate().alpha(1f)
        }

    }

    override fun showEmptyState() {
        findViewById<TextView>(R.id.f0).visibility = View.VISIBLE
    }

    override fun hideEmptyState() {
        findViewById<TextView>(R.id.f0).visibility = View.GONE
    }

    override fun dismissCountryPicker() {
        countryPicker?.dismiss()
    }

    /**
     * Only a consumed item returns RESULT_OK with its id under argument_item_consumed_id;
     * otherwise the caller gets RESULT_CANCELED with no data. In both cases the activity finishes.
     */
    override fun finishWithResult(itemId: String?, itemWasConsumed: Boolean) {
        if (itemWasConsumed) {
            val returnIntent = Intent()
            returnIntent.putExtras(bundleOf(Pair("argument_item_consumed_id", itemId)))
            setResult(Activity.RESULT_OK, returnIntent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        finish()
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.m4).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.m4).visibility = View.GONE
    }

    override fun showSnackbar(messageRes: Int, duration: Int) {
        // The string argument makes this resolve to the imported helper rather than back to this
        // method.
        showSnackbar(resources.getString(messageRes), duration)
    }

    override fun showNote(inventoryItem: InventoryItem) {
        findViewById<LinearLayout>(R.id.c6).visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps b0's space in the layout while the note is shown.
        findViewById<RelativeLayout>(R.id.b0).visibility = View.INVISIBLE
        // The copy listener is set only once the note is shown.
        findViewById<TextView>(R.id.G4).setOnClickListener {
            presenter.onCopyCodeClicked()
        }
        findViewById<TextView>(R.id.n4).text = inventoryItem.note
    }

    override fun showConfirmation() {
        // Only the positive button reaches the presenter; the negative button just closes the
        // dialog.
        AlertDialog.Builder(this, 2132017541)
                .setMessage(2131952124)
                .setPositiveButton(2131951745, DialogInterface.OnClickListener { dialogInterface, i ->
                    presenter.onSellbackConfirmed()
                })
                .setNegativeButton(2131951678, null)
                .show()
    }

    override fun showToast(messageRes: Int) {
        showToast(this, messageRes)
    }

    override fun openTransactions() {
        TransactionsActivity.start(this)
    }

    override fun showUser(user: User) {
        findViewById<EditText>(R.id.p1).setText(user.email)
        // A null country shows a placeholder string; an ISO code that Country doesn't know sets
        // null text.
        if(user.country == null) findViewById<TextView>(R.id.G0).setText(getString(2131952201))
        else findViewById<TextView>(R.id.G0).text = Country.getCountryByISO(user.country)?.name
    }

    override fun openLink(link: String) {
        // Hands the parsed URI to whichever app handles ACTION_VIEW for it.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link)
        startActivity(intent)
    }

    override fun copyCode(code: String) {
        // The clip is plain text, with its label taken from a string resource.
        val clip = ClipData.newPlainText(getString(2131952088), code)
        clipboard?.setPrimaryClip(clip)
    }
}
