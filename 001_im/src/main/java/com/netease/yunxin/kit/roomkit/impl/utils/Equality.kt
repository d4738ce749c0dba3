/*
 * Defines pluggable equality on T and provides two shared instances for any type: CANONICAL
 * compares with equals() and treats null as equal only to null, while IDENTITY compares
 * references.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

interface Equality<T> {
    fun equals(lhs: T, rhs: T): Boolean

    companion object {
        private val CANONICAL_IMPL = object : Equality<Any?> {
            override fun equals(lhs: Any?, rhs: Any?): Boolean {
                return if (lhs != null) lhs == rhs else rhs == null
            }
        }

        private val IDENTITY_IMPL = object : Equality<Any?> {
            override fun equals(lhs: Any?, rhs: Any?): Boolean {
                return lhs === rhs
            }
        }

        val CANONICAL: Equality<Any?>
            get() = CANONICAL_IMPL

        val IDENTITY: Equality<Any?>
            get() = IDENTITY_IMPL
    }
}
