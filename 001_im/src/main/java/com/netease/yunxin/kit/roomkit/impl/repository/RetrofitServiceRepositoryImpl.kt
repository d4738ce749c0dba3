/*
 * Builds one OkHttp client with 30-second connect and read timeouts and an interceptor that adds
 * collected headers to every request, then hands out cached Retrofit service proxies built on it.
 * updateServerUrl must run before getRetrofitService because retrofit is lateinit; it rebuilds
 * Retrofit and empties the service cache. HTTP errors are published through a StateFlow that holds
 * only the latest event.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.SDKContext
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** RetrofitService仓库实现 */
class RetrofitServiceRepositoryImpl : RetrofitServiceRepository {

  companion object {
    private const val TAG = "RetrofitService"
    private const val connectTimeout = 30L
    private const val readTimeout = 30L

    private const val CLIENT_TYPE = "clientType"
    private const val CLIENT_TYPE_ANDROID = "android"
    private const val DEVICE_ID = "deviceId"
    private const val APP_KEY = "AppKey"
    private const val APP_ID = "appId"
    private const val APP_NAME = "appName"
    private const val ACCEPT_LANGUAGE = "Accept-Language"
  }

  private lateinit var retrofit: Retrofit
  private val services: MutableMap<Class<*>, Any> = HashMap()
  private val headerCollectors = HashSet<HttpHeaderCollector>()
  /**
   * Computed once, on the first request, so SDKContext.current and DeviceId must be ready by then;
   * later changes to versions or package name are not picked up.
   */
  private val staticHeaders by lazy {
    return@lazy buildMap {
      put(CLIENT_TYPE, CLIENT_TYPE_ANDROID)
      put(DEVICE_ID, DeviceId.value)
      val sdkContext = SDKContext.current
      val sdkVersions = sdkContext.sdkVersions
      put("imVer", sdkVersions.imVersion)
      put("rtcVer", sdkVersions.rtcVersion)
      put("wbVer", sdkVersions.whiteboardVersion)
      put("roomKitVer", sdkVersions.roomKitVersion)
      // 客户端的appId是包名
      put("appId", sdkContext.context.packageName)
    }
  }

  private val client: OkHttpClient = run {
    val clientBuilder = OkHttpClient.Builder()
    clientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
    clientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS)
    /** Add interceptor */
    clientBuilder.addInterceptor {
      val request = it.request()
      // The copy keeps method and body; addHeader appends, so a header already on the request
      // stays next to the collected value.
      val builder = request.newBuilder().method(request.method, request.body)
      collectHeaders().forEach { entry -> builder.addHeader(entry.key, entry.value) }
      // header() replaces any Accept-Language set by the caller or a collector, so the SDK context
      // value wins.
      builder.header(ACCEPT_LANGUAGE, SDKContext.current.acceptLanguage)
      it.proceed(builder.build())
    }
    /** 添加日志拦截 */
    val loggingInterceptor = HttpLoggingInterceptor { message -> RoomLog.i(TAG, message) }
    loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
    clientBuilder.addInterceptor(loggingInterceptor)
    clientBuilder.build()
  }
  private fun collectHeaders(): Map<String, String> {
    val headers = HashMap<String, String>()
    // 优先动态获取header，然后添加静态header
    headerCollectors.toList().forEach { it.collectHeaders(headers) }
    headers.putAll(staticHeaders)
    return headers
  }

  override fun addHttpHeaderCollector(collector: HttpHeaderCollector) {
    headerCollectors.add(collector)
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T> getRetrofitService(service: Class<T>): T {
    // Each interface is created once per base URL and cached; this throws if updateServerUrl has
    // not been called yet.
    return services.getOrPut(service) { retrofit.create(service) as Any } as T
  }

  override val httpErrorEvents = MutableStateFlow(HttpErrorReporter.ErrorEvent(0, "Success", "0"))

  override fun reportHttpErrorEvent(error: HttpErrorReporter.ErrorEvent) {
    // Code 0 counts as success: it is published but not logged.
    if (error.code != 0) {
      RoomLog.e(TAG, "report http error: $error")
    }
    httpErrorEvents.value = error
  }

  /**
   * Converter factories are asked in order, so ErrorInterceptorConvertFactory sees each type
   * before Gson does.
   */
  override fun updateServerUrl(url: String) {
    // Dropping the cache makes the next getRetrofitService build against the new base URL;
    // instances handed out earlier keep the old one.
    services.clear()
    // 需要重新初始化
    retrofit =
        Retrofit.Builder()
            .client(client)
            .baseUrl(url)
            .addConverterFactory(ErrorInterceptorConvertFactory(this))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder.gson))
            .build()
  }
}
