package com.intellij.platform.split.connection.tls

import kotlinx.coroutines.flow.MutableSharedFlow

/** A shared flow with a name for logs. */
internal class NamedFlow<T>(val name: String, val flow: MutableSharedFlow<T>)
