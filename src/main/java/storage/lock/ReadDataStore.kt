/*
 * A lambda can serve as the store that StorageConnection passes to its block.
 */
package storage.lock

/**
 * A store whose [read] gives its data.
 */
fun interface ReadDataStore<T> {
    suspend fun read(): T
}
