package storage.lock

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex

class ProcessLockCoordinator(private val filePath: String) : Coordinator {

    // Serializes lock and tryLock within this process
    private val mutex = Mutex()

    // Tracks the version of data when reading or writing
    private val versionTracker = VersionTracker(0)

    /**
     * A [Flow] that emits whenever this coordinator detects that another process has written to DataStore.
     *
     * In this implementation, we are not notified about updates from other processes. So we just return an
     * empty flow.
     */
    override val updateNotifications: Flow<Unit> = flow {}

    /**
     * Tries to acquire the mutex and passes to [block] whether it succeeded.
     */
    override suspend fun <T> tryLock(block: suspend (Boolean) -> T): T {
        // tryLock does not suspend, and block runs either way, so block must check the flag before
        // touching anything guarded by the mutex.
        val lockAcquired = mutex.tryLock()
        return try {
            block(lockAcquired)
        } finally {
            // Unlock only a mutex this call took; otherwise it would release a lock held by
            // another caller.
            if (lockAcquired) {
                mutex.unlock()
            }
        }
    }

    override suspend fun <T> lock(block: suspend () -> T): T {
        mutex.lock()
        return try {
            block()
        } finally {
            // Runs even when block throws or is cancelled, so the mutex is never left held.
            mutex.unlock()
        }
    }

    override suspend fun readVersion(): Int = versionTracker.agreedVersion

    override suspend fun writeVersion(): Int = versionTracker.incrementVersion()
}
