/*
 * Shows the settings screen, where each row opens another screen, a web page or the system
 * notification settings. The version label is filled from the package info. Logout goes through
 * SettingsPresenter, which calls back through SettingsContract.View. It first shows the
 * confirmation dialog and, after a successful logout, opens boarding and finishes the host
 * activity. The presenter is injected and bound in onCreate, before any click can reach it.
 */
package tv.sliver.android.features.settings

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.boarding.BoardingActivity
import tv.sliver.android.features.dailyrewards.DailyRewardsActivity
import tv.sliver.android.features.invitefriends.InviteFriendsActivity
import tv.sliver.android.features.settings.changepassword.ChangePwdActivity
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity
import tv.sliver.android.features.settings.editprofile.EditProfileActivity
import tv.sliver.android.features.settings.notifications.NotificationsActivity
import tv.sliver.android.features.subslist.SubsListActivity
import tv.sliver.android.features.transactions.TransactionsActivity
import tv.sliver.android.features.transactions.TransactionsTabsAdapter
import tv.sliver.android.ui.components.WebViewActivity

class SettingsFragment: Fragment(), SettingsContract.View {

    companion object {
        const val maxItems = 8

        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    @Inject lateinit var presenter: SettingsPresenter

    private var versionName: String? = null

    /**
     * Injection must come before presenter.setView, or the lateinit presenter is still unset.
     * setView must also run before any click that calls the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication)
            .appComponent
            .fragmentComponent
            .injectSettingsFragment(this)
        super.onCreate(savedInstanceState)
        presenter.setView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here, not in onCreate, because it writes into the inflated view, which is null
        // until onCreateView returns.
        loadVersionName()
        view.findViewById<TextView>(R.id.x3).setOnClickListener {
            // API 26 and later have a system screen for an app's notification settings, addressed
            // by package name. Older versions use the in-app NotificationsActivity.
            if (Build.VERSION.SDK_INT >= 26) {
                val intent = Intent().apply {
                    action=Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    putExtra(Settings.EXTRA_APP_PACKAGE,
                        requireActivity().packageName)
                }
                startActivity(intent)
            } else {
                NotificationsActivity.start(context)
            }
        }
        view.findViewById<TextView>(R.id.Z1).setOnClickListener {
            InviteFriendsActivity.launch(requireActivity())
        }
        view.findViewById<TextView>(R.id.m1).setOnClickListener {
            EditProfileActivity.launch(context)
        }
        view.findViewById<TextView>(R.id.T).setOnClickListener {
            ChangePwdActivity.start(context)
        }
        view.findViewById<TextView>(R.id.x0).setOnClickListener {
            ConnectAuthActivity.start(context)
        }
        view.findViewById<TextView>(R.id.W6).setOnClickListener {
            TransactionsActivity.start(context, TransactionsTabsAdapter.TAB_TFUEL)
        }
        view.findViewById<TextView>(R.id.d3).setOnClickListener {
            SubsListActivity.start(requireContext())
        }
        view.findViewById<TextView>(R.id.R2).setOnClickListener {
            // Only asks the presenter, which calls back through showLogoutConfirmation.
            presenter.confirmLogout()
        }
        view.findViewById<TextView>(R.id.m2).setOnClickListener {
            WebViewActivity.start(context, "https://community.streamhub.example/how-to-play/")
        }
        view.findViewById<TextView>(R.id.g6).setOnClickListener {
            WebViewActivity.start(context, "https://legacy.streamhub.example/terms-of-service")
        }
        view.findViewById<TextView>(R.id.X3).setOnClickListener {
            WebViewActivity.start(context, "https://www.streamhub.example/privacy.html")
        }
        view.findViewById<TextView>(R.id.O0).setOnClickListener {
            DailyRewardsActivity.launch(requireContext())
        }
    }

    private fun loadVersionName() {
        try {
            // Flag 0 asks for basic package info only. If the lookup throws NameNotFoundException,
            // the trace is printed and the label keeps its layout text.
            val pInfo: PackageInfo? = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
            this.versionName = pInfo?.versionName;
            view?.findViewById<TextView>(R.id.p7)?.text = this.getString(R.string.version_code, this.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun showLogoutConfirmation() {
        // Confirming calls presenter.logout. Cancel has no listener and only dismisses the dialog.
        val builder = AlertDialog.Builder(requireContext(), R.style.WrapContentDialog)
        builder.setMessage(R.string.disconnect_content)
            .setPositiveButton(R.string.logout) { dialog, which -> presenter.logout() }
            .setNegativeButton(R.string.cancel, null)
        val dialog = builder.create()
        dialog.show()
        // getButton returns the button only after show() has built the dialog, so the colour is
        // set after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
    }

    override fun closeActivity() {
        this.requireActivity().finish()
    }

    /**
     * The presenter calls this before closeActivity, so boarding is started while the host
     * activity is still alive.
     */
    override fun openBoardingScreen() {
        BoardingActivity.start(this.requireActivity())
    }
}
