/*
 * Runs an anti-spam check on text through ContactHttpClient and delivers the pass/fail result
 * through one shared LiveData, which a lazily created AntiSpamResultReceiver fills. bindLifecycle
 * must come before checkAntiSpam so the receiver is listening; it unbinds on ON_DESTROY only when
 * given an AppCompatActivity. Since the receiver unbinds after its first answer, each further
 * check needs another bind.
 */
package im.yixin.qiye.common.util

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import im.yixin.b.qiye.network.http.ContactHttpClient

class AntiSpamHelper {
    private val receiverLazy = lazy {
        AntiSpamResultReceiver(this)
    }
    private val receiver get() = receiverLazy.value
    internal val resultLiveData = MutableLiveData<Boolean>()

    fun bindLifecycle(context: Context): AntiSpamHelper {
        receiver.bind(true)
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    receiver.bind(false)
                    source.lifecycle.removeObserver(this)
                }
            }
        }
        if (context is AppCompatActivity) {
            context.lifecycle.addObserver(observer)
        }
        return this
    }

    fun checkAntiSpam(content: String): MutableLiveData<Boolean> {
        ContactHttpClient.checkAntiSpam(content)
        return resultLiveData
    }
}
