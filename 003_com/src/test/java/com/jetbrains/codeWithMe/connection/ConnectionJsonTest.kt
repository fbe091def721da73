package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.URI

class ConnectionJsonTest {
  @Test
  fun `join parameters and session config are written as JSON and read back`() {
    val join = JoinParams(hostName = "host", serverUri = URI("tcp://localhost:5990"), relayUri = URI("https://localhost/relay"),
                          capabilities = setOf(Module("editor")), hosts = listOf(Artifact("client", "https://localhost/client.zip")),
                          port = 5990)
    val text = Json.encodeToString(join)
    assertTrue("\"serverUri\":\"tcp://localhost:5990\"" in text, text)
    assertEquals(join, Json.decodeFromString<JoinParams>(text))

    val session = SessionConfig("project", "client", SessionRole.GUEST, primary = SessionTarget("localhost", 5990),
                                secondary = SessionTarget("localhost"), tags = setOf(SessionTag("a")), headers = mapOf("k" to "v"))
    assertEquals(session, Json.decodeFromString<SessionConfig>(Json.encodeToString(session)))
    assertEquals(ConnectionParams("n", host = "h"), Json.decodeFromString<ConnectionParams>("""{"name":"n","host":"h"}"""))
  }

  @Test
  fun `client info keeps its required fields when read`() {
    val text = """{"name":"c","version":"1","downloadUrl":"u","clientUrl":"x","compatibleClientUrl":null,"jreUrl":null,
                   "platforms":[{"name":"linux"}],"features":[],"jreInfo":{"url":"j"}}"""
    val info = Json.decodeFromString<RemoteClientInfo>(text)
    assertEquals(listOf(Guard("linux")), info.platforms)
    assertEquals(JreInfo("j"), info.jreInfo)
    assertEquals(info, Json.decodeFromString<RemoteClientInfo>(Json.encodeToString(info)))
  }
}
