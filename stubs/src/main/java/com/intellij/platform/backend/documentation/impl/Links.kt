// Stand-in for the host's handling of links in documentation: a registered link handler leads a link to the documentation of another target.
package com.intellij.platform.backend.documentation.impl

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationLinkHandler
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation

class DocumentationRequest(val targetPointer: Pointer<out DocumentationTarget>, val presentation: TargetPresentation)

sealed class InternalLinkResult {
  class Request(val request: DocumentationRequest) : InternalLinkResult()
  object InvalidTarget : InternalLinkResult()
  object CannotResolve : InternalLinkResult()
}

suspend fun handleLink(targetPointer: Pointer<out DocumentationTarget>, url: String): InternalLinkResult {
  val target = targetPointer.dereference() ?: return InternalLinkResult.InvalidTarget
  val linked = DocumentationLinkHandler.EP_NAME.extensionList.firstNotNullOfOrNull { it.resolveLink(target, url) }?.target
               ?: return InternalLinkResult.CannotResolve
  return InternalLinkResult.Request(DocumentationRequest(linked.createPointer(), linked.computePresentation()))
}
