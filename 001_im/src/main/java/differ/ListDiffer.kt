/*
 * Wires a BaseQuickAdapter to diffing. List updates go to the adapter through
 * BrvahListUpdateCallback, main-thread work is posted through a private executor, and background
 * work uses the config's executor. The config's own mainThreadExecutor is not used here.
 */
package differ

import android.os.Handler
import android.os.Looper

import androidx.recyclerview.widget.ListUpdateCallback

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class ListDiffer<T>(private val adapter: BaseQuickAdapter<T, *>, private val config: DifferConfig<T>) {

    private val updateCallback: ListUpdateCallback
    private val mainThreadExecutor: Executor
    private var backgroundExecutor: Executor
    /**
     * Copy-on-write lets listeners be iterated while others are being added or removed.
     */
    private val listeners = CopyOnWriteArrayList<Any>()

    init {
        updateCallback = BrvahListUpdateCallback(adapter)
        mainThreadExecutor = MainThreadExecutor()
        // the config's background executor (its builder gives a shared pool when none is set)
        backgroundExecutor = config.backgroundThreadExecutor
    }

    /**
     * Posts every command to the main looper's queue, so a command runs later even when execute is
     * called on the main thread.
     */
    private class MainThreadExecutor : Executor {

        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }

    }

}
