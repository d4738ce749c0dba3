/*
 * Implements the room kit entry point: it holds a fixed registry of auth, room and message channel
 * services and runs SDK setup through an atomic state machine that moves from initial to
 * initializing to success. initialize picks a server config from the options, from a bundled asset
 * file or from a remote fetch, selects the server, and then initializes the IM repository. The IM
 * callback moves the state to success or back to initial and notifies services that implement
 * InitializeAwareService. The chosen language drives acceptLanguage and a localized Context, and
 * uploadLog needs an initialized, logged-in kit.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.toIntOrDefault
import com.netease.yunxin.kit.common.utils.XKitUtils
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEGlobalEventListener
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.NERoomLanguage
import com.netease.yunxin.kit.roomkit.api.NESDKVersions
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEBaseService
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.repository.InitRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.ServerConfig
import com.netease.yunxin.kit.roomkit.impl.repository.createDeviceId
import com.netease.yunxin.kit.roomkit.impl.rtc.RTCRepository
import com.netease.yunxin.kit.roomkit.impl.rtc.RtcUtils
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.text.Charsets
import kotlin.time.ExperimentalTime
import kotlin.time.measureTimedValue

internal class RoomKitImpl :
    CoroutineRunner(),
    SDKContext,
    NERoomKit {

    /**
     * Holds one of the STATE_* constants and changes only through compareAndSet, so two
     * overlapping initialize calls cannot both go ahead.
     */
    private val state = AtomicInteger(STATE_INITIAL)

    /**
     * Counts successful initializations; initialize reads it to refuse a second setup while logged
     * in, and success increments it so the first success can be flagged.
     */
    private val initializeIndex = AtomicInteger(0)

    private var initializeStartTimestamp: Long = 0

    override lateinit var context: Context

    override lateinit var options: NERoomKitOptions

    /**
     * The same provider is passed to every registered service.
     */
    override val authorizationProvider: AuthorizationProvider = RoomKitAuthorizationProvider(this)

    /**
     * Built once at construction and keyed by service interface class; values are typed Any, so
     * the InitializeAwareService check happens when each value is used.
     */
    private val serviceRegistry: Map<Class<out NEBaseService>, Any> = mapOf(
        NEAuthService::class.java to AuthServiceImpl(authorizationProvider),
        NERoomService::class.java to RoomServiceImpl(authorizationProvider),
        NEMessageChannelService::class.java to MessageChannelServiceImpl(authorizationProvider)
    )

    override val sdkVersions: NESDKVersions by lazy {
        NESDKVersions(
            IMRepository.version,
            RTCRepository.version,
            "3.7.2",
            VERSION_NAME
        )
    }

    override val deviceId: String by lazy {
        createDeviceId()
    }

    override val globalEventListeners: ListenerRegistry<NEGlobalEventListener> = ListenerRegistry()

    /**
     * Registers this instance as the current SDKContext during construction, before initialize is
     * ever called.
     */
    init {
        SDKContext.setCurrent(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : NEBaseService> getService(type: Class<T>): T {
        // Lookup is by exact class key, so only the three interface classes registered above
        // resolve.
        return serviceRegistry[type] as T
    }

    override fun initialize(
        context: Context,
        options: NERoomKitOptions,
        callback: NECallback<Unit>
    ) {
        // Read before the state check; a value above zero means an earlier initialize has already
        // succeeded.
        val oldIndex = initializeIndex.get()
        initializeStartTimestamp = SystemClock.elapsedRealtime()

        XKitUtils.init(context.applicationContext)
        RoomLog.i(TAG, "initialize: state=${state.get()}, index=$oldIndex")

        // The login check runs only after a first success, so the very first initialize never
        // queries the auth service.
        if (oldIndex > 0 && getService(NEAuthService::class.java).isLoggedIn) {
            callback.onResult(-1, "Illegal state: SDK has logged in", Unit)
            return
        }

        // Setup may start from INITIAL or, to reinitialize, from SUCCESS; a call that arrives
        // while the state is INITIALIZING fails both swaps and gets -1.
        if (!state.compareAndSet(STATE_INITIAL, STATE_INITIALIZING)) {
            if (!state.compareAndSet(STATE_SUCCESS, STATE_INITIALIZING)) {
                callback.onResult(-1, "SDK is initializing", Unit)
                return
            }
        }

        // Stores the application context rather than the caller's, and also hands it to
        // ContextRegistry.
        this.context = context.applicationContext.also { ContextRegistry.setContext(it) }

        // The rest runs inside launch, so initialize returns at once and the callback fires later
        // from the IM repository's result.
        launch {
            val roomKitServerConfig: NEServerConfig?
            val serverUrl: String?
            // the remote server config is only fetched when a server url is set in the options
            var fetchRemoteServerConfig = false

            // The priority is an explicit serverConfig first, then the asset file, then the cloud;
            // only the cloud branch can fetch.
            if (options.serverConfig != null) {
                roomKitServerConfig = options.serverConfig
                serverUrl = roomKitServerConfig.roomKitServerConfig?.roomServer
            } else if (options.useAssetServerConfig) {
                // use local server config
                roomKitServerConfig = NEServerConfig.fromJson(context.readAssetsFileAsString("xkit_server.config"))
                // serverUrl stays null when the asset file is missing or could not be parsed.
                serverUrl = roomKitServerConfig?.roomKitServerConfig?.roomServer
            } else {
                // use cloud server config
                roomKitServerConfig = null
                // A fetch needs options.serverUrl; when only extras["serverUrl"] is set, the URL
                // is still used but setup proceeds with a null config.
                fetchRemoteServerConfig = !options.serverUrl.isNullOrEmpty()
                // prefer to use user configured when enable cloud server config.
                serverUrl = when {
                    !options.serverUrl.isNullOrEmpty() -> options.serverUrl
                    else -> options.extras["serverUrl"] as? String
                }
            }

            RoomLog.i(TAG, "sdk info: versions=$sdkVersions, server=$serverUrl")

            // The server is selected before any repository is obtained below.
            RepositoryCenter.serverConfig = ServerConfig.selectServer(options.appKey, serverUrl)

            if (!fetchRemoteServerConfig) {
                // initialize with the config at hand
                initializeWithServerConfig(roomKitServerConfig, options, callback)
                return@launch
            }

            // A failed fetch is logged and swallowed, so setup continues with a null config
            // instead of reporting an error.
            val response = runCatching {
                val initRepo = RepositoryCenter.ofRepo(
                    InitRepository::class.java,
                    ValuedAuthorizationProvider(options.appKey)
                )
                initRepo.fetchSkuEnv().also {
                    RoomLog.i(TAG, "fetch remote server config, result=$it")
                }
            }.onFailure {
                RoomLog.i(TAG, "fetch remote server config error, exception=$it")
            }

            val remoteRoomKitServerConfig = response
                .getOrNull()?.data

            initializeWithServerConfig(remoteRoomKitServerConfig, options, callback)
        }
    }

    /**
     * Both branches of initialize end here, with the config that was resolved or fetched, or with
     * null.
     */
    private fun initializeWithServerConfig(
        xkitServerConfig: NEServerConfig?,
        options: NERoomKitOptions,
        callback: NECallback<Unit>
    ) {
        // init im sdk
        val imRepo = RepositoryCenter.ofRepo(IMRepository::class.java)

        imRepo.initialize(
            context,
            options.reuseIM,
            xkitServerConfig?.imServerConfig,
            object : NECallback2<Unit>() {
                override fun onSuccess(data: Unit?) {
                    // Only the first transition out of INITIALIZING reports, so duplicate or late
                    // callbacks do nothing.
                    if (state.compareAndSet(STATE_INITIALIZING, STATE_SUCCESS)) {
                        RoomLog.i(
                            TAG,
                            "initialize success, elapsed=${SystemClock.elapsedRealtime() - initializeStartTimestamp}ms"
                        )

                        // The stored options keep the resolved server config and a copy of extras,
                        // so later changes to the caller's map are not seen here.
                        this@RoomKitImpl.options = options.copy(
                            serverConfig = xkitServerConfig,
                            extras = HashMap(options.extras)
                        )

                        // getAndIncrement returns the previous count, so the first success sees 0
                        // and gets true, and a later reinitialization sees 1 and gets false.
                        val notifyFirstInitializeSuccess = initializeIndex.getAndIncrement() == 0

                        serviceRegistry.forEach { it ->
                            (it.value as? InitializeAwareService)?.onInitializeComplete(
                                notifyFirstInitializeSuccess
                            )
                        }

                        // rtcLogLevel is read from extras as a string and passed through
                        // toIntOrDefault with -1.
                        val rtcLoglevel = options.extras["rtcLogLevel"] as String?
                        RtcUtils.setLogLevel(rtcLoglevel.toIntOrDefault(-1))
                        CallbackExt.successWith(callback, Unit)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    // Failure returns the state to INITIAL so the caller can retry;
                    // initializeIndex is left unchanged.
                    if (state.compareAndSet(STATE_INITIALIZING, STATE_INITIAL)) {
                        RoomLog.e(TAG, "initialize failure")
                        callback.onResult(code, message, Unit)
                    }
                }
            }
        )
    }

    /**
     * During a reinitialization this reads false again, because the state has moved back to
     * INITIALIZING.
     */
    override val isInitialized: Boolean
        get() = state.get() == STATE_SUCCESS

    @OptIn(ExperimentalTime::class)
    fun Context.readAssetsFileAsString(name: String): String? {
        val (content, duration) = measureTimedValue {
            runCatching {
                if (assets.list("")!!.contains(name)) {
                    assets.open(name).bufferedReader(Charsets.UTF_8).use { reader ->
                        reader.lineSequence().map { it.trim() }.joinToString("")
                    }
                } else {
                    null
                }
            }.onFailure {
                RoomLog.e(TAG, "readAssetsFileAsString exception: $name $it")
            }.getOrNull()
        }
        RoomLog.i(TAG, "readAssetsFileAsString success: $name $duration")
        return content
    }

    override fun addGlobalEventListener(listener: NEGlobalEventListener) {
        globalEventListeners.addListener(listener)
    }

    override fun removeGlobalEventListener(listener: NEGlobalEventListener) {
        globalEventListeners.removeListener(listener)
    }

    override fun getAuthService(): NEAuthService {
        return getService(NEAuthService::class.java)
    }

    override fun getRoomService(): NERoomService {
        return getService(NERoomService::class.java)
    }

    override fun getMessageChannelService(): NEMessageChannelService {
        return getService(NEMessageChannelService::class.java)
    }

    /**
     * null means no language was ever chosen, and it is handled the same as AUTOMATIC.
     */
    var userSetLanguage: NERoomLanguage? = null

    private fun getAcceptLocale(): Locale {
        return when (userSetLanguage) {
            // The first enum entry whose locale language matches the device default wins; a
            // default such as "fr" with no matching entry falls back to ENGLISH.
            null, NERoomLanguage.AUTOMATIC -> NERoomLanguage.values().firstOrNull {
                Locale.getDefault().language == it.locale.language
            } ?: NERoomLanguage.ENGLISH

            else -> userSetLanguage!!
        }.locale
    }

    override val acceptLanguage: String
        get() = getAcceptLocale().toLanguageTag()

    @get:SuppressLint("AppBundleLocaleChanges")
    override val localizationContext: Context
        get() = Configuration(context.resources.configuration).run {
            setLocale(getAcceptLocale())
            context.createConfigurationContext(this)
        }

    /**
     * Always returns 0; the change only affects later reads of acceptLanguage and
     * localizationContext.
     */
    override fun switchLanguage(language: NERoomLanguage): Int {
        RoomLog.i(TAG, "switch language: language=$language")
        userSetLanguage = language
        return 0
    }

    /**
     * Returns -1 when the kit is not initialized or not logged in, and 0 otherwise, including when
     * the account has no rtcKey and nothing is uploaded.
     */
    override fun uploadLog(): Int {
        if (!NERoomKit.instance.isInitialized) {
            RoomLog.e(TAG, "upload log failed,please init SDK first")
            return -1
        }

        if (!NERoomKit.instance.getAuthService().isLoggedIn) {
            RoomLog.e(TAG, "upload log failed,please login first")
            return -1
        }
        val info = (NERoomKit.instance.getService(NEAuthService::class.java) as AuthServiceImpl).accountInfo
        val rtcKey = info?.rtcKey
        if (rtcKey != null) {
            RoomLog.i(TAG, "uploadLog success")
            // The RTC repository is initialized only for this upload and released right after it.
            RTCRepository.getInstance(null).initialize(context, null, rtcKey, NERtcOption())
            RTCRepository.getInstance(null).uploadLog()
            RTCRepository.getInstance(null).release(null)
        }
        return 0
    }

    companion object {
        const val TAG = "RoomKit"

        /**
         * The three state values stored in state; only the three transitions in initialize and its
         * callback move between them.
         */
        private const val STATE_INITIAL = 0
        private const val STATE_INITIALIZING = 1
        private const val STATE_SUCCESS = 2

        private const val VERSION_NAME = "1.13.0"
    }
}
