/*
 * Layers a typed local cache over a byte-keyed remote cache, using the two DataExternalizers to
 * convert keys and values to and from bytes. Writes and removals go to both caches, local first.
 * Reads and entry listings use the local cache, and get falls back to the remote one. On
 * construction, a coroutine streams remote entries into the local cache, filling only keys the
 * local cache lacks.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

public class LocalRemoteCache<K, V>(
    private val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
) : ManagedCache<K, V> {

    init {
        // Copy remote entries missing locally into the local cache
        coroutineScope.launch {
            // launch returns at once, so calls made before the copy finishes may find a key only
            // in the remote cache.
            remoteCache.entries().collect(EntryCollector())
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> {
        // Remote-only keys show up here only after the startup copy has reached them.
        return localCache.entries()
    }

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(toBytes(key), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        var localResult = localCache.get(key)
        if (localResult != null) {
            return localResult
        }

        // A remote hit is decoded and returned, but it is not written back into the local cache.
        val remoteResult = remoteCache.get(toBytes(key))
        if (remoteResult != null) {
            return valueFromBytes(remoteResult)
        }

        return null
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(toBytes(key))
    }

    private fun toBytes(key: K) = getBytes(key, keySerializer)

    private fun keyFromBytes(bytes: ByteArray): K {
        val ins = DataInputStream(ByteArrayInputStream(bytes))
        return keySerializer.read(ins)
    }

    private fun valueFromBytes(bytes: ByteArray): V {
        val ins = DataInputStream(ByteArrayInputStream(bytes))
        return valueSerializer.read(ins)
    }

    private fun valueToBytes(value: V) = getBytes(value, valueSerializer)

    /**
     * DataOutputStream passes each write straight to the byte array, so toByteArray sees the whole
     * serialized form without a flush.
     */
    private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
        val stream = ByteArrayOutputStream()
        val ostream = DataOutputStream(stream)
        serializer.save(ostream, data)
        return stream.toByteArray()
    }

    private inner class EntryCollector : FlowCollector<Pair<ByteArray, ByteArray>> {
        override suspend fun emit(value: Pair<ByteArray, ByteArray>) {
            val key = keyFromBytes(value.first)
            val value = valueFromBytes(value.second)
            val localValue = localCache.get(key)
            // A value already in the local cache takes priority, so a remote entry only fills a
            // missing key.
            if (localValue == null) {
                localCache.put(key, value)
            }
        }
    }
}
