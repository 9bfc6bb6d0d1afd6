/*
 * Holds one value on either the Left or the Right side. left and right return the held value, or
 * null for the other side, and isLeft/isRight test the subclass.
 */
package com.sellerex.id.util

/**
 * Utility class that wraps values that can be either left or right.
 */
sealed class Either<out A, out B> {

    data class Left<A>(val value: A) : Either<A, Nothing>()

    data class Right<B>(val value: B) : Either<Nothing, B>()

    /**
     * A Left holding null also yields null here, so use isLeft to tell the sides apart.
     */
    @Suppress("UNCHECKED_CAST")
    val left: A?
        get() = when (this) {
            is Left<*> -> this.value as A?
            else -> null
        }

    @Suppress("UNCHECKED_CAST")
    val right: B?
        get() = when (this) {
            is Right<*> -> this.value as B?
            else -> null
        }

    val isLeft: Boolean
        get() = this is Left<*>

    val isRight: Boolean
        get() = this is Right<*>
}
