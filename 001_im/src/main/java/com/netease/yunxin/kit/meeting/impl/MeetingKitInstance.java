/*
 * Implements the meeting kit entry point by sending each call as a named method with JSON
 * arguments through an IFlutterMessenger. initialize moves an atomic state from INVALID to
 * INITIALIZING, starts the messenger engine and sends the serialized config. InitializeCallback
 * then sets the state to INITIALIZED or back to INVALID when the reply arrives. Login, logout,
 * language and auto-login calls are refused with an error code until the state is INITIALIZED.
 * Services are created lazily into a shared map keyed by name; any created before initialization
 * finishes are attached to the context and messenger after the first successful initialization.
 */
package com.netease.yunxin.kit.meeting.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.yunxin.kit.meeting.loader.IFlutterMessenger;
import com.netease.yunxin.kit.meeting.sdk.NEAccountService;
import com.netease.yunxin.kit.meeting.sdk.NEAuthListener;
import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEGlobalEventListener;
import com.netease.yunxin.kit.meeting.sdk.NELogLevel;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKitConfig;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingLanguage;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingService;
import com.netease.yunxin.kit.meeting.sdk.NEPreMeetingService;
import com.netease.yunxin.kit.meeting.sdk.NESettingsService;
import com.netease.yunxin.kit.meeting.sdk.config.NEForegroundServiceConfig;
import com.netease.yunxin.kit.meeting.utils.LogUtils;
import com.netease.yunxin.kit.meeting.utils.ProcessUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingKitInstance implements NEMeetingKit {

  private static final String TAG = "NEMeetingKit#Java";

  /**
   * These are the three values of state; INITIALIZED can move back to INITIALIZING when initialize
   * is called again.
   */
  private static final int INVALID = -1;
  private static final int INITIALIZING = 0;
  private static final int INITIALIZED = 1;

  /**
   * Lazily created services keyed by "auth", "account", "meeting", "premeeting" or "settings";
   * every read and write of this map holds its lock.
   */
  private final HashMap<String, BaseService> services = new HashMap<>();

  private final IFlutterMessenger messenger;

  private Context appContext;
  /**
   * Makes the SDK info log happen once across repeated initialize calls; it is set in any process,
   * not only the main one.
   */
  private boolean basicInitialized;

  /**
   * Starts at INVALID, and every transition is a compareAndSet, so two concurrent initialize calls
   * cannot both get past the state check.
   */
  private final AtomicInteger state;

  /**
   * Becomes false on the first successful initialization only, so the bulk attach of services runs
   * once even if the kit is initialized again later.
   */
  private AtomicBoolean isFirstInitialization = new AtomicBoolean(true);

  /**
   * Set when the config is sent; InitializeCallback reads it to log how long initialization took.
   */
  private long sdkInitStartedTimeMs;

  public MeetingKitInstance(IFlutterMessenger messenger) {
    this.messenger = messenger;
    this.state = new AtomicInteger(INVALID);
  }

  /**
   * Holds the map lock so no service is added while the loop attaches the existing ones.
   */
  private void attachServices() {
    synchronized (services) {
      for (BaseService service : services.values()) {
        service.onAttach(appContext, messenger);
      }
    }
  }

  /**
   * A JSONException is only printed, so the message is still sent with whatever keys were put
   * before the failure.
   */
  private void doInitializeConfig(NEMeetingKitConfig config, NECallback<Void> callback) {
    sdkInitStartedTimeMs = System.currentTimeMillis();
    JSONObject json = new JSONObject();
    try {
      json.put("appKey", config.appKey);
      json.put("reuseIM", config.reuseIM);
      json.put("appName", config.appName);
      json.put("useAssetServerConfig", config.useAssetServerConfig);
      json.put("serverUrl", config.serverUrl);
      JSONObject loggerJson = new JSONObject();
      if (config.loggerConfig != null) {
        NELogLevel level = config.loggerConfig.level;
        if (level != null) {
          loggerJson.put("level", level.getState());
        }
        String path = config.loggerConfig.path;
        if (path != null) {
          loggerJson.put("path", path);
        }
        // The logger object is sent only when both level and path are set; with just one of them,
        // the whole loggerConfig key is left out.
        if (level != null && path != null) {
          json.put("loggerConfig", loggerJson);
        }
      }
      NEForegroundServiceConfig foregroundServiceConfig = config.foregroundServiceConfig;
      if (foregroundServiceConfig != null) {
        JSONObject foregroundJson = new JSONObject();
        foregroundJson.put("contentTitle", foregroundServiceConfig.contentTitle);
        foregroundJson.put("contentText", foregroundServiceConfig.contentText);
        foregroundJson.put("smallIcon", foregroundServiceConfig.smallIcon);
        // An empty or null launch class falls back to the meeting activity's canonical name, so
        // the payload always names a class to launch.
        if (TextUtils.isEmpty(foregroundServiceConfig.launchActivityClassName)) {
          foregroundJson.put(
              "launchClassName", MeetingActivityLauncher.getMeetingActivityClassCanonicalName());
        } else {
          foregroundJson.put("launchClassName", foregroundServiceConfig.launchActivityClassName);
        }
        foregroundJson.put("ticker", foregroundServiceConfig.ticker);
        foregroundJson.put("channelId", foregroundServiceConfig.channelId);
        foregroundJson.put("channelName", foregroundServiceConfig.channelName);
        foregroundJson.put("channelDesc", foregroundServiceConfig.channelDesc);
        json.put("foregroundConfig", foregroundJson);
      }

      // A null language is sent as the AUTOMATIC code rather than being left out.
      NEMeetingLanguage language = config.language;
      if (language == null) {
        language = NEMeetingLanguage.AUTOMATIC;
      }
      json.put("language", language.languageCode);

      // Extras are added only when the map has at least one entry; null and empty maps both leave
      // the key out.
      if (config.extras != null && config.extras.size() > 0) {
        json.put("extras", new JSONObject(config.extras));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The reply goes to InitializeCallback, which updates the state before passing the result on
    // to the caller's callback.
    messenger.invokeMethod(
        null, "initialize", json, new FlutterResult<>(new InitializeCallback(callback)));
  }

  /**
   * Returns true only in INITIALIZED; during a re-initialization the state is INITIALIZING, so
   * calls made then are rejected too. On failure a non-null callback gets code -100002.
   */
  private boolean ensureInitialized(NECallback<Void> callback) {
    if (state.get() == INITIALIZED) {
      return true;
    } else {
      LogUtils.e(TAG, "Invalid state, please make sure 'initialize()' had been call!!");
      if (callback != null) {
        callback.onResult(-100002, "SDK_UN_INITIALIZE", null);
      }
      return false;
    }
  }

  /**
   * Returns the cached service for name, or creates it with its no-argument constructor on first
   * use. With initializeRequired false, as for auth, the service can be created before
   * initialization; it is stored unattached and attached later by attachServices. Returns null
   * when initialization is required but not done, or when construction fails.
   */
  private <T extends BaseService> T ensureService(
      String name, Class<T> clazz, boolean initializeRequired) {
    if (initializeRequired && !ensureInitialized(null)) {
      return null;
    }
    synchronized (services) {
      if (!services.containsKey(name)) {
        T service = null;
        try {
          service = clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
          e.printStackTrace();
        }
        if (service == null) {
          LogUtils.e(
              TAG, "Cannot create service named '" + name + "' of class " + clazz.getName());
        } else {
          // Attaches immediately only once initialized; before that, appContext may still be null,
          // and attaching is left to onInitialized.
          if (ensureInitialized(null)) {
            service.onAttach(appContext, messenger);
          }
          services.put(name, service);
        }
      }
      // After a failed construction nothing was stored, so this returns null and the next call
      // tries to construct the service again.
      return clazz.cast(services.get(name));
    }
  }

  private AuthService getAuthService() {
    return ensureService("auth", AuthService.class, false);
  }

  /**
   * @param message 错误信息
   * @param callback 错误回调
   */
  private void onInitializeError(String message, NECallback<Void> callback) {
    // Resetting an initialization in progress to INVALID lets a later initialize call pass the
    // state check and retry.
    state.compareAndSet(INITIALIZING, INVALID);
    if (callback != null) {
      callback.onResult(-1, message, null);
    }
    LogUtils.e(TAG, "initialize error: " + message);
  }

  /**
   * Runs after the state is already INITIALIZED, so getSettingsService passes its initialization
   * check and creates and attaches the settings service.
   */
  private void onInitialized() {
    if (isFirstInitialization.compareAndSet(true, false)) {
      // 首次初始化完成时关联已创建的服务，并创建设置服务
      attachServices();

      getSettingsService();
    }
  }

  /**
   * Runs at most once per instance, guarded by basicInitialized.
   */
  private void printSDKInfo() {
    String sdkVersionInfo =
        "release"
            + '|'
            + "3.10.2"
            + '|'
            + "3100200"
            + '|'
            + "0cf01ed051"
            + '|'
            + "2024-06-26T18:23:10.748342";
    Log.i(TAG, "sdkVersionInfo: " + sdkVersionInfo);
  }

  /**
   * 添加鉴权监听器
   *
   * @param listener 监听器
   */
  @Override
  public void addAuthListener(NEAuthListener listener) {
    // Auth listeners can be added before initialize because the auth service is fetched without
    // requiring initialization.
    getAuthService().addAuthListener(listener);
  }

  /**
   * 添加全局事件监听器
   *
   * @param listener 监听器
   */
  @Override
  public void addGlobalEventListener(NEGlobalEventListener listener) {
    // Global listeners are kept in GlobalEventDispatcher rather than in a service, so they need no
    // initialization.
    GlobalEventDispatcher.addGlobalEventListener(listener);
  }

  /**
   * 获取账号服务
   *
   * @return 账号服务
   */
  @Override
  public NEAccountService getAccountService() {
    return ensureService("account", AccountServiceInstance.class, true);
  }

  /**
   * 获取会中服务
   *
   * @return 会中服务
   */
  @Override
  public NEMeetingService getMeetingService() {
    return ensureService("meeting", MeetingServiceInstance.class, true);
  }

  /**
   * 获取预约入会服务
   *
   * @return 预约入会服务
   */
  @Override
  public NEPreMeetingService getPreMeetingService() {
    return ensureService("premeeting", PreMeetingServiceInstance.class, true);
  }

  /**
   * 获取设置服务
   *
   * @return 设置服务
   */
  @Override
  public NESettingsService getSettingsService() {
    return ensureService("settings", SettingsServiceInstance.class, true);
  }

  /**
   * Checks the config, claims the INITIALIZING state and stores the application context. In the
   * main process only, it then starts the messenger engine and sends the config.
   */
  @Override
  public void initialize(Context context, NEMeetingKitConfig config, NECallback<Void> callback) {
    // check whether config is null
    if (config == null) {
      onInitializeError("config is null", callback);
      return;
    }
    // Example: a first call moves INVALID to INITIALIZING. A second call made while the first is
    // pending finds INITIALIZING, fails both compareAndSet checks and gets code -1. After success,
    // a new call is accepted because INITIALIZED can also move to INITIALIZING.
    if (!state.compareAndSet(INVALID, INITIALIZING)
        && !state.compareAndSet(INITIALIZED, INITIALIZING)) {
      callback.onResult(-1, "already initialized or initializing!!", null);
      return;
    }
    boolean isMainProcess = ProcessUtils.isMainProcess(context);
    LogUtils.i(TAG, "request initialize, isMainProcess: " + isMainProcess);
    // The application context of the given context is what each service receives in onAttach.
    appContext = context.getApplicationContext();
    if (!basicInitialized) {
      basicInitialized = true;

      printSDKInfo();
    }

    // Outside the main process the method returns here without starting the engine, sending the
    // config or calling the callback.
    if (!isMainProcess) {
      LogUtils.i(TAG, "ignore initialize out of main process!!");
      return;
    }

    // If the engine fails to start, onInitializeError moves INITIALIZING back to INVALID, so a
    // later initialize call can try again.
    if (messenger.initialize(appContext)) {
      doInitializeConfig(config, callback);
    } else {
      onInitializeError("engine startup fail!!", callback);
    }
  }

  @Override
  public boolean isInitialized() {
    // Stays false while a re-initialization is pending, even after an earlier success.
    return state.get() == INITIALIZED;
  }

  /**
   * 登录账号
   *
   * @param appAccount 应用内账号
   * @param token 应用内账号凭证
   * @param callback 结果回调
   */
  @Override
  public void login(String appAccount, String token, NECallback<Void> callback) {
    // Sends the app account and token under "account" and "token"; FlutterResult maps the reply
    // onto the callback.
    if (ensureInitialized(callback)) {
      JSONObject json = new JSONObject();
      try {
        json.put("account", appAccount);
        json.put("token", token);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      messenger.invokeMethod(null, "login", json, new FlutterResult<>(callback));
    }
  }

  /**
   * 通过云信会议账号登录
   *
   * @param account 云信会议账号
   * @param password 账号密码
   * @param callback 结果回调
   */
  @Override
  public void loginWithNEMeeting(String account, String password, NECallback<Void> callback) {
    // Has the same shape as login but sends "password" and uses the method name
    // loginWithNEMeeting.
    if (ensureInitialized(callback)) {
      JSONObject json = new JSONObject();
      try {
        json.put("account", account);
        json.put("password", password);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      messenger.invokeMethod(null, "loginWithNEMeeting", json, new FlutterResult<>(callback));
    }
  }

  /**
   * 登出
   *
   * @param callback 结果回调
   */
  @Override
  public void logout(NECallback<Void> callback) {
    if (ensureInitialized(callback)) {
      // Logout sends null arguments, while tryAutoLogin sends an empty JSON object.
      messenger.invokeMethod(null, "logout", null, new FlutterResult<>(callback));
    }
  }

  /**
   * 移除鉴权监听器
   *
   * @param listener 监听器
   */
  @Override
  public void removeAuthListener(NEAuthListener listener) {
    getAuthService().removeAuthListener(listener);
  }

  /**
   * 移除全局事件监听器
   *
   * @param listener 全局事件监听器
   */
  @Override
  public void removeGlobalEventListener(NEGlobalEventListener listener) {
    GlobalEventDispatcher.removeGlobalEventListener(listener);
  }

  /**
   * 修改语种
   *
   * @param language 语种
   * @param callback 结果回调
   */
  @Override
  public void switchLanguage(NEMeetingLanguage language, NECallback<Void> callback) {
    if (ensureInitialized(callback)) {
      JSONObject json = new JSONObject();
      // A null language sends an empty object, with no fallback to AUTOMATIC as in initialize.
      if (language != null) {
        try {
          json.put("language", language.languageCode);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      messenger.invokeMethod(null, "switchLanguage", json, new FlutterResult<>(callback));
    }
  }

  /**
   * 尝试自动登录
   *
   * @param callback 结果回调
   */
  @Override
  public void tryAutoLogin(NECallback<Void> callback) {
    if (ensureInitialized(callback)) {
      JSONObject json = new JSONObject();
      messenger.invokeMethod(null, "tryAutoLogin", json, new FlutterResult<>(callback));
    }
  }

  /**
   * Wraps the caller's initialize callback; code 0 counts as success and any other code as
   * failure.
   */
  private class InitializeCallback implements NECallback<Void> {

    NECallback<Void> forwardTo;

    @Override
    public void onResult(int code, String message, Void data) {
      boolean success = (code == 0);
      LogUtils.e(TAG, "Meeting SDK init " + (success ? "success" : "error")
              + ", elapsed=" + (System.currentTimeMillis() - sdkInitStartedTimeMs) + "ms");
      if (success) {
        // Both transitions start only from INITIALIZING, so a reply changes nothing unless
        // initialization is still pending.
        state.compareAndSet(INITIALIZING, INITIALIZED);
        onInitialized();
      } else {
        state.compareAndSet(INITIALIZING, INVALID);
      }
      // The caller is notified after the state and services are updated, so it can call login or
      // fetch services from inside its callback.
      if (forwardTo != null) {
        forwardTo.onResult(code, message, data);
      }
    }

    InitializeCallback(NECallback<Void> forwardTo) {
      this.forwardTo = forwardTo;
    }
  }
}
