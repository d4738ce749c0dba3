/*
 * Sets up the vendor push SDKs, but only once the user has accepted the privacy policy.
 * initThirdPush always registers the mixed-push message handler first. It then reads the stored
 * agreement flag and returns early when that flag is false, so no vendor SDK starts before
 * consent. After consent it initializes and switches on the vivo client, registers the Heytap
 * client with OppoPushCallback, and tells the location plugin that the privacy notice was given.
 * The push callbacks only write log lines.
 */
package im.yixin.b.qiye.application

import android.app.Application
import app.log.LogHelper
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.netease.service.location.LocationPluginHelper
import com.netease.service.nim.NimPluginHelper
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import im.yixin.b.qiye.model.dao.preferences.FNPreferences

object ThirdPushInitializer {

    /**
     * Logs the state code passed in by turnOnPush, together with whether the device supports the
     * vivo client. It changes nothing.
     */
    private fun onVivoPushState(context: Application, state: Int) {
        LogHelper.info("-->>", "vivo push =" + state)
        LogHelper.info("-->>", "vivo push =" + PushClient.getInstance(context).isSupport())
    }

    /**
     * 初始化第三方推送SDK
     */
    fun initThirdPush(context: Application) {

        //注册混合推送消息处理
        NimPluginHelper.registerMixPushMessageHandler()

        //判断是否同意隐私政策
        val agreePolicy = FNPreferences.AGREE_POLICY.getBoolean(false)
        // The flag defaults to false, so a fresh install skips all SDK setup until agreement is
        // stored. The handler registration above still runs in that case.
        if (!agreePolicy) {
            LogHelper.logPlain("ThirdLibStarter", "initThridPush cancel because of not confirm policy")
            return
        }

        LogHelper.logPlain("ThirdLibStarter", "initThridPush")


        //vivo推送
        var builder = PushConfig.Builder()
        // Declaring the privacy agreement here is valid because this point is reached only after
        // the stored flag reads true.
        builder.agreePrivacyStatement(true)
        PushClient.getInstance(context).initialize(builder.build())
        PushClient.getInstance(context).checkManifest()
        PushClient.getInstance(context).turnOnPush {
            onVivoPushState(context, it)
        }

        //oppo推送
        HeytapPushManager.init(context, true)

        // 注册回调服务
        val appKey: String = "YOUR_OPPO_APP_KEY"
        val appSecret: String = "YOUR_OPPO_APP_SECRET"
        var iCallBackResultService = OppoPushCallback()
        // The outcome of registration is reported through the callback object passed here.
        HeytapPushManager.register(context, appKey, appSecret, iCallBackResultService)

        // Passes true because consent has already been confirmed above.
        LocationPluginHelper.updatePrivacyNotify(context, true);
    }

    /**
     * oppo 推送  回调
     */
    class OppoPushCallback : ICallBackResultService {
        override fun onError(code: Int, msg: String?) {
            LogHelper.info("ThirdLibStarter", "oppo push  code=" + code + ",msg=" + msg)
        }
        override fun onGetNotificationStatus(code: Int, status: Int) {}

        override fun onGetPushStatus(code: Int, status: Int) {}

        override fun onRegister(code: Int, regId: String?) {
            LogHelper.info("ThirdLibStarter", "oppo push  status=" + code + ",regId=" + regId)
        }

        override fun onSetPushTime(code: Int, result: String?) {}

        override fun onUnRegister(code: Int) {}

    }

}
