/*
 * Renders one switch per notification channel and reports each toggle to the presenter. onCreate
 * injects the presenter before calling super and then binds itself as the view. onViewCreated
 * hands the presenter the system NotificationManager and the app assets, then asks for the
 * channels, which come back through showChannels. Each switch id is the hash code of its channel
 * id, and the presenter uses that id to find which channel was toggled.
 */
package tv.sliver.android.features.settings.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.notifications.NotificationsChannelConfig
import tv.sliver.android.ui.components.SliverSwitchCompat

class NotificationsFragment : Fragment(), NotificationsContract.View, CompoundButton.OnCheckedChangeListener {

    @Inject
    lateinit var presenter: NotificationsPresenter

    override fun showChannels(channels: List<NotificationsChannelConfig>) {
        channels.forEach {
            // With a null parent, the layout's root layout_ attributes are ignored, so the switch
            // takes the LinearLayout's default params.
            val compoundButton = layoutInflater.inflate(R.layout.notification_switch_compat, null) as SliverSwitchCompat

            // The presenter matches toggles by comparing this value with each channel id's
            // hashCode.
            compoundButton.id = it.id.hashCode()
            compoundButton.text = it.name
            // Checked means enabled, so a disabled flag of true shows as off.
            compoundButton.isChecked = !it.disabled
            // The listener is attached after isChecked is set, so the initial state does not count
            // as a toggle.
            compoundButton.setOnCheckedChangeListener(this)

            // A separator follows every switch, including the last one.
            requireView().findViewById<LinearLayout>(R.id.channelsContainer).addView(compoundButton)

            val separator = layoutInflater.inflate(R.layout.separator_layout, null)
            requireView().findViewById<LinearLayout>(R.id.channelsContainer).addView(separator)
        }
    }

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        // isChecked is ignored. The presenter flips its own stored flag, which stays in step with
        // the switch only while every change arrives here.
        presenter.onChannelToggled(view)
    }

    /**
     * Creates initial objects.
     * @param savedInstanceState saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val application = requireActivity().application as SliverApplication
        // Runs before super.onCreate so the presenter exists by the time setView is called below.
        application.appComponent.fragmentComponent.injectNotificationsFragment(this)
        super.onCreate(savedInstanceState)
        presenter.setView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.notifications_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val assetManager = requireContext().assets
        // Must come before getNotificationChannels, which reads the lateinit assetManager.
        presenter.init(notificationManager, assetManager)

        presenter.getNotificationChannels()
    }

    companion object {

        fun newInstance(): NotificationsFragment {
            return NotificationsFragment()
        }
    }
}
