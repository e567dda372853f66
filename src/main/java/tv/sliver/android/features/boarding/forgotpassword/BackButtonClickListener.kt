/*
 * Click listener that navigates up using the navigation controller found from the given root view,
 * ignoring which view was clicked.
 */
package tv.sliver.android.features.boarding.forgotpassword

import android.view.View
import androidx.navigation.findNavController

internal class BackButtonClickListener(
    private val rootView: View
) : View.OnClickListener {
    override fun onClick(view: View?) {
        rootView.findNavController().navigateUp()
    }
}
