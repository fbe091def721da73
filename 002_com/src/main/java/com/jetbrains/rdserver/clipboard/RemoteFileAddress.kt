package com.jetbrains.rdserver.clipboard

import com.jetbrains.codeWithMe.model.RemoteFileAddress
import java.io.File

/** The address under which the backend fetches this client path: the path with '/' separators, whatever the client's system. */
fun String.toRemoteFileAddress(): RemoteFileAddress = RemoteFileAddress(replace(File.separatorChar, '/'))
