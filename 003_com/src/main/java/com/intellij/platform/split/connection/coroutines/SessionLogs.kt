package com.intellij.platform.split.connection.coroutines

import com.intellij.openapi.diagnostic.Logger

/** Logger of [SessionHandler]. */
internal val sessionLogger: Logger = Logger.getInstance(SessionHandler::class.java)
