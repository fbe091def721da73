package com.intellij.cwm.client.connection.requests

import com.jetbrains.codeWithMe.protocol.ClientRequest
import com.jetbrains.codeWithMe.protocol.ConnectFallbackParams
import com.jetbrains.codeWithMe.protocol.ConnectRequestBody
import com.jetbrains.codeWithMe.protocol.DisconnectFallbackParams
import com.jetbrains.codeWithMe.protocol.DisconnectRequestBody
import com.jetbrains.codeWithMe.protocol.Handshake
import com.jetbrains.codeWithMe.protocol.ProtocolJson
import com.jetbrains.codeWithMe.protocol.ShutdownRequestBody
import com.jetbrains.codeWithMe.protocol.StringValue
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import java.net.URI
import java.net.URLEncoder
import java.time.Duration

/** The lobby server a request goes to. */
class Endpoint(val url: URI)

class RequestOptions(val timeout: Duration = Duration.ofSeconds(30))

/** A request to the lobby: a JSON body posted to [path], or (fallbacks) a query sent with GET. */
abstract class Request(uri: URI, val path: String, val method: String, val body: String?) {
  val endpoint: Endpoint = Endpoint(uri)
  val headers: Map<String, String> = if (body != null) mapOf("Content-Type" to "application/json") else emptyMap()
  val options: RequestOptions = RequestOptions()
}

private inline fun <reified T> json(value: T): String = ProtocolJson.mapper().encodeToString(value)

private inline fun <reified T> query(path: String, params: T): String =
  path + "?" + ProtocolJson.mapper().encodeToJsonElement(params).jsonObject.entries.joinToString("&") { (name, value) ->
    name + "=" + URLEncoder.encode((value as JsonPrimitive).content, Charsets.UTF_8)
  }

class ConnectRequest(uri: URI, body: ConnectRequestBody) : Request(uri, "connect", "POST", json(body))

class ConnectFallbackRequest(uri: URI, params: ConnectFallbackParams) : Request(uri, query("connect", params), "GET", null)

class DisconnectRequest(uri: URI, body: DisconnectRequestBody) : Request(uri, "disconnect", "POST", json(body))

class DisconnectFallbackRequest(uri: URI, params: DisconnectFallbackParams) : Request(uri, query("disconnect", params), "GET", null)

class SendRequest(uri: URI, request: ClientRequest) : Request(uri, "request", "POST", json(request))

class HandshakeRequest(uri: URI, handshake: Handshake) : Request(uri, "handshake", "POST", json(handshake))

class ShutdownRequest(uri: URI, body: ShutdownRequestBody) : Request(uri, "shutdown", "POST", json(body))

class OneTimeTokenRequest(uri: URI, oneTimeToken: String) : Request(uri, "token", "POST", json(StringValue(oneTimeToken)))
