/*
 * Bundles the executors and item diff callback used by a list differ. When no background executor
 * was set, the builder creates a two-thread pool once and gives that shared pool to every later
 * config built without an executor. The main-thread executor may stay null.
 */
package differ

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DifferConfig<T> (@field:RestrictTo(RestrictTo.Scope.LIBRARY) val mainThreadExecutor: Executor?,
                       val backgroundThreadExecutor: Executor,
                       val diffCallback: DiffUtil.ItemCallback<T>) {

    class Builder<T> (private val diffCallback: DiffUtil.ItemCallback<T>) {

        private var mainThreadExecutor: Executor? = null
        private var backgroundExecutor: Executor? = null

        fun build(): DifferConfig<T> {
            if (backgroundExecutor == null) {
                // one pool is shared by all configs built without an executor
                synchronized(lock) {
                    if (sharedExecutor == null) {
                        sharedExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundExecutor = sharedExecutor
            }

            return DifferConfig(mainThreadExecutor, backgroundExecutor!!, diffCallback)
        }

        companion object {
            private val lock = Any()
            private var sharedExecutor: Executor? = null
        }
    }

}
