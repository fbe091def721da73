/*
 * Keeps key-value pairs in memory behind a coroutine mutex and empties them on low-memory signals.
 * The watcher callback only posts a request to a shared flow, and a coroutine in the given scope
 * debounces requests and clears the map under the lock that guards every access.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * In-memory managed cache backed by an LRU cache. The cache is cleared when the IDE reports low memory.
 */
@Suppress("UnstableApiUsage")
private class InMemoryPersistentManagedCache<K, V>(
    scope: CoroutineScope,
) :
    ManagedCache<K, V> {

    private val map = LRUCache<K, V>()
    private val lock = Mutex()
    /**
     * With one replay slot and DROP_OLDEST, tryEmit never fails, so the non-suspending callback
     * can always post a request.
     */
    private val clearRequests = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        val lowMemWatcher = LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }

        scope.launch {
            // A burst of signals becomes one clear once 100 ms pass with no new request.
            clearRequests.debounce { 100L }.collectLatest {
                lock.withLock {
                    map.clear()
                }
            }
        }
        // The scope's context must hold a Job, or job throws.
        scope.coroutineContext.job.invokeOnCompletion {
            lowMemWatcher.stop()
        }
    }

    override suspend fun get(key: K): V? {
        return lock.withLock {
            map[key]
        }
    }

    override suspend fun put(key: K, value: V) {
        lock.withLock {
            map[key] = value
        }
    }

    override suspend fun remove(key: K) {
        lock.withLock {
            map.remove(key)
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> {
        // The snapshot is taken under the lock and emitted after release, so later writes do not
        // appear in the returned flow.
        val entries = lock.withLock {
            map.entries.map { it.key to it.value }
        }
        return entries.asFlow()
    }
}

/** Makes an in-memory managed cache that lives as long as [scope]. */
internal fun <K, V> createInMemoryManagedCache(scope: CoroutineScope): ManagedCache<K, V> = InMemoryPersistentManagedCache(scope)
