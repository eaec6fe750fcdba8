package storage.lock

import kotlinx.coroutines.flow.Flow

/**
 * Coordinates reads and writes of one store: its locks and the version of its data.
 */
interface Coordinator {
    /** Emits whenever another writer has changed the data. */
    val updateNotifications: Flow<Unit>

    /** Runs [block] with whether the lock could be taken at once, without waiting for it. */
    suspend fun <T> tryLock(block: suspend (Boolean) -> T): T

    /** Runs [block] holding the lock, waiting for it when another holds it. */
    suspend fun <T> lock(block: suspend () -> T): T

    /** The version of the data that every party has agreed on. */
    suspend fun readVersion(): Int

    /** Moves the version on for a write and gives the new version. */
    suspend fun writeVersion(): Int
}
