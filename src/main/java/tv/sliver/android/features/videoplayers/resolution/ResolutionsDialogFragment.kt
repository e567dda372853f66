/*
 * Shows a bottom sheet that lists the given NativeUrl entries, one ResolutionView per row, through
 * ResolutionsListAdapter. newInstance sets the list and listener, and onViewCreated passes both to
 * the adapter. The list is saved under the "resolution" key and read back in onViewCreated when
 * the fragment is rebuilt, before the adapter is made.
 */
package tv.sliver.android.features.videoplayers.resolution

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tv.sliver.android.R
import tv.sliver.android.models.NativeUrl
import tv.sliver.android.ui.ResolutionView

class ResolutionsDialogFragment() : BottomSheetDialogFragment() {

    private lateinit var adapter: ResolutionsListAdapter
    private var layoutManager: LinearLayoutManager? = null
    private var listener: ResolutionView.Listener? = null
    private lateinit var nativeUrls: List<NativeUrl>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_resolutions, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copies the list into an ArrayList because putParcelableArrayList takes that type, so
        // each NativeUrl must be Parcelable.
        outState.putParcelableArrayList("resolution", ArrayList(nativeUrls))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a rebuild the saved list replaces the fields, and a missing key leaves nativeUrls as
        // it was.
        if (savedInstanceState != null) {
            val resolutions = savedInstanceState.getParcelableArrayList<NativeUrl>("resolution")
            if (resolutions != null) {
                nativeUrls = resolutions
            }
        }

        // nativeUrls must be set by now, either from newInstance or from saved state, or reading
        // the lateinit property throws.
        adapter = ResolutionsListAdapter(nativeUrls, listener)

        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.resolutions_list)
            .setHasFixedSize(true)

        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.resolutions_list).adapter =
            adapter
    }

    companion object {

        /**
         * Sets the fields on the new instance before it is shown, so that onViewCreated finds
         * them.
         */
        fun newInstance(
            nativeUrls: List<NativeUrl>,
            listener: ResolutionView.Listener
        ): ResolutionsDialogFragment {
            val fragment = ResolutionsDialogFragment()
            fragment.listener = listener
            fragment.nativeUrls = nativeUrls
            return fragment
        }
    }
}
