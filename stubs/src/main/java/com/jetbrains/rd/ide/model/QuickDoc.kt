// Stand-in for the generated protocol model of quick documentation: a session at an editor offset, its links, and hover tooltips.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

data class SessionRequest(val editorId: TextControlId, val offset: Int)

class QuickDocElementInfo(val locationText: String?, val locationIcon: IconModel?, val descriptionHtml: String?)

class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo?> = RdCall()
}

class HoverTooltip(val html: String)

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession?> = RdCall()
  val calcHoverTooltip: RdCall<SessionRequest, HoverTooltip?> = RdCall()
}

fun getQuickDocHostModel(protocol: IProtocol): QuickDocHostModel = protocol.getOrCreateExtension(QuickDocHostModel::class) { QuickDocHostModel() }

/** The quick documentation model of one project of a client. */
val Solution.quickDocHostModel: QuickDocHostModel get() = getOrCreateExtension(QuickDocHostModel::class) { QuickDocHostModel() }
