/*
 * Base ViewModel whose listener passes every Remote it receives to onReceiveRemote; the listener
 * is bound when the ViewModel is created and unbound in onCleared, so subclasses only override the
 * hook.
 */
package im.yixin.b.qiye.common.viewmodel

import remote.RemoteListener
import androidx.lifecycle.ViewModel
import im.yixin.b.qiye.common.content.Remote
import java.util.HashMap

/**
 * 该页面相关信息更新的监听
 */
open class AppViewModel : ViewModel() {

    val kvContainer: MutableMap<Any, Any> = HashMap()

    val proxy: RemoteListener = object : RemoteListener() {
        override fun onReceive(remote: Remote) {
            onReceiveRemote(remote)
        }
    }

    init {
        proxy.bind(true)
    }

    override fun onCleared() {
        proxy.bind(false)
        super.onCleared()
    }

    open fun onReceiveRemote(remote: Remote?) {

    }
}
