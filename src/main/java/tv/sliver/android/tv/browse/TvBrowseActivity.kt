package tv.sliver.android.tv.browse

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.SliverLifecycleListener
import tv.sliver.android.utils.UserPreferences

class TvBrowseActivity : FragmentActivity() {

    @Inject
    lateinit var lifecycleListener: SliverLifecycleListener

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.tvComponent.injectTvBrowseActivity(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.tv_activity_browse)

        // A fresh fragment is placed only on first creation; after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.browse_fragment, TvBrowseFragment())
                .commit()
        }

        ProcessLifecycleOwner
            .get()
            .lifecycle
            .addObserver(lifecycleListener)
    }

    override fun onResume() {
        super.onResume()
        lifecycleListener.userService.refreshUser()
    }
}
