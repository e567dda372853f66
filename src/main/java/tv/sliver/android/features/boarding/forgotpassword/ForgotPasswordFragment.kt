/*
 * Shows the forgot-password screen and implements the contract's view callbacks, which the
 * injected presenter calls. onCreate injects dependencies and then registers this fragment with
 * the presenter. onViewCreated sends the typed email to the presenter on submit, sets the back
 * control to navigate up, and tints the spinner. When a reset succeeds, the fragment hides the
 * keyboard and shows a dialog whose positive button navigates to boarding. Every callback that
 * touches a widget uses requireView, so it works only while the fragment's view exists.
 */
package tv.sliver.android.features.boarding.forgotpassword

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.utils.UIHelpers

class ForgotPasswordFragment: Fragment(), ForgotPasswordContract.View {

    @Inject lateinit var presenter: ForgotPasswordPresenter

    /**
     * VISIBLE while a request runs; GONE removes the spinner from layout entirely when idle.
     */
    override fun showProgress(show: Boolean) {
        if (show)
            requireView().findViewById<ProgressBar>(R.id.l4).visibility =
                View.VISIBLE
        else
            requireView().findViewById<ProgressBar>(R.id.l4).visibility =
                View.GONE
    }

    override fun showResetSuccessDialog() {
        UIHelpers.hideKeyboard(requireActivity())
        val builder = AlertDialog.Builder(context!!, 2132017541)
        builder.setMessage(2131951797)
        builder.setPositiveButton(2131952048) { _, _ ->
            view?.findNavController()?.navigate(R.id.action_fragment_forgot_password_to_boarding)
        }
        val dialog = builder.create()

        // The dialog's buttons exist only once it is shown, so the colour change is attached as a
        // show listener before show() is called.
        dialog.setOnShowListener(ResetDialogShowListener(dialog, this))

        dialog.show()
    }

    fun tintProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.l4).indeterminateDrawable.setColorFilter(
            Color.WHITE,
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun hideError() {
        // INVISIBLE rather than GONE keeps the error's space reserved, so surrounding views don't
        // shift when an error appears or clears.
        requireView().findViewById<TextView>(R.id.A1).visibility = View.INVISIBLE
    }

    override fun showError(messageRes: Int) {
        requireView().findViewById<TextView>(R.id.A1).text = resources.getString(messageRes)
        requireView().findViewById<TextView>(R.id.A1).visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectForgotPasswordFragment(this)
        super.onCreate(savedInstanceState)
        // The presenter field is assigned by the injection above; calling setView without that
        // injection would throw because the field is lateinit.
        presenter.setView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(2131558513, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The email text is read when the click happens, so the presenter validates whatever is
        // typed at that moment.
        requireView().findViewById<TextView>(R.id.m5).setOnClickListener {
            presenter.submitEmail(requireView().findViewById<AppCompatEditText>(R.id.o1).text.toString())
        }

        // The root view passed here is what BackButtonClickListener uses to find the navigation
        // controller.
        requireView().findViewById<ImageView>(R.id.t).setOnClickListener(BackButtonClickListener(view))

        // Tinting must wait until the view exists, since it looks up the progress bar through
        // requireView.
        tintProgressBar()
    }
}
