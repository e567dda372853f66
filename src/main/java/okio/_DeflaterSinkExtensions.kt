@file:JvmName("_DeflaterSinkExtensions")

package okio

import java.util.zip.Deflater

/**
 * Returns a new sink that [deflates][DeflaterSink] data written to this sink.
 */
fun Sink.deflate(deflater: Deflater = Deflater()): DeflaterSink {
  // Without an argument, each call creates its own new Deflater.
  return DeflaterSink(this, deflater)
}
