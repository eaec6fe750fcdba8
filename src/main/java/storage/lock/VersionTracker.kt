/*
 * Shares one counter across threads: agreedVersion reads it, and incrementVersion adds one and
 * returns the result, so a start of 3 gives 4.
 */
package storage.lock

import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps the version of the data, starting at [start].
 */
class VersionTracker(start: Int) {
    private val version = AtomicInteger(start)

    val agreedVersion: Int
        get() = version.get()

    fun incrementVersion(): Int = version.incrementAndGet()
}
