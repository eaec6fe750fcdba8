/*
 * Checks ProcessLockCoordinator and StorageConnection on the store path /tmp/store. readData
 * returns what the connection's reader supplies. A read's second argument is false while another
 * coroutine holds the coordinator's lock and true once that lock is released. writeVersion raises
 * the version by one each time, starting from 0.
 */
package storage.lock

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class StorageLockTest {
    private val coordinator = ProcessLockCoordinator("/tmp/store")

    @Test
    fun readDataGivesTheStoresData() = runBlocking {
        assertEquals("stored", readData(StorageConnection(coordinator) { "stored" }))
    }

    @Test
    fun tryLockFailsWhileLockIsHeldAndSucceedsOnceFree() = runBlocking {
        val held = CompletableDeferred<Unit>()
        val release = CompletableDeferred<Unit>()
        // runBlocking runs on one thread, so this coroutine starts only when the test suspends at
        // held.await; it then keeps the lock until release completes.
        val holder = launch {
            coordinator.lock {
                held.complete(Unit)
                release.await()
            }
        }
        held.await()
        val connection = StorageConnection(coordinator) { "data" }
        // The lock is still held here, so read reports false for its second argument.
        assertEquals(false, connection.read { _, locked -> locked })
        // The failed tryLock left the other coroutine's lock in place.
        assertEquals(false, coordinator.tryLock { it })
        release.complete(Unit)
        // join waits until the holder has left lock, so the read below finds the lock free.
        holder.join()
        assertEquals(true, connection.read { _, locked -> locked })
    }

    @Test
    fun writeVersionMovesTheVersionOn() = runBlocking {
        assertEquals(0, coordinator.readVersion())
        assertEquals(1, coordinator.writeVersion())
        assertEquals(2, coordinator.writeVersion())
        assertEquals(2, coordinator.readVersion())
    }
}
