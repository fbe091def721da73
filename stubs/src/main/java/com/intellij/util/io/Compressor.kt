// Stand-in for the host's archive writers.
package com.intellij.util.io

import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

abstract class Compressor : Closeable {
  abstract fun addFile(entryName: String, content: InputStream)

  /** A zip file. */
  class Zip(file: File) : Compressor() {
    private val out = ZipOutputStream(file.outputStream().buffered())

    override fun addFile(entryName: String, content: InputStream) {
      out.putNextEntry(ZipEntry(entryName))
      content.copyTo(out)
      out.closeEntry()
    }

    override fun close() = out.close()
  }
}
