/*
 * Lazily builds one shared instance of T from the first argument passed to getInstance; later
 * arguments are ignored.
 */
package com.braronia.core.util

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    /**
     * Nulled after first use so the lambda and anything it captures can be collected.
     */
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        // Double-checked locking: the creator runs once and is then released
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
