package storage.lock

/**
 * Reads the data from the store and returns it.
 *
 * @return The data from the storage connection.
 */
suspend fun <T> readData(storageConnection: StorageConnection<T>): T =
    storageConnection.read { readDataStore, locked -> readDataStore.read() }
