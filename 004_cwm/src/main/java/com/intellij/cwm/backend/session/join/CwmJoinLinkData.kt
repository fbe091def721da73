package com.intellij.cwm.backend.session.join

import com.intellij.cwm.backend.lifecycle.GuestLifecycleEvents
import com.intellij.cwm.plugin.join.JoinLinkData

/** The join link of a session made on a lobby server, and where its guests' lifecycle events go. */
class CwmJoinLinkData(override val link: String, val lifecycleProvider: LifecycleProvider?) : JoinLinkData

class LifecycleProvider(val eventSink: GuestLifecycleEvents?)
