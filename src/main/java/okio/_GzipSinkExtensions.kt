/*
 * Wraps this sink in a new GzipSink that writes through it.
 */
@file:JvmName("_GzipSinkExtensions")

package okio

fun Sink.gzip(): GzipSink = GzipSink(this)
