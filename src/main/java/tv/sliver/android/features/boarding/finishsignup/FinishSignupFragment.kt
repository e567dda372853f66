package tv.sliver.android.features.boarding.finishsignup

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
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.main.MainActivity
import tv.sliver.android.models.RawUser
import tv.sliver.android.utils.UIHelpers

/**
 * Last step of the sign-up: the user picks a username for the account handed over in the nav
 * argument "argument_raw_user" (by BoardingHomeFragment, LoginFragment or SignupFragment).
 */
class FinishSignupFragment : Fragment(), FinishSignupContract.View {

    @Inject
    lateinit var presenter: FinishSignupPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectFinishSignupFragment(this)
        super.onCreate(savedInstanceState)
        // The presenter exists only after the inject call above, so setView must come after it.
        presenter.setView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_finish_signup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ProgressBar>(R.id.finish_signup_progress).indeterminateDrawable
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        view.findViewById<TextView>(R.id.finish_signup_next).setOnClickListener {
            UIHelpers.hideKeyboard(requireActivity())
            val username = requireView().findViewById<AppCompatEditText>(R.id.finish_signup_username).text.toString()
            presenter.submitUsername(username.trim())
        }

        view.findViewById<ImageView>(R.id.finish_signup_back).setOnClickListener {
            it.findNavController().navigateUp()
        }

        hideLoading()
        requireArguments().getParcelable<RawUser>("argument_raw_user")?.let {
            presenter.setUser(it)
        }
    }

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    override fun showUsername(username: String?) {
        requireView().findViewById<AppCompatEditText>(R.id.finish_signup_username).setText(username)
    }

    override fun showLoading() {
        view?.findViewById<ProgressBar>(R.id.finish_signup_progress)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.finish_signup_progress)?.visibility = View.GONE
    }

    override fun showError(res: Int) {
        // The answer can arrive after the view is gone; the message is then dropped.
        view?.findViewById<TextView>(R.id.finish_signup_error)?.let {
            it.text = resources.getString(res)
            it.visibility = View.VISIBLE
        }
    }

    override fun hideError() {
        // INVISIBLE keeps the error line's space, so the form does not shift.
        view?.findViewById<TextView>(R.id.finish_signup_error)?.visibility = View.INVISIBLE
    }

    override fun openMainScreen() {
        val activity = requireActivity()
        UIHelpers.hideKeyboard(activity)
        // The boarding screen closes first, so back from the main screen does not return here.
        activity.finish()
        MainActivity.start(activity)
    }
}
