/*
 * Serves quick documentation on a thin client by asking the host model for a quick-doc session at
 * an editor offset, then exposing that session's element info as a documentation target. The
 * session request runs lazily on an IO coroutine the first time documentation or a link needs it.
 * That coroutine also stores the initial info that the presentation reads later. Resolving a link
 * reuses the session and lifetime to build a new target that already holds the linked element's
 * info.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.getQuickDocHostModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.awt.Color
import javax.swing.Icon
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Targets built for links carry a lifetime, session and element info; a target built from the
 * provider carries none and obtains all three itself.
 */
@Suppress("UnstableApiUsage")
class ThinClientDocumentationTarget(
    private val provider: ThinClientEditorDocumentationTargetProvider,
    private val editorId: TextControlId,
    private val offset: Int,
    private val initialLifetime: Lifetime? = null,
    private val initialSession: QuickDocSession? = null,
    private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Lazy, so provider.nextLifetime is read only when a target without an initial lifetime first
     * needs one, and that lifetime is then reused by every later call.
     */
    private val newLifetime by lazy { provider.nextLifetime }

    val lifetime: Lifetime get() = initialLifetime ?: newLifetime

    // Started on first await; remembers the session's initial info for the presentation.
    private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
        val sessionRequest = SessionRequest(editorId, offset)
        val startQuickDocSession = getQuickDocHostModel(getProtocolModel(getFrontendProjectSession(provider.project)))
            .startQuickDocSession
        // A null session leaves computedQuickDocInfo null, so the presentation then shows no
        // location.
        val session = startQuickDocSession.startSuspending(lifetime, sessionRequest)

        computedQuickDocInfo = session?.initialInfo
        return@async session
    }

    /**
     * The target is its own pointer, so dereferencing returns the same instance with its lazy
     * session and stored info.
     */
    override fun createPointer(): Pointer<out DocumentationTarget> = this
    override fun dereference(): ThinClientDocumentationTarget = this

    private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
        // Once the lifetime has ended this returns null before awaiting, so no session request is
        // started.
        if (lifetime.isNotAlive) {
            return null
        }
        return (initialSession ?: quickDocSessionAsync.await())
    }

    private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
        // Info handed in by resolveLink takes priority over the session's initial info.
        if (initialElementInfo != null) {
            return initialElementInfo
        }
        return tryGetOrCreateQuickDocSession()?.initialInfo
    }

    /**
     * Set by the session coroutine; it stays null until that request completes, so a presentation
     * read earlier has no location text or icon.
     */
    private var computedQuickDocInfo: QuickDocElementInfo? = null

    override fun computePresentation(): TargetPresentation = object: TargetPresentation {
        override fun getBackgroundColor(): Color? = null
        override fun getIcon(): Icon? = null
        override fun getPresentableText(): String = PlatformFrontendSplitBundle.message("")
        override fun getPresentableTextAttributes(): TextAttributes? = null
        override fun getContainerText(): String? = null
        override fun getContainerTextAttributes(): TextAttributes? = null
        override fun getLocationText(): String? {
            // Link-supplied info is preferred over the info stored from the session.
            val elementInfo = initialElementInfo ?: computedQuickDocInfo
            return elementInfo?.locationText
        }
        override fun getLocationIcon(): Icon? {
            val elementInfo = initialElementInfo ?: computedQuickDocInfo ?: return null
            val iconModel = elementInfo.locationIcon ?: return null
            return iconModel.fromModel()
        }
    }

    override fun computeDocumentation(): DocumentationResult {
        return DocumentationResult.asyncDocumentation {
            // A missing session, missing element info or missing description all produce a null
            // result rather than an empty page.
            val initialElementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
            val html = initialElementInfo.descriptionHtml?.let { RichTextHtmlUtils.highlightAttributedParts(it) }
                ?: return@asyncDocumentation null
            return@asyncDocumentation DocumentationResult.documentation(html)
        }
    }

    suspend fun resolveLink(url: String): LinkResolveResult? {
        val session = tryGetOrCreateQuickDocSession() ?: return null
        // The linked element is fetched through the existing session under the same lifetime.
        val elementInfo = session.fetchInfoByLink.startSuspending(lifetime, url)
        // The new target keeps this provider, editor and offset, so it awaits no session request
        // of its own.
        val target = ThinClientDocumentationTarget(
            provider = this.provider,
            editorId = this.editorId,
            offset = this.offset,
            initialLifetime = lifetime,
            initialSession = session,
            initialElementInfo = elementInfo
        )
        return LinkResolveResult.resolvedTarget(target)
    }
}
