// Stand-in for the host's coroutine launchers bound to lifetimes.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.EDT
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Background work that is cancelled when the lifetime ends. */
fun Lifetime.launchNonUrgentBackground(action: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(Dispatchers.Default, block = action)

/** A child coroutine on the UI thread. */
fun CoroutineScope.launchChildOnUi(action: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.EDT, block = action)

/** Runs [action] on the event dispatch thread in a coroutine cancelled when the lifetime ends. */
fun Lifetime.launchOnUi(action: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(Dispatchers.EDT, block = action)

/** A child coroutine in the background. */
fun CoroutineScope.launchChildBackground(action: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block = action)
