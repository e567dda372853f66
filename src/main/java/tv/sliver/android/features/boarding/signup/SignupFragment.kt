/*
 * Shows the signup form and acts as the view that SignupPresenter drives. onCreate injects the
 * presenter and registers this fragment with it, and onViewCreated wires the next and back
 * buttons. The presenter validates the input, checks the email and calls back with loading, error
 * and navigation updates. hideLoading, showError and navigateToNextStep tolerate a null view,
 * while showLoading, hideError and tintProgressBar assume it exists.
 */
package tv.sliver.android.features.boarding.signup

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.RawUser
import tv.sliver.android.utils.UIHelpers

class SignupFragment : Fragment(), SignupContract.View {

    /**
     * Filled by injection in onCreate. It must be set before setView runs and before any click
     * reaches submitCredentials.
     */
    @Inject
    lateinit var presenter: SignupPresenter

    override fun showLoading() {
        view!!.findViewById<ProgressBar>(R.id.signup_progress).visibility = View.VISIBLE
    }

    /**
     * The email check's result can arrive after the view is destroyed. Then this and showError
     * change nothing.
     */
    override fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.signup_progress)?.visibility = View.GONE
    }

    /**
     * SRC_IN with white keeps the drawable's shape but paints all of its pixels white.
     */
    fun tintProgressBar() {
        val progressBarDrawable = view!!.findViewById<ProgressBar>(R.id.signup_progress).indeterminateDrawable
        progressBarDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    }

    override fun hideError() {
        view!!.findViewById<TextView>(R.id.signup_error).visibility = View.INVISIBLE
    }

    override fun showError(res: Int) {
        view?.findViewById<TextView>(R.id.signup_error)?.text = resources.getString(res)
        view?.findViewById<TextView>(R.id.signup_error)?.visibility = View.VISIBLE
    }

    override fun navigateToNextStep(rawUser: RawUser) {
        // The RawUser travels under "argument_raw_user", so the destination has to read that same
        // key.
        val bundle = bundleOf("argument_raw_user" to rawUser)

        view?.let {
            Navigation.findNavController(it)
                .navigate(R.id.personalizeFragment, bundle)
        }
    }

    /**
     * The presenter is injected first, so setView below can hand it this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectSignupFragment(this)
        super.onCreate(savedInstanceState)
        presenter.setView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2131558528, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text is read when the button is clicked, after the keyboard is hidden, and all
        // checks happen in the presenter.
        this.view!!.findViewById<TextView>(R.id.signup_next).setOnClickListener {
            UIHelpers.hideKeyboard(requireActivity())
            val email = this.view!!.findViewById<AppCompatEditText>(R.id.signup_email).text.toString()
            val password = this.view!!.findViewById<AppCompatEditText>(R.id.signup_password).text.toString()
            this@SignupFragment.presenter.submitCredentials(email, password)
        }

        // The listener holds the root view, not the tapped icon, and uses it to find the
        // NavController.
        this.view!!.findViewById<ImageView>(R.id.signup_back)
            .setOnClickListener(NavigateClickListener(view))

        // The spinner starts tinted and hidden, so only showLoading makes it visible.
        tintProgressBar()
        hideLoading()
    }

    private class NavigateClickListener(private val view: View) : View.OnClickListener {
        override fun onClick(clickView: View) {
            Navigation.findNavController(view).navigateUp()
        }
    }

    companion object
}
