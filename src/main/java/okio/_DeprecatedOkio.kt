/*
 * Exposes Okio's file, stream, socket and NIO path factories as members of a single object. Every
 * member passes its arguments unchanged to the Okio function of the same name and returns that
 * result. The declared @Throws let Java callers see the checked exceptions those calls may raise.
 */
package okio

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.nio.file.OpenOption
import java.nio.file.Path

object _DeprecatedOkio {
  @Throws(FileNotFoundException::class)
  fun appendingSink(file: File): Sink = Okio.appendingSink(file)

  fun blackhole(): Sink = Okio.blackhole()

  fun buffer(sink: Sink): BufferedSink = Okio.buffer(sink)

  @Throws(FileNotFoundException::class)
  fun sink(file: File): Sink = Okio.sink(file)

  @Throws(FileNotFoundException::class)
  fun source(file: File): Source = Okio.source(file)

  fun buffer(source: Source): BufferedSource = Okio.buffer(source)

  fun sink(outputStream: OutputStream): Sink = Okio.sink(outputStream)

  fun source(inputStream: InputStream): Source = Okio.source(inputStream)

  @Throws(IOException::class)
  fun sink(path: Path, vararg options: OpenOption): Sink = Okio.sink(path, *options)

  @Throws(IOException::class)
  fun source(path: Path, vararg options: OpenOption): Source = Okio.source(path, *options)

  @Throws(IOException::class)
  fun sink(socket: Socket): Sink = Okio.sink(socket)

  @Throws(IOException::class)
  fun source(socket: Socket): Source = Okio.source(socket)
}
