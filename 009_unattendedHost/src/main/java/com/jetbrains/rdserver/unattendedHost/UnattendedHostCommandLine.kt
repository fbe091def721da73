package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress

/** A value read for the command line, with the error met while finding it, if any. */
internal data class OptionWithError(val value: String, val error: String? = null)

/** The options of the unattended host's command line: the port (-p) and the address (-l) to listen on. */
internal fun buildNoLobbyStarterCliOptions(): Options = Options()
  .addOption(Option.builder("p").hasArg().argName("port").desc("port to listen on for clients").build())
  .addOption(Option.builder("l").hasArg().argName("address").desc("address to listen on for clients").build())

/** The usage of [options] after [message], as the failed result of processing the command line. */
internal fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  val usage = StringWriter()
  PrintWriter(usage).use { HelpFormatter().printHelp(it, 100, "remote-dev-host [options] [project path] [client dir]", message, options, 2, 4, null) }
  return CliResult(1, usage.toString())
}

/** Prints the links that clients connect with, and the errors met while making them. */
internal fun prettyPrintLinks(directLink: String, clientLink: String?, gatewayLink: String?, errors: List<String>) {
  println("Direct link: $directLink")
  clientLink?.let { println("Client link: $it") }
  gatewayLink?.let { println("Remote-development link: $it") }
  errors.forEach { println("Warning: $it") }
}

/** The name of this machine that clients reach it under. */
internal fun getSshHostAddress(): String =
  InetAddress.getLocalHost().canonicalHostName ?: throw IllegalStateException("The host name of this machine is unknown")

internal fun getUserName(): String = System.getProperty("user.name")?.ifEmpty { null } ?: throw IllegalStateException("The user name is unknown")

/** The session of the client that controls this host, if one is connected. */
@Suppress("UNUSED_PARAMETER")
fun getControllerSessionOrNull(application: Application): ClientAppSession? =
  ClientSessionsManager.getAppSessions(ClientKind.CONTROLLER).firstOrNull()

fun getControllerSession(application: Application): ClientAppSession =
  getControllerSessionOrNull(application) ?: error("No controlling client is connected")
