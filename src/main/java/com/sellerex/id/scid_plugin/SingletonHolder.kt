/*
 * Lazily creates one instance from the first argument, using double-checked locking; arguments
 * passed on later calls are ignored, and the creator is dropped after use.
 */
package com.sellerex.id.scid_plugin

open class SingletonHolder<out T: Any, in A>(creator: ((A) -> T)) {

    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
