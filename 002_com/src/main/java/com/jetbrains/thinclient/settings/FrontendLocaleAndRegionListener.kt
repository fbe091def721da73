package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.logger

private val logger = logger<FrontendLocaleAndRegionListener>()

// Only the logger of this class is left; no caller names a member.
internal class FrontendLocaleAndRegionListener
