package im.yixin.b.qiye.network.http.util

/**
 * One-shot LiveData payload: the first getContentIfNotHandled returns the content, later calls
 * return null; peekContent always returns it.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /** Property form of getContentIfNotHandled (both forms are called). */
    val contentIfNotHandled: T?
        @JvmName("takeContentIfNotHandled") get() = getContentIfNotHandled()

    fun peekContent(): T = content
}
