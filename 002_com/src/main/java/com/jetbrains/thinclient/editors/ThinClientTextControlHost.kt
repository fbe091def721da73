package com.jetbrains.thinclient.editors

import com.intellij.openapi.diagnostic.Logger

private val logger: Logger = Logger.getInstance(
    ThinClientTextControlHost::class.java
)

// Only the logger of this class is left; no caller names a member.
internal class ThinClientTextControlHost
