// Stand-in for the builder of backend-driven buttons.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

/** A button that runs [onClick] while [lifetime] lives. */
fun button(text: String, lifetime: Lifetime, onClick: () -> Unit): BeButton = BeButton(text) { if (lifetime.isAlive) onClick() }
