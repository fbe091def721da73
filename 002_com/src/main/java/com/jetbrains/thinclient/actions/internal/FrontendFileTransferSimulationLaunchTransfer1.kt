/*
 * Runs a simulated file transfer in one of two directions, showing each phase under a background
 * progress indicator whose title comes from a bundle key returned by decodeString. Front to back,
 * a file of the given size is created, sent asynchronously, announced to the simulation API and
 * awaited, then deleted on both success and failure. Back to front, the transfer is announced, the
 * file is received, and finishFile runs only if a file came back. The key strings are unpacked
 * into packedStrings when the file's top-level values are initialized, then decoded lazily and
 * cached per index.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.util.concurrent.CompletableFuture

internal suspend fun launchTransfer1(
  front2Back: Boolean,
  project: Project,
  fileTransmissionService: ThinClientFileTransmission,
  request: FileTransmissionRequest,
  fileName: String,
  fileSize: Long
) {
  if (front2Back) {
    // Creating the file cannot be cancelled, so the file exists before any sending starts.
    val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(801230910 - 32380, 801230910 - 52840, STRING_KEY.toInt())), cancellable = false) {
      createFile(fileSize)
    }
    try {
      // The send is started before the simulation API is told about the transfer, and only the
      // wait on it can be cancelled.
      val future: CompletableFuture<*> = fileTransmissionService.sendFileAsync(file, request)
      FileTransferSimulationApi.getInstance().launchTransfer(/*front2Back=*/true, fileName, fileSize)
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(801230910 - 32379, 801230910 - 47045, STRING_KEY.toInt())), cancellable = true) {
        awaitFuture(future)
      }
    } catch (e: Throwable) {
      // Any Throwable from sending or waiting, including cancellation of the progress, deletes the
      // file before being rethrown.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(801230910 - 32381, -801230910 + 24707, STRING_KEY.toInt())), cancellable = false) {
        deleteFile(file)
      }
      throw e
    }
    // The success path also deletes the file, so it never outlives the call.
    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(801230910 - 32382, -801230910 + 20809, STRING_KEY.toInt())), cancellable = false) {
      deleteFile(file)
    }
  } else {
    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(801230910 - 32376, 801230910 - 48921, STRING_KEY.toInt())), cancellable = false) {
      notifyTransfer(fileName, fileSize)
    }
    // A null result from transferFile ends the call early, skipping finishFile.
    val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(801230910 - 32375, 801230910 - 50709, STRING_KEY.toInt())), cancellable = true) {
      transferFile(fileTransmissionService, request)
    } ?: return
    // This passes the same id and seed as the failure cleanup title above, so both show the same
    // decoded key.
    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(801230910 - 32381, -801230910 + 24707, STRING_KEY.toInt())), cancellable = false) {
      finishFile(file)
    }
  }
}

/**
 * Only the low 32 bits survive the toInt conversion used at every call site.
 */
private const val STRING_KEY = 76717507049444L

// Per-position keys applied while unpacking the string table.
private val STRING_SEGMENT_KEYS = intArrayOf(90, 42, 55, 104, 64, 39, 26)

// Substitution table indexed by the low byte of a string's first character.
private val STRING_SHIFTS = intArrayOf(
  87, 128, 112, 15, 217, 219, 113, 135, 224, 65,
  187, 137, 247, 166, 145, 108, 221, 213, 119, 125,
  33, 190, 25, 61, 240, 83, 173, 169, 47, 77,
  197, 212, 254, 57, 144, 211, 69, 175, 157, 167,
  179, 59, 28, 186, 122, 12, 55, 159, 107, 42,
  181, 248, 196, 233, 129, 149, 223, 160, 29, 200,
  62, 139, 156, 116, 111, 30, 37, 0, 220, 172,
  210, 32, 67, 49, 245, 146, 171, 109, 43, 58,
  71, 250, 201, 92, 188, 10, 73, 185, 70, 154,
  24, 96, 138, 14, 76, 249, 56, 162, 235, 81,
  232, 205, 54, 50, 193, 230, 45, 34, 84, 225,
  93, 132, 89, 131, 100, 234, 226, 176, 189, 38,
  244, 105, 121, 115, 66, 251, 133, 229, 44, 164,
  134, 202, 243, 239, 90, 53, 241, 255, 147, 236,
  209, 198, 252, 218, 23, 155, 246, 216, 94, 60,
  215, 7, 120, 35, 85, 19, 174, 97, 231, 9,
  104, 27, 242, 41, 140, 21, 228, 168, 51, 52,
  207, 150, 204, 5, 95, 18, 208, 151, 184, 88,
  91, 117, 118, 82, 191, 11, 63, 26, 124, 36,
  98, 148, 106, 203, 2, 40, 31, 13, 195, 130,
  3, 178, 39, 206, 17, 142, 194, 72, 4, 123,
  237, 253, 222, 127, 165, 20, 143, 68, 99, 158,
  86, 110, 170, 238, 78, 214, 136, 80, 46, 199,
  102, 6, 182, 180, 64, 1, 74, 177, 101, 114,
  183, 163, 153, 79, 126, 227, 22, 8, 48, 103,
  161, 152, 141, 192, 16, 75
)

/**
 * Top-level values initialize in order, so STRING_SEGMENT_KEYS must already be set when
 * unpackStrings runs here.
 */
private val packedStrings: Array<String?> = unpackStrings()
/**
 * Has the same size as packedStrings and shares its indices, holding each string once it has been
 * decoded.
 */
private val stringCache = arrayOfNulls<String>(7)

private fun unpackStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(7)
  var count = 0
  // Each call returns the next free slot, so the second blob fills the table after the first.
  count = unpackBlob("", ' ', 2, strings, count)
  unpackBlob("", '#', 59, strings, count)
  return strings
}

// Splits a blob of length-prefixed segments and unmasks each one into the table.
private fun unpackBlob(blob: String, firstLength: Char, mask: Int, into: Array<String?>, start: Int): Int {
  var count = start
  var length = firstLength.code
  var pos = 0
  while (true) {
    val chars = blob.substring(pos, pos + length).toCharArray()
    for (j in chars.indices) {
      // Each character is XORed with the blob's mask combined with the segment key at its position
      // modulo 7.
      chars[j] = (chars[j].code xor (mask xor STRING_SEGMENT_KEYS[j % 7])).toChar()
    }
    into[count++] = String(chars).intern()
    pos += length
    if (pos >= blob.length) return count
    // After each segment, the next character gives the next segment's length.
    length = blob[pos].code
    pos++
  }
}

// Decodes an obfuscated string constant from the packed table, caching the result.
private fun decodeString(id: Int, seed: Int, key: Int): String {
  // The index keeps 16 bits and must fall in 0..6; for example, if id XOR key has low bits 0x2620,
  // the index is 6.
  val index = (id xor key xor 0x2626) and 0xffff
  stringCache[index]?.let { return it }
  val chars = packedStrings[index]!!.toCharArray()
  val shift = STRING_SHIFTS[chars[0].code and 0xff]
  val mixed = seed xor key
  // Subtracting the shift wraps into 0..255; a low byte of 10 with shift 20 gives -10, then 246.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  // Even and odd positions use separate keys, and each key chains through the characters it has
  // already decoded.
  for (j in chars.indices) {
    if (j % 2 == 0) {
      chars[j] = (chars[j].code xor evenKey).toChar()
      // This rotates the 8-bit key right by 3 and mixes in the decoded character; for example, key
      // 1 rotates to 32.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
    } else {
      chars[j] = (chars[j].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
    }
  }
  val result = String(chars).intern()
  // Later calls with the same index return this string without decoding again.
  stringCache[index] = result
  return result
}
