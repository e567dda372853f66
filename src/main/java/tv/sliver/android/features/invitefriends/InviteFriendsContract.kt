/*
 * Splits the invite-friends screen into View, the calls the presenter makes to show or open
 * things, and UserActions, the setup and loading the screen triggers.
 */
package tv.sliver.android.features.invitefriends

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import tv.sliver.android.models.game.Prize

class InviteFriendsContract {
    interface View {
        fun shareCode(code: String)
        fun copyCode()
        fun showCode(code: String)
        fun openUri(uri: Uri)
        fun showPrize(prize: Prize)
    }

    interface UserActions {
        fun setView(view: View)
        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)
        fun getData()
    }
}
