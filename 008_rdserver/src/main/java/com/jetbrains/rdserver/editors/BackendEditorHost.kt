/*
 * getEditorStates builds the opening patch for a set of text controls and then schedules markup
 * recovery for their documents and editors on the application thread. It opens an accumulating
 * patch-engine session, pushes the initial text and caret state for each control into it, and
 * returns the patch built from that session. Any session the call leaves open is closed before it
 * returns or rethrows. Log and assertion texts come from decryptString, which reads the table
 * filled by unpackEncryptedStrings and caches each result in decryptedStrings.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.engine
import java.lang.invoke.MethodHandles

// Per-position xor values used when unpacking the encrypted string blocks
private val CHUNK_KEY = intArrayOf(69, 20, 108, 117, 89, 89, 64)

// Substitution table selecting the starting key of an encrypted string from its first char
private val SUBSTITUTION = intArrayOf(
  56, 99, 167, 173, 180, 208, 192, 162, 244, 104, 197, 102, 254, 168, 159, 74,
  236, 130, 200, 181, 233, 63, 229, 91, 128, 129, 182, 175, 209, 50, 188, 218,
  196, 115, 253, 220, 176, 165, 19, 64, 27, 24, 4, 247, 219, 210, 146, 134,
  78, 194, 49, 163, 98, 144, 89, 60, 92, 46, 217, 230, 235, 69, 106, 237,
  18, 250, 127, 54, 114, 59, 25, 214, 186, 225, 211, 108, 166, 206, 10, 110,
  252, 31, 170, 84, 231, 185, 82, 216, 226, 65, 120, 241, 164, 140, 68, 71,
  43, 113, 251, 52, 62, 203, 41, 75, 224, 255, 58, 17, 152, 96, 145, 207,
  35, 179, 240, 191, 36, 215, 100, 8, 42, 76, 117, 156, 158, 131, 12, 212,
  183, 20, 227, 148, 177, 122, 189, 201, 160, 135, 70, 90, 51, 133, 86, 204,
  138, 246, 29, 21, 5, 199, 139, 37, 118, 13, 48, 178, 88, 73, 137, 143,
  1, 57, 14, 184, 228, 121, 169, 16, 172, 149, 15, 245, 150, 39, 161, 87,
  32, 67, 47, 147, 61, 11, 81, 0, 105, 221, 79, 101, 248, 3, 107, 205,
  153, 123, 124, 40, 55, 38, 126, 95, 83, 171, 119, 190, 195, 232, 26, 125,
  136, 33, 77, 238, 213, 187, 239, 22, 223, 93, 97, 249, 155, 7, 141, 222,
  53, 132, 234, 23, 174, 85, 202, 198, 80, 30, 2, 109, 193, 6, 151, 103,
  72, 34, 9, 243, 142, 45, 66, 154, 28, 112, 116, 242, 94, 157, 44, 111
)

/**
 * Top-level properties initialize in declaration order, so CHUNK_KEY and SUBSTITUTION are already
 * set when this runs.
 */
private val encryptedStrings: Array<String?> = unpackEncryptedStrings()
/**
 * Caches decryptString results by slot, so each slot is decoded at most once.
 */
private val decryptedStrings = arrayOfNulls<String>(17)

internal val LOG: Logger = logger<BackendEditorHost>()

internal suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch {
  // toInt keeps only the low 32 bits of the literal; every decryptString call in this function
  // shares this one seed.
  val seed = 7489693341953L.toInt()
  assert(ids.isNotEmpty()) { decryptString(-729637914, -729624382, seed) }

  LOG.warn("${decryptString(-729637913, 729641239, seed)}${session.clientId}${decryptString(-729637916, 729625595, seed)}$ids")

  val patch = try {
    val host = BackendEditorHost.getInstance(session)
    val engine = session.engine
    val patchContext = decryptString(-729637915, -729624112, seed)

    engine.softAssertThereIsNoActivePatch(decryptString(-729637918, 729626229, seed))
    // Read after the soft assert, so the cleanup below closes only sessions this call left open,
    // not ones a caller already had.
    val hadActivePatch = engine.hasActivePatch

    val initialPatch = try {
      engine.openAccumulatingSession(false, patchContext).use { token ->
        // logger named after this file's facade class
        val logger = Logger.getInstance(MethodHandles.lookup().lookupClass())
        // A failure while filling the session is logged rather than thrown, so a patch is still
        // built from whatever was recorded.
        runCatching {
          with(token.session.changeScope) {
            for (id in ids) {
              // Controls whose document has no synchronizer are skipped.
              val documentSynchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
              (documentSynchronizer as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
              host.tryGetSynchronizer(id)?.sendInitialCaretState()
            }
          }
        }.getOrLogException(logger)

        // Runs inside use, so the patch is taken before the token closes the session.
        token.session.buildPatchAndClear()
      }
    }
    catch (e: Throwable) {
      // close sessions left open by the accumulating session
      if (!hadActivePatch && engine.hasActivePatch) {
        logger<PatchEngine>().error(decryptString(-729637905, -729633743, seed))
        while (engine.hasActivePatch) {
          engine.closeCurrentSession(decryptString(-729637908, 729643763, seed) + patchContext)
        }
      }
      // Rethrown after cleanup, so the outer handler still logs the failure.
      throw e
    }

    // The same leftover-session check on the success path, since closing the token may not close
    // every nested session.
    if (!hadActivePatch && engine.hasActivePatch) {
      logger<PatchEngine>().error(decryptString(-729637919, -729642504, seed))
      while (engine.hasActivePatch) {
        engine.closeCurrentSession(decryptString(-729637906, -729638784, seed) + patchContext)
      }
    }

    // Markup recovery runs later on the application thread; if the client session has been
    // disposed by then, nothing is done.
    application.invokeLater {
      if (session.isDisposed) return@invokeLater

      val dirtyDocuments = HashSet<Document>()
      val dirtyEditors = HashSet<Editor>()
      for (id in ids) {
        val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
        // The document is recorded even when the control has no editor; continue then skips only
        // the editor.
        dirtyDocuments.add(synchronizer.document)
        dirtyEditors.add(host.tryGetSynchronizer(id)?.editor ?: continue)
      }

      val markupHost = BackendMarkupHost.getInstance(session)
      for (document in dirtyDocuments) {
        // A document may have markup in several projects, so each project session's contributor is
        // recovered.
        for (projectSession in session.projectSessions) {
          val contributor = markupHost.getContributor(document, projectSession.project) ?: continue
          contributor.recoverMarkupState()
        }
      }

      for (editor in dirtyEditors) {
        val contributor = markupHost.getContributor(editor) ?: continue
        contributor.recoverMarkupState()
      }
    }
    // The patch built above is the value of the try expression.
    initialPatch
  }
  catch (e: Throwable) {
    // The failure is logged, then rethrown to the caller.
    LOG.warn(decryptString(-729637910, 729621628, seed))
    throw e
  }
  LOG.warn(decryptString(-729637907, 729630178, seed))
  return patch
}

private fun unpackEncryptedStrings(): Array<String?> {
  val result = arrayOfNulls<String>(17)
  // The second block writes into the slots that follow those filled by the first, using the count
  // the first returns.
  val count = unpackBlock("", 27, 6, result, 0)
  unpackBlock("", 13, 114, result, count)
  return result
}

// A block is a sequence of chunks; every chunk after the first is preceded by a char holding its length
private fun unpackBlock(packed: String, firstLength: Int, xorBase: Int, into: Array<String?>, start: Int): Int {
  var count = start
  var position = 0
  var length = firstLength
  while (true) {
    val chars = packed.substring(position, position + length).toCharArray()
    for (index in chars.indices) {
      // Each char is xored with xorBase combined with CHUNK_KEY, whose entries repeat every 7
      // chars within a chunk.
      chars[index] = (chars[index].code xor (xorBase xor CHUNK_KEY[index % 7])).toChar()
    }
    into[count++] = String(chars).intern()
    position += length
    if (position >= packed.length) return count
    // The char after a chunk holds the next chunk's length; the loop stops once position reaches
    // the end of packed.
    length = packed[position].code
    position++
  }
}

private fun decryptString(index1: Int, keyBits: Int, seed: Int): String {
  // The result must fall within the 17 slots of both tables.
  val index = (index1 xor seed xor 0x42e7) and 0xffff
  decryptedStrings[index]?.let { return it }

  val chars = encryptedStrings[index]!!.toCharArray()
  // The low byte of the first stored char picks the shift that is taken off both starting keys.
  val shift = SUBSTITUTION[chars[0].code and 0xff]
  val mixed = keyBits xor seed
  // The even key comes from the low byte and the odd key from the second byte; a negative result
  // wraps, so a low byte of 10 with a shift of 30 gives 236.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256

  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // The next key rotates the current key right by 3 within 8 bits and xors in the char just
      // decoded, so each char's key depends on the one before it; for example, 0x81 rotates to
      // 0x30.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val result = String(chars).intern()
  decryptedStrings[index] = result
  return result
}
