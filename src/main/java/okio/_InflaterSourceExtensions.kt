@file:JvmName("_InflaterSourceExtensions")

package okio

import java.util.zip.Inflater

/**
 * Returns a new source that [decompresses][InflaterSource] data read from this
 * source.
 */
fun Source.inflate(inflater: Inflater = Inflater()): InflaterSource {
  // Without an argument, each call creates its own new Inflater.
  return InflaterSource(this, inflater)
}
