// Stand-in for the generated protocol model of quick documentation: a session at an editor offset, and its links.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class SessionRequest(val editorId: TextControlId, val offset: Int)

class QuickDocElementInfo(val locationText: String?, val locationIcon: IconModel?, val descriptionHtml: String?)

class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo?> = RdCall()
}

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession?> = RdCall()
}

fun getQuickDocHostModel(protocol: IProtocol): QuickDocHostModel = protocol.getOrCreateExtension(QuickDocHostModel::class) { QuickDocHostModel() }
