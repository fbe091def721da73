package com.intellij.platform.split.connection.coroutines

import com.intellij.openapi.diagnostic.Logger

/** Logger of [ChannelFlags]. */
internal val connectionLogger: Logger = Logger.getInstance(ChannelFlags::class.java)
