/*
 * Defines the subcomponent that injects the TV activities for playback, browsing, profile,
 * sign-up, username choice and login. It is marked @ActivityScope, so scoped bindings live once
 * per instance, and each read of AppComponent's property yields a new one. The TV fragments are
 * injected through FragmentComponent instead.
 */
package tv.sliver.android.dagger.components

import dagger.Subcomponent
import tv.sliver.android.tv.browse.TvBrowseActivity
import tv.sliver.android.tv.login.TvLoginActivity
import tv.sliver.android.tv.playback.TvPlaybackActivity
import tv.sliver.android.tv.profile.TvProfileActivity
import tv.sliver.android.tv.signup.TvSignupActivity
import tv.sliver.android.tv.signupusername.TvSignupUsernameActivity

@ActivityScope
@Subcomponent
interface TvComponent {
    fun injectTvPlaybackActivity(tvPlaybackActivity: TvPlaybackActivity)

    fun injectTvBrowseActivity(tvBrowseActivity: TvBrowseActivity)

    fun injectTvProfileActivity(tvProfileActivity: TvProfileActivity)

    fun injectTvSignupActivity(tvSignupActivity: TvSignupActivity)

    fun injectTvSignupUsernameActivity(tvSignupUsernameActivity: TvSignupUsernameActivity)

    fun injectTvLoginActivity(tvLoginActivity: TvLoginActivity)
}
