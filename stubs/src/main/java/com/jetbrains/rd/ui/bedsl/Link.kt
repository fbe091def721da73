// Stand-in for the builder of backend-driven link controls.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

/** A link that opens [url] or runs [onClick] while [lifetime] lives. */
fun link(text: String, lifetime: Lifetime, url: String? = null, onClick: (() -> Unit)? = null): BeLink =
  BeLink(text, url, onClick?.let { action -> { if (lifetime.status == com.jetbrains.rd.util.lifetime.LifetimeStatus.Alive) action() } })
