/*
 * A runtime-retained Dagger scope that limits a binding to one instance per scoped component.
 */
package tv.sliver.android.dagger.components

import javax.inject.Scope

@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class ActivityScope
