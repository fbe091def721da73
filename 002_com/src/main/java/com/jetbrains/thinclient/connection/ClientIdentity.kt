package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.util.UUID
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText

/**
 * The id of this client installation: made once and kept in the configuration directory.
 */
object ClientIdentity {
  private const val FILE_NAME = "client.id"

  @Synchronized
  fun currentId(): String {
    val file = PathManager.getConfigDir().resolve(FILE_NAME)
    if (file.exists()) file.readText().trim().takeIf { it.isNotEmpty() }?.let { return it }
    Files.createDirectories(file.parent)
    return UUID.randomUUID().toString().also { file.writeText(it) }
  }
}
