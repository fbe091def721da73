/*
 * Follows a documentation link from a target. When the link resolves to another documentation
 * request, it computes element info for that request's target pointer and presentation through the
 * host.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.impl.InternalLinkResult
import com.intellij.platform.backend.documentation.impl.handleLink
import com.jetbrains.rd.ide.model.QuickDocElementInfo

import kotlinx.coroutines.CoroutineScope

internal class LinkTargetResolver(
    private val targetPointer: Pointer<out DocumentationTarget>,
    private val url: String,
    private val host: BackendEditorMouseHoverPopupHost,
) {
    suspend fun resolve(scope: CoroutineScope): QuickDocElementInfo? {
        val result = handleLink(targetPointer, url)
        // Only an internal Request leads to new element info; every other link result yields null.
        return when (result) {
            is InternalLinkResult.Request ->
                host.computeQuickDocElementInfo(scope, result.request.targetPointer, result.request.presentation)
            else -> null
        }
    }
}
