/*
 * A fixed-capacity stack of reusable instances that implements the androidx Pool contract: release
 * pushes onto the top and acquire pops from it. acquire returns null when the pool is empty, and
 * release returns false when it is full. No synchronization is done.
 */
package pool

import androidx.core.util.Pools.Pool

open class BoundedPool<T : Any>(maxPoolSize: Int) : Pool<T> {

    private val elements: Array<Any?>
    private var size: Int = 0

    init {
        // A zero or negative size is rejected at construction.
        if (maxPoolSize <= 0)
            throw IllegalArgumentException("The max pool size must be > 0")
        elements = arrayOfNulls(maxPoolSize)
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? {
        if (size > 0) {
            // Acquisition is last-in, first-out; the emptied slot is nulled so the pool keeps no
            // reference.
            val element = elements[--size] as T
            elements[size] = null
            return element
        }
        return null
    }

    override fun release(instance: T): Boolean {
        // The duplicate check compares by identity with a linear scan, so release costs O(size).
        if (isInPool(instance)) throw IllegalStateException("Already in the pool!")
        return if (size < elements.size) {
            elements[size++] = instance
            true
        } else {
            false
        }
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0 until size) {
            if (elements[i] === instance) {
                return true
            }
        }
        return false
    }
}
