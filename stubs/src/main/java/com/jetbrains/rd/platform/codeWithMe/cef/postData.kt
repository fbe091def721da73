// Stand-in for the rd platform's embedded-browser helpers.
package com.jetbrains.rd.platform.codeWithMe.cef

import org.cef.network.CefPostData
import java.io.ByteArrayOutputStream

/** The bytes of all the elements of this post data, or null when there is none. */
fun CefPostData?.asByteArray(): ByteArray? {
  val elements = this?.elements ?: return null
  if (elements.isEmpty()) return null
  return ByteArrayOutputStream().also { out -> elements.forEach { out.write(it.bytes) } }.toByteArray()
}
