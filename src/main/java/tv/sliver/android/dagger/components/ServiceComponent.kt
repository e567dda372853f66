package tv.sliver.android.dagger.components

import tv.sliver.android.push.PushNotificationService

@ActivityScope
interface ServiceComponent {
    fun inject(pushNotificationService: PushNotificationService)
}
