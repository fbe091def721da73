package com.jetbrains.thinclient.connection

import java.net.URI

/** Where a connection goes: the link it was made for. */
data class ConnectionInfo(val url: URI)
