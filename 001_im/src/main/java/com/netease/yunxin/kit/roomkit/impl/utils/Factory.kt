/*
 * Maps each class to a creator and builds at most one instance per class, lazily, on the first
 * getOrCreate. Cached instances are reused afterwards, even if the class is registered again.
 * forEachInstance visits only instances already built.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

class Factory<T : Any> {
    private val registry = HashMap<Class<out T>, Fetcher<out T>>()
    private val cache = HashMap<Class<out T>, T>()

    fun <S : T> register(clazz: Class<S>, creator: () -> S) {
        registry[clazz] = object : Fetcher<S> {
            override fun fetch(): S = creator()
        }
    }

    fun <S : T> register(clazz: Class<S>, fetcher: Fetcher<S>) {
        registry[clazz] = fetcher
    }

    fun forEachInstance(action: (T) -> Unit) {
        cache.values.forEach { action(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <S : T?> getOrCreate(clazz: Class<out T>): S {
        if (!cache.containsKey(clazz)) {
            // Throws IllegalArgumentException when the class has neither a cached instance nor a
            // registration.
            require(registry.containsKey(clazz)) { "No match factory for type: $clazz" }
            cache[clazz] = registry[clazz]!!.fetch()
        }
        return cache[clazz] as S
    }

    @Suppress("UNCHECKED_CAST")
    fun <S : T> unregister(clazz: Class<S>): S? {
        registry.remove(clazz)
        // Returns the removed cached instance, or null if none was ever built.
        return cache.remove(clazz) as? S
    }
}
