// Stand-in for the host's lifetime of a component manager: it ends when the application or project is disposed.
package com.intellij.openapi.rd.util

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.Key
import com.jetbrains.rd.util.lifetime.Lifetime

private val LIFETIME_KEY = Key.create<Lifetime>("ComponentManager.lifetime")

val ComponentManager.lifetime: Lifetime
  get() = synchronized(this) { getUserData(LIFETIME_KEY) ?: defineNestedLifetime().also { putUserData(LIFETIME_KEY, it) } }
