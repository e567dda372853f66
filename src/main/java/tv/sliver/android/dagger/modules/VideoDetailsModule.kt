/*
 * A Dagger module with no bindings; including it adds nothing to a graph.
 */
package tv.sliver.android.dagger.modules

import dagger.Module

@Module
class VideoDetailsModule
