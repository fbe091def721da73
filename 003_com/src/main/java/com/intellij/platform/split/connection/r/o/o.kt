@file:Suppress("ClassName")

package com.intellij.platform.split.connection.r.o

/** The connection ended for good: the session is not restarted. */
class o(message: String?, cause: Throwable? = null) : Exception(message, cause)
