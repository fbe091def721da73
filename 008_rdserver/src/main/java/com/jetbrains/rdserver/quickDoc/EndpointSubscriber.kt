/*
 * Serves two remote calls of the quick-doc protocol model: starting a quick-doc session and
 * computing a hover tooltip for an editor this backend owns. subscribe installs both handlers.
 * Each handler looks up the editor and its PSI file, and returns an already completed null task if
 * either is absent. Otherwise it schedules a non-blocking read action whose result is set into the
 * returned RdTask on the UI thread. The read actions log how long they took, using text from
 * decodeMessage, which rebuilds strings from encodedMessages and messageKeys and caches them in
 * decodedMessages.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost

import java.util.concurrent.Callable

// Encoded message table: segments, each one after the first prefixed by its length.
private val encodedMessages: Array<String?> = run {
    val source = ""
    val keys = intArrayOf(94, 121, 102, 13, 29, 68, 59)
    val messages = arrayOfNulls<String>(3)
    var count = 0
    var index = 0
    // The first segment has a fixed length of 47; each later length is read from the character
    // just before its segment, which the index then steps over.
    var segmentLength = 47
    while (true) {
        val chars = source.substring(index, index + segmentLength).toCharArray()
        for (position in chars.indices) {
            // Each character is XORed with 104 xor a key picked by its position modulo 7, so the
            // seven keys repeat across the segment.
            chars[position] = (chars[position].code xor (104 xor keys[position % 7])).toChar()
        }
        messages[count++] = String(chars).intern()
        index += segmentLength
        // Stops once the index reaches or passes the end of the source; the result array has three
        // slots, one per segment.
        if (index >= source.length) break
        segmentLength = source[index].code
        index++
    }
    messages
}

/**
 * Filled lazily by decodeMessage, one slot per entry of encodedMessages; a null slot means that
 * entry has not been decoded yet.
 */
private val decodedMessages = arrayOfNulls<String>(3)

/**
 * A 256-entry lookup indexed by the low byte of an encoded message's first character, giving the
 * key that decodeMessage subtracts from both starting bytes.
 */
private val messageKeys = intArrayOf(
    222, 253, 22, 172, 165, 203, 168, 47, 159, 196, 202, 26, 82, 71, 230, 149,
    180, 221, 244, 85, 252, 227, 173, 248, 225, 175, 249, 246, 130, 10, 195, 87,
    20, 43, 235, 219, 119, 67, 186, 212, 15, 132, 94, 24, 23, 95, 45, 229,
    97, 39, 201, 118, 170, 181, 59, 9, 35, 6, 110, 163, 215, 37, 108, 164,
    178, 240, 143, 237, 247, 139, 99, 174, 137, 210, 18, 13, 124, 98, 120, 161,
    197, 187, 79, 134, 123, 109, 250, 167, 50, 151, 83, 54, 65, 29, 78, 199,
    207, 162, 25, 154, 3, 125, 241, 12, 72, 58, 127, 182, 138, 116, 92, 1,
    158, 113, 160, 192, 236, 104, 55, 239, 69, 184, 177, 155, 91, 150, 232, 238,
    121, 88, 255, 226, 228, 171, 135, 7, 114, 107, 53, 243, 2, 93, 129, 111,
    242, 70, 34, 157, 5, 64, 41, 38, 61, 152, 223, 96, 208, 191, 185, 145,
    30, 234, 148, 103, 86, 17, 214, 190, 142, 166, 76, 112, 245, 80, 0, 209,
    131, 101, 115, 11, 8, 106, 4, 179, 62, 74, 32, 40, 90, 141, 21, 205,
    102, 183, 46, 42, 56, 81, 198, 75, 220, 36, 68, 153, 51, 57, 233, 105,
    224, 147, 254, 206, 16, 73, 251, 189, 156, 122, 136, 146, 194, 213, 66, 169,
    63, 84, 217, 19, 33, 77, 117, 188, 204, 193, 218, 176, 216, 144, 52, 126,
    100, 89, 140, 44, 27, 14, 49, 48, 133, 211, 28, 31, 128, 231, 200, 60,
)

/**
 * Decodes a message only on first use, then serves it from the cache. Two running keys are used,
 * one for even and one for odd positions. Each starts as a byte of seed xor salt minus the table
 * key, wrapped into 0..255. After each character, a key is rotated and mixed with the character
 * just written.
 */
private fun decodeMessage(selector: Int, seed: Int, salt: Int): String {
    // Only the low 16 bits pick the slot, and that slot must fall inside the three-entry tables.
    val index = (selector xor salt xor 0xffffcea8.toInt()) and 0xffff
    decodedMessages[index]?.let { return it }
    val chars = encodedMessages[index]!!.toCharArray()
    val key = messageKeys[chars[0].code and 0xff]
    val mixed = seed xor salt
    // Subtraction wraps into 0..255: a low byte of 10 with a key of 20 gives -10, which is stored
    // as 246.
    var even = ((mixed and 0xff) - key).let { if (it < 0) it + 256 else it }
    var odd = (((mixed and 0xffff) ushr 8) - key).let { if (it < 0) it + 256 else it }
    for (position in chars.indices) {
        if (position % 2 == 0) {
            chars[position] = (chars[position].code xor even).toChar()
            // Shifting right by three and left by five, masked to 8 bits, rotates the byte right
            // by three (0x01 becomes 0x20). XORing in the decoded character makes each later key
            // depend on earlier output of the same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
        } else {
            chars[position] = (chars[position].code xor odd).toChar()
            // Same step for odd positions, which start from the high byte of the 16-bit mixed
            // value.
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
        }
    }
    val message = String(chars).intern()
    decodedMessages[index] = message
    return message
}

/**
 * Every handler works through the hover-popup host's session, project and quick-doc lookups.
 */
internal class EndpointSubscriber(private val host: BackendEditorMouseHoverPopupHost) {

    /**
     * Binds the session-start and hover-tooltip calls of the quick-doc model to the two task
     * builders below.
     */
    fun subscribe() {
        val model = host.session.protocolModel.quickDocHostModel
        model.startQuickDocSession.set { lifetime, request -> startSessionTask(lifetime, request) }
        model.calcHoverTooltip.set(null) { lifetime, request -> hoverTooltipTask(lifetime, request) }
    }

    /**
     * Returns before the session is computed; the caller gets the result only when completeSession
     * sets the task.
     */
    private fun startSessionTask(lifetime: Lifetime, request: SessionRequest): RdTask<QuickDocSession?> {
        // Destructures the request by its first two components: the editor id and the position
        // passed to getQuickDocSession.
        val (editorId, position) = request
        val task = RdTask<QuickDocSession?>()

        val editorHost = BackendEditorHost.getInstance(host.session.appSession)
        // A foreign editor, or a document without a PSI file, is answered at once with a completed
        // null result and no background work.
        val editor = editorHost.tryGetOwnRemoteEditor(editorId) ?: return RdTask.fromResult(null)

        val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document)
                   ?: return RdTask.fromResult(null)

        // Non-blocking read actions are restarted when a write action intervenes, so this timing
        // and lookup can run more than once for one request.
        ReadAction.nonBlocking(Callable {
            val start = System.currentTimeMillis()
            val session = host.getQuickDocSession(editor, editorId, position)
            val end = System.currentTimeMillis()
            // Logs the elapsed wall-clock milliseconds appended to a decoded prefix.
            logger.debug(decodeMessage(780259710 - 8378, -780259710 - 3480, 94475615370861L.toInt()) + (end - start))
            session
        }).withDocumentsCommitted(host.project)
            .expireWith(lifetime.createNestedDisposable())
            .expireWhen { !file.isValid }
            .inSmartMode(host.project)
            .finishOnUiThread(ModalityState.defaultModalityState()) {
                // Runs only if the read action was not expired by the lifetime ending or the file
                // becoming invalid.
                completeSession(task, it)
            }
            .submit(AppExecutorUtil.getAppExecutorService())


        // The task is still unset here; it is completed later from the UI thread.
        return task
    }

    /**
     * Setting the task sends the session, or null when none was found, back over the protocol.
     */
    private fun completeSession(task: RdTask<QuickDocSession?>, quickDocSession: QuickDocSession?) {
        task.set(quickDocSession)
    }

    /**
     * Same scheduling as startSessionTask, but it reads the offset from the request and also
     * passes the PSI file to getHoverTooltip.
     */
    private fun hoverTooltipTask(lifetime: Lifetime, request: SessionRequest): RdTask<HoverTooltip?> {
        val task = RdTask<HoverTooltip?>()

        val editorHost = BackendEditorHost.getInstance(host.session.appSession)
        val editor = editorHost.tryGetOwnRemoteEditor(request.editorId) ?: return RdTask.fromResult(null)
        val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document)
                   ?: return RdTask.fromResult(null)

        ReadAction.nonBlocking(Callable {
            val start = System.currentTimeMillis()
            val tooltip = host.getHoverTooltip(editor, file, request.offset)
            val end = System.currentTimeMillis()
            // Elapsed-time debug log for the tooltip path, with its own decoded prefix.
            logger.debug(decodeMessage(-248508720 + 40119, 248508720 - 35427, 121225700402477L.toInt()) + (end - start))
            tooltip
        }).withDocumentsCommitted(host.project)
            .expireWith(lifetime.createNestedDisposable())
            .expireWhen { !file.isValid }
            .inSmartMode(host.project)
            .finishOnUiThread(ModalityState.defaultModalityState()) { completeTooltip(task, it) }
            .submit(AppExecutorUtil.getAppExecutorService())

        return task
    }

    /**
     * Completes the tooltip task on the UI thread; a null tooltip is sent as a null result.
     */
    private fun completeTooltip(task: RdTask<HoverTooltip?>, tooltip: HoverTooltip?) {
        task.set(tooltip)
    }
}
