/*
 * A runtime-retained javax.inject scope annotation for limiting Dagger bindings to one component.
 */
package tv.sliver.android.dagger.components

import javax.inject.Scope

@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class WorkerScore
