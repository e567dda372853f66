/*
 * Shows earnings: the wallet address as a link, traffic figures, the balance and a sharing switch
 * that slides a cover panel over the stats. The presenter is injected in onCreate and, once the
 * view exists, gets the view, the lifecycle and the enabled flag in that order. It then calls back
 * setSharingEnabled and showEarnings. The flag lives in the fragment and survives recreation
 * through the saved state. Switch changes go out through the Listener.
 */
package tv.sliver.android.features.channeldetails.tfuelearnings

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_tfuel_earnings.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.TfuelTraffic
import tv.sliver.android.ui.CenteredImageSpan

class TFuelEarningsFragment: Fragment(), TFuelEarningsContract.View {
    companion object {
        const val MAX_ITEMS = 8
        /**
         * The flag and listener are set as plain properties. Only the flag is saved in
         * onSaveInstanceState. Every listener call is null-safe.
         */
        fun newInstance(tfuelEnabled: Boolean?, listener: Listener) = TFuelEarningsFragment().apply {
            this.tfuelEnabled = tfuelEnabled
            this.listener = listener
        }
    }

    private var tfuelEnabled: Boolean? = null

    @Inject lateinit var presenter: TFuelEarningsPresenter

    private var listener: Listener? = null

    /**
     * Injection must happen here, before onViewCreated uses the lateinit presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent
            .injectTFuelEarningsFragment(this)

        if (savedInstanceState != null) {
            // A null value is not saved, so after recreation the presenter receives null again.
            tfuelEnabled = if (savedInstanceState.containsKey("tfuel_enabled"))
                savedInstanceState.getBoolean("tfuel_enabled") else null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tfuel_earnings, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate.
        tfuelEnabled?.let { outState.putBoolean("tfuel_enabled", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton.setOnClickListener {
            listener?.onCloseClicked()
        }

        // The view and lifecycle are given first, so both are set before setTfuelEnabled runs.
        presenter.setView(this)
        presenter.setLifecycle(this)
        presenter.setTfuelEnabled(tfuelEnabled)

        initView()
    }

    /**
     * The checked state is set before the change listener is attached. So on the first call only
     * the explicit toggleStatsPanel runs, and the host hears the state once.
     */
    override fun setSharingEnabled(enabled: Boolean) {
        if (enabled) {
            sharingSwitch.isChecked = true
            toggleStatsPanel(true)
        } else {
            sharingSwitch.isChecked = false
            toggleStatsPanel(false)
        }
        sharingSwitch.setOnCheckedChangeListener { _, isChecked ->
            toggleStatsPanel(isChecked)
        }
    }

    /**
     * Every call notifies the listener, including the ones made from setSharingEnabled. Enabling
     * slides the panel down by its own height and then hides it. Disabling shows the panel and
     * slides it back to zero.
     */
    private fun toggleStatsPanel(enabled: Boolean) {
        listener?.onSharingChanged(enabled)
        if (enabled) {
            hideStatsPanel.animate().translationY(hideStatsPanel.height.toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // The animation can end after the fragment is detached. Touching views or
                        // resources then is skipped.
                        if (isAdded) {
                            super.onAnimationEnd(animation)
                            hideStatsPanel.visibility = View.GONE
                        }
                    }
                })

            sharingLabel.text = resources.getString(R.string.ProfileDisabledSharingLabel)

        } else {
            hideStatsPanel.visibility = View.VISIBLE
            // Clearing the listener stops a still-pending end callback from a hide animation from
            // setting the panel back to GONE after it was shown.
            hideStatsPanel.animate().translationY(0f).setListener(null)
            sharingLabel.text = resources.getString(R.string.ProfileSharingLabel)
        }
    }

    /**
     * Before the fragment is added, the value is only stored, and onViewCreated later passes it to
     * the presenter.
     */
    fun setTfuelEnabled(enabled: Boolean?) {
        tfuelEnabled = enabled
        if (isAdded) presenter.setTfuelEnabled(enabled)
    }

    /**
     * Each part is applied only when its data is there. A tfuelEnabled value of null or true
     * leaves the earnings layout as it is. Nothing here undoes an earlier empty state.
     */
    override fun showEarnings(data: TFuelEarningsData) {
        if (data.user?.walletAddress?.isNotEmpty() == true) {
            val content = SpannableString(data.user?.walletAddress)
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            walletAddressText.text = content
            // The click listener holds this data object, so a later change to the user's address
            // is used on the next tap.
            walletAddressText.setOnClickListener(ExplorerClickListener(data, this))
        }

        data.tfuelTraffic?.let {
            showTraffic(it)
        }
        if (data.tfuelEnabled == false) {
            showEmptyState()
        }
        tfuelBalance.text = data.user?.tfuel.toString()
    }

    private fun showTraffic(traffic: TfuelTraffic) {
        // Byte counts are formatted by TfuelTraffic.formatValue, while the peer count is shown as
        // a plain number.
        toPeersValue.text = TfuelTraffic.formatValue(traffic.toPeers)
        fromPeersValue.text = TfuelTraffic.formatValue(traffic.fromPeers)
        fromCdnValue.text = TfuelTraffic.formatValue(traffic.fromCDN)
        peersCount.text = traffic.peers.toString()
    }

    private fun showEmptyState() {
        earningsLayout.visibility = View.GONE
        emptyStateText.visibility = View.VISIBLE
    }

    fun initView() {
        // The single space holds an image span, so the open-in-new icon sits centred after the
        // text.
        val sb = SpannableStringBuilder().apply {
            append(resources.getString(R.string.waitingForEarnings))
            append(" ", CenteredImageSpan(requireContext(), R.drawable.ic_baseline_open_in_new_14), 0)
        }
        earningsInfoLink.text = sb
        earningsInfoLink.setOnClickListener {
            val betaIntent = Intent(Intent.ACTION_VIEW)
            val url = "https://medium.com/theta-network/what-is-gamma-initial-faqs-c47e38726b14"
            betaIntent.data = Uri.parse(url)
            requireContext().startActivity(betaIntent)
        }

        // Offset the panel once it has been laid out
        hideStatsPanel.doOnPreDraw {
            // Runs once, at the next pre-draw, and replaces whatever translationY the panel had at
            // that moment with the forty_four_dp dimension.
            hideStatsPanel?.translationY = resources.getDimension(R.dimen.forty_four_dp)
        }
    }

    /**
     * onSharingChanged fires on every panel toggle, whether it comes from the user or from the
     * presenter.
     */
    interface Listener {
        fun onSharingChanged(sharing: Boolean)
        fun onCloseClicked()
    }
}
