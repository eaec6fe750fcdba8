package storage.lock

/**
 * Joins a store to the [coordinator] that guards it.
 */
class StorageConnection<T>(
    private val coordinator: Coordinator,
    private val readDataStore: ReadDataStore<T>,
) {
    /**
     * Runs [block] with the store under the coordinator's tryLock; `locked` tells whether the
     * lock was taken.
     */
    suspend fun <R> read(block: suspend (ReadDataStore<T>, Boolean) -> R): R =
        coordinator.tryLock { locked -> block(readDataStore, locked) }
}
