package com.intellij.cwm.connection

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

/** The answer to a request that carries nothing. */
object EmptyResponse

/** Reads a lobby answer's JSON body. */
open class ResponseParser(private val json: Json) {
  fun <T : Any> parse(body: String, type: KClass<T>): T {
    type.objectInstance?.let { return it }
    return type.java.cast(json.decodeFromString(json.serializersModule.serializer(type.java), body))
  }
}

class ConnectResponseParser(json: Json) : ResponseParser(json)

class ConnectFallbackResponseParser(json: Json) : ResponseParser(json)

class DisconnectResponseParser(json: Json) : ResponseParser(json)

class DisconnectFallbackResponseParser(json: Json) : ResponseParser(json)

class SendRequestResponseParser(json: Json) : ResponseParser(json)

class HandshakeResponseParser(json: Json) : ResponseParser(json)

class ShutdownResponseParser(json: Json) : ResponseParser(json)

class OneTimeTokenResponseParser(json: Json) : ResponseParser(json)
