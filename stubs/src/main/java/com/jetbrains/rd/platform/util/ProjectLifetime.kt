// Stand-in for the rd platform's helpers: a project's lifetime and lifetime-bound message bus subscriptions.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.util.lifetime as managerLifetime
import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

/** Ends when the project is disposed. */
val Project.lifetime: Lifetime get() = managerLifetime

/** Subscribes [handler] to [topic] until [lifetime] ends. */
fun <L : Any> MessageBus.subscribe(lifetime: Lifetime, topic: Topic<L>, handler: L) {
  connect(lifetime.createNestedDisposable()).subscribe(topic, handler)
}
