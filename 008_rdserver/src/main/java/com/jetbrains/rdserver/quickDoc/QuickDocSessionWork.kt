/*
 * Resolves a documentation link for the current client by running LinkTargetResolver inside that
 * client's context.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.jetbrains.rd.ide.model.QuickDocElementInfo

import kotlinx.coroutines.withContext

internal class QuickDocSessionWork(
    private val targetPointer: Pointer<out DocumentationTarget>,
    private val url: String,
    private val host: BackendEditorMouseHoverPopupHost,
) {
    suspend fun run(): QuickDocElementInfo? {
        // Captures the client id when run is called, so the link resolution and the host's work
        // keep that client even when they move between threads.
        val clientId = ClientId.current.asContextElement()
        return withContext(clientId) {
            LinkTargetResolver(targetPointer, url, host).resolve(this)
        }
    }
}
