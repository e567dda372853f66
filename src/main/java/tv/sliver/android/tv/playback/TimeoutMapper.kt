package tv.sliver.android.tv.playback

import io.reactivex.Flowable
import io.reactivex.functions.Function

import org.reactivestreams.Publisher

import java.util.concurrent.TimeUnit

// Resubscribes 12 seconds after each completion, so the channel is polled
internal object TimeoutMapper : Function<Flowable<Any>, Publisher<*>> {
    override fun apply(observable: Flowable<Any>): Publisher<*> {
        // Delaying each completion signal makes repeatWhen resubscribe 12 seconds later.
        return observable.delay(12, TimeUnit.SECONDS)
    }
}
