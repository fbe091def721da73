// Stand-in for the host's remote-development zip helpers.
package com.intellij.remoteDev.util

import com.intellij.util.io.Compressor
import java.nio.file.Path
import java.util.zip.ZipInputStream

/** Adds every file of the zip at [zip] to this archive under [prefix]. */
fun Compressor.addAllFromZip(zip: Path, prefix: String) {
  ZipInputStream(zip.toFile().inputStream().buffered()).use { input ->
    while (true) {
      val entry = input.nextEntry ?: break
      if (!entry.isDirectory) addFile("$prefix/${entry.name}", input)
    }
  }
}
