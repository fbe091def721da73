// Stand-in for the host's documentation link handlers: what a link in a target's documentation leads to.
package com.intellij.platform.backend.documentation

import com.intellij.openapi.extensions.ExtensionPointName

interface DocumentationLinkHandler {
  fun resolveLink(target: DocumentationTarget, url: String): LinkResolveResult?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DocumentationLinkHandler> = ExtensionPointName("com.intellij.platform.backend.documentation.linkHandler")
  }
}
