/*
 * Represents an outcome as either a Success with data or a Failure with error details.
 */
package im.yixin.b.qiye.network.http.util

sealed class UIResult<out T> {
    data class Success<out T>(val data: T) : UIResult<T>()

    data class Failure(val errorCode: Int = 0, val errorMsg: String?, var obj: Any? = Unit) : UIResult<Nothing>()
}
