/*
 * Holds one package-wide logger, named after ClientSessionManager's class.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.diagnostic.Logger

internal val logger: Logger = Logger.getInstance(ClientSessionManager::class.java)
