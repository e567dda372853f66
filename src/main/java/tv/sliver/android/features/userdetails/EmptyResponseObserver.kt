package tv.sliver.android.features.userdetails

import d.a.b0.f_2

import g.e0

import retrofit2.Response

/**
 * Discards the response, for calls whose reply is never read.
 */
internal object EmptyResponseObserver : f_2<Response<e0>> {
    override fun b(t: Response<e0>) {
    }
}
