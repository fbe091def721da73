@file:Suppress("ClassName")

package com.intellij.platform.split.connection.r.o

/** The connection was lost: the session is restarted. */
class N(message: String?, cause: Throwable? = null) : Exception(message, cause)
