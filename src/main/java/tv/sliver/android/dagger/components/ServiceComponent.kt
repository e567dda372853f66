/*
 * A subcomponent marked @ActivityScope that fills the @Inject fields of PushNotificationService.
 */
package tv.sliver.android.dagger.components

import dagger.Subcomponent
import tv.sliver.android.push.PushNotificationService

@ActivityScope
@Subcomponent
interface ServiceComponent {
    fun inject(pushNotificationService: PushNotificationService)
}
