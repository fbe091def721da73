package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(ThinClientLogProvider::class.java)

/** The string stored under [id] (the texts of this package are kept by id); the table is hidden. */
internal fun s(@Suppress("UNUSED_PARAMETER") id: String): String = throw IllegalStateException("hidden member")
