package im.yixin.qiye.common.util

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import remote.RemoteListener

/**
 * 消息反垃圾检查
 */
class AntiSpamResultReceiver(private val helper: AntiSpamHelper) : RemoteListener() {
    override fun onReceive(remote: Remote) {
        when (remote.action) {

            // Only action 7056 is handled. The body cast throws if it is not an HttpTrans, and
            // postValue allows delivery from a background thread. Every bound receiver hears every
            // answer, so a helper takes the first one (its own check's) and stops listening: a
            // later check's answer never reaches an earlier check's observers.
            7056 ->{
                remote.body.apply {
                    this as HttpTrans
                    bind(false)
                    helper.resultLiveData.postValue(this.isSuccess)
                }
            }
        }
    }
}
