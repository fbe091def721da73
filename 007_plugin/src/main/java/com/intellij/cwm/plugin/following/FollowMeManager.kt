/*
 * Tracks the users in a shared session, their reactive properties, their color buckets and who
 * follows whom, all held in reactive maps that callers can view. registerUser adds a user to the
 * user map, which init mirrors into the connectable-user map, and links the user's properties to
 * that entry's connected flag; ending the passed lifetime undoes all of this. registerFollower and
 * unregisterFollower edit the follower map, which the isFollowing and getFollowers queries read.
 * The mutating and lookup methods call the subclass's assertIsDispatchThread first. Log and error
 * text comes from a companion string table that is decoded once and cached per index.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

abstract class FollowMeManager(private val lifetime: Lifetime) {
  companion object {
    // Per-character keys of the packed string table
    private val TABLE_KEY = intArrayOf(68, 99, 69, 45, 28, 86, 92)

    // Start offsets for decoding a string, chosen by its first character
    private val CHAR_SHIFTS = intArrayOf(
      104, 215, 11, 79, 118, 159, 188, 182, 96, 243,
      91, 85, 22, 196, 21, 115, 27, 135, 198, 248,
      107, 163, 204, 236, 253, 138, 35, 212, 225, 77,
      151, 136, 165, 218, 150, 194, 178, 0, 129, 102,
      101, 10, 98, 154, 217, 190, 146, 137, 15, 152,
      231, 1, 166, 128, 49, 90, 55, 209, 111, 60,
      87, 30, 6, 160, 224, 58, 121, 45, 108, 242,
      29, 219, 207, 255, 155, 240, 71, 73, 199, 180,
      88, 13, 23, 175, 24, 247, 99, 61, 234, 172,
      53, 69, 162, 125, 145, 229, 109, 32, 192, 113,
      184, 8, 14, 48, 36, 31, 131, 116, 75, 18,
      4, 63, 95, 171, 246, 26, 82, 213, 134, 226,
      206, 123, 56, 169, 141, 237, 78, 28, 186, 254,
      52, 164, 130, 238, 208, 239, 220, 12, 232, 83,
      72, 81, 167, 245, 86, 144, 139, 222, 122, 176,
      147, 200, 119, 201, 51, 161, 110, 93, 148, 249,
      103, 241, 74, 120, 221, 244, 59, 65, 179, 216,
      50, 76, 202, 197, 250, 157, 181, 43, 3, 210,
      44, 174, 124, 38, 156, 252, 251, 142, 205, 187,
      16, 211, 158, 70, 126, 133, 189, 7, 143, 153,
      105, 64, 177, 203, 25, 191, 46, 223, 42, 106,
      39, 84, 228, 54, 168, 230, 235, 149, 140, 94,
      66, 117, 170, 47, 100, 92, 114, 33, 233, 97,
      132, 57, 41, 62, 185, 127, 173, 5, 34, 37,
      67, 227, 195, 9, 17, 80, 214, 112, 193, 183,
      2, 89, 20, 19, 68, 40,
    )

    // Strings are stored encrypted and decoded on first use
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache parallel to encryptedStrings, holding null until decrypt first resolves that index.
     */
    private val decryptedStrings = arrayOfNulls<String>(33)

    private val LOG = logger<FollowMeManager>()

    fun getInstance(project: Project): FollowMeManager = project.service()

    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(33)
      // The returned count makes the second segment fill the table right after the first.
      val count = decodeSegment("", 8, 2, table, 0)
      decodeSegment("", 13, 41, table, count)
      return table
    }

    // Splits packed data into length-prefixed chunks; the first chunk length is given
    private fun decodeSegment(data: String, firstLength: Int, salt: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // Each character is xored with salt combined with the key at position i modulo 7, so the
          // key pattern repeats every seven characters and restarts with each chunk.
          chars[i] = (chars[i].code xor (salt xor TABLE_KEY[i % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        offset += length
        // The character after a chunk holds the next chunk's length; when offset reaches the end
        // of data the next free table slot is returned.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    private fun decrypt(slot: Int, shift: Int, seed: Int): String {
      // The table index comes from slot, seed and a fixed constant xored together and cut to 16
      // bits; a cached result returns at once, so later calls skip decoding.
      val index = (slot xor seed xor 0x3da3) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first character picks an offset that is subtracted from each byte of
      // shift xor seed, wrapping into 0..255; a low byte of 10 with offset 30 gives 236.
      val offset = CHAR_SHIFTS[chars[0].code and 0xff]
      val mixed = shift xor seed
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys; after each character its key rotates right by
      // three within eight bits and is xored with the decoded character, so a key of 8 becomes 1
      // before the xor.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      return String(chars).intern().also { decryptedStrings[index] = it }
    }
  }

  private var nextId = 0

  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers

  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()
  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers

  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filter { (_, user) -> user.connected.value }

  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  private val myFollowers = ViewableMap<ClientId, ClientId>()
  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  /**
   * Buckets of live users; each registration adds one entry and its termination removes one
   * matching entry.
   */
  private val occupiedColorBuckets: MutableList<Int> = mutableListOf()

  init {
    // Every user put into myUsers gets a ConnectableUser, marked connected, in myConnectableUsers
    // for as long as lifetime lasts.
    myUsers.flowInto(lifetime, myConnectableUsers) {
      ConnectableUser(it, Property(true))
    }
  }

  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.hostUserName)
  }

  protected abstract fun assertIsDispatchThread()

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    // The Long literal keeps only its low 32 bits and becomes the seed for this method's decrypt
    // calls.
    val seed = 17024148987657L.toInt()
    assertIsDispatchThread()
    // A duplicate clientId is rejected only when JVM assertions are enabled; otherwise the new
    // model replaces the old one in myUsers.
    assert(!users.containsKey(clientId)) { "${decrypt(-1101372754, -1101367123, seed)}$clientId" }

    val newBucket = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(newBucket)

    val id = RdUserId(clientId.value)
    val properties = RdUserProperties().apply {
      // The properties' connected flag follows the ConnectableUser with the same client id, for
      // that entry's lifetime; the subscription is made before myUsers gets the user, so the entry
      // that init creates is seen.
      connectableUsers.view(lifetime) { connectableUserLifetime, event ->
        if (event.key.value == id.clientIdValue) {
          event.value.connected.flowInto(connectableUserLifetime, connected)
        }
      }
    }
    myUserProperties[id] = properties
    val rdUser = RdUserModel(id, userName, newBucket)
    myUsers[clientId] = rdUser
    LOG.debug {
      "${decrypt(-1101372753, 1101384889, seed)}$userName${decrypt(-1101372756, -1101376729, seed)}${clientId.value}"
    }

    // Cleanup runs once the caller's lifetime ends, freeing the color bucket and dropping the
    // user, their properties and their follow link.
    lifetime.onTermination {
      val terminationSeed = 84481873654874L.toInt()
      assertIsDispatchThread()
      assert(users.containsKey(clientId)) { "${decrypt(-133068316, 133061117, terminationSeed)}${clientId.value}" }
      LOG.debug {
        "${decrypt(-133068313, -133051816, terminationSeed)}$userName" +
        "${decrypt(-133068314, -133064011, terminationSeed)}${clientId.value}"
      }
      occupiedColorBuckets.remove(newBucket)
      myUsers.remove(clientId)
      myUserProperties.remove(id)
      myFollowers.remove(clientId)

      // Users who followed the removed user stop following
      myFollowers.entries.toList().forEach { (who, whom) ->
        if (whom == clientId) {
          myFollowers.remove(who)
        }
      }
    }
  }

  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()
    // Throws for an unknown client instead of returning null.
    return users[clientId] ?: error("${decrypt(-1923787466, 1923795431, 27013420509341L.toInt())}$clientId")
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()
    return userProperties[RdUserId(clientId.value)]
           ?: error("${decrypt(1274337587, -1274326343, 105146368713882L.toInt())}$clientId")
  }

  protected abstract fun onFollowingRetargeted(
    transitiveFollowId: ClientId,
    who: ClientId,
    whomUser: RdUserModel,
  )

  fun registerFollower(who: ClientId, whom: ClientId) {
    val seed = 96464842979060L.toInt()
    assertIsDispatchThread()
    assert(who != whom) { "${decrypt(-122500262, 122509232, seed)}$who" }

    val me = getUser(who)
    val followed = getUser(whom)

    LOG.info("${decrypt(-122500263, -122515969, seed)}${me.name}" +
             "${decrypt(-122500264, 122499478, seed)}$who" +
             "${decrypt(-122500281, 122507443, seed)}${followed.name}" +
             "${decrypt(-122500282, -122513544, seed)}$whom")
    // The target's own target is read before who is stored, so a reversed registration such as B
    // following A after A follows B keeps the mutual pair.
    val currentFollowed = followers[whom]
    myFollowers[who] = whom

    if (currentFollowed == null || currentFollowed == who)
      return

    // Follows are redirected by one step: if A follows C and B asks to follow A, B ends up
    // following C and the subclass is told, with A passed as whomUser.
    myFollowers[who] = currentFollowed

    onFollowingRetargeted(
      transitiveFollowId = currentFollowed,
      who = who,
      whomUser = followed,
    )
  }

  fun unregisterFollower(who: ClientId) {
    val seed = 84198178650510L.toInt()
    assertIsDispatchThread()

    val me = getUser(who)
    LOG.info("${decrypt(-360233922, -360245868, seed)}${me.name}" +
             "${decrypt(-360233927, -360245480, seed)}$who" +
             decrypt(-360233928, -360222291, seed))

    // Removing a follower that is absent does nothing; users following who keep their entries.
    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId, whom)
  }

  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  /**
   * True only for a direct link; a user whose target was redirected on registration counts as
   * following the final target.
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean = followers[who] == whom

  /**
   * Both directions must be set, which registerFollower allows when the second of the two users
   * registers.
   */
  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean =
    isFollowing(user1, user2) && isFollowing(user2, user1)

  /**
   * Returns true if the host follows the specified client
   * and the client follows the host
   */
  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean =
    isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)

  /**
   * Keys are the followers and values their targets, so the entries are filtered by value and the
   * keys kept.
   */
  fun getFollowers(whom: ClientId): List<ClientId> {
    return followers.entries
      .filter { (_, w) -> w == whom }
      .map { (w, _) -> w }
      .toList()
  }

  /**
   * ClientId.localId marks the host, so this drops the host from the result.
   */
  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom).filter { it != ClientId.localId }.toList()
  }

  val telephonyUsersCounter = OptProperty(0)
}
