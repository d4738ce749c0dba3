/*
 * Manages login, logout and token renewal, and tells registered listeners about auth events. A
 * login fetches the account through the auth repository, then logs in to IM with the returned
 * credentials. It moves an atomic state from 0 (idle) to 1 (processing) to 2 (logged in), and each
 * transition is a compareAndSet, so two concurrent logins cannot both run. Once the first
 * initialization completes, HTTP error codes and IM auth events are mapped to auth events.
 * Unrecoverable auth events are published through a StateFlow and then trigger a logout; token
 * expiry goes straight to the listeners.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.orEmpty
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.im.IMAuthEvent
import com.netease.yunxin.kit.roomkit.impl.im.IMAuthListener
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.onFailure
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.model.onSuccessWithData
import com.netease.yunxin.kit.roomkit.impl.repository.AccountInfo
import com.netease.yunxin.kit.roomkit.impl.repository.AuthRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RetrofitServiceRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop

internal class AuthServiceImpl(
  private val authorizationProvider: AuthorizationProvider
) : CoroutineRunner(), InitializeAwareService,
  NEAuthService, UserTokenHeadersProvider {

  /**
   * 对应鉴权认证接口的 Repository 对象，实际是通过 [RepositoryCenter] 提供，并传递[authorizationProvider]，使其可以提供账号认证信息。
   */
  private val authRepository: AuthRepository by lazy {
    RepositoryCenter.ofRepo(AuthRepository::class.java, authorizationProvider)
  }

  /**
   * 对应 IM 能力的 Repository。
   */
  private val imRepository: IMRepository by lazy { RepositoryCenter.ofRepo(IMRepository::class.java) }

  /**
   * 当前登录状态。1表示登录中；2表示已经登录；0表示未登录。
   */
  private val loginState = AtomicInteger(0)

  /**
   * 当前的登录账号信息。
   */
  var accountInfo: AccountInfo? = null

  /**
   * [NEAuthListener] 的注册表。
   */
  private val authListenerRegistry = HashSet<NEAuthListener>()

  /**
   * 当前认证事件的 Flow。
   */
  private val authEventFlow = MutableStateFlow(NEAuthEvent.LOGGED_OUT)

  /**
   * These fields are set only by a successful dynamic-token fetch or a renewToken check, and are
   * cleared on IM login error and on logout. They decide which token getUserTokenHeaders sends.
   */
  private var isLoginByDynamicToken = false
  private var accessToken = ""
  private val dynamicAuthType = "1"

  /**
   * With no accountInfo (before IM login succeeds, or after logout) the result is an empty map.
   * After a dynamic-token login it sends accessToken with auth type "1"; otherwise it sends the
   * account's userToken with no type.
   */
  override fun getUserTokenHeaders(): Map<String, String> {
    val account = accountInfo
    return if (account != null) {
      UserTokenHeadersProvider.buildWith(
        account.userUuid,
        if (isLoginByDynamicToken) accessToken else account.userToken,
        if (isLoginByDynamicToken) dynamicAuthType else null
      ) ?: emptyMap()
    } else {
      emptyMap()
    }
  }

  override fun onInitializeComplete(isFirstInitialize: Boolean) {
    // The collectors and the IM listener are registered only on the first initialization, so later
    // initializations do not add duplicate subscriptions.
    if (!isFirstInitialize) {
      return
    }
    this.launch {
      // 监听 HTTP 错误事件，从而对于认证错误，触发对应的认证错误回调。
      RepositoryCenter.ofRepo(RetrofitServiceRepository::class.java)
        .httpErrorEvents.collect {
          when (it.code) {
            // Codes 402 and 1027 are handled as an incorrect token, which logs out if logged in.
            // Code 1026 is handled as an expired token, which only notifies listeners.
            402, 1027 -> handleUnrecoverableAuthEvent(NEAuthEvent.INCORRECT_TOKEN)
            1026 -> handleTokenExpiredEvent(NEAuthEvent.TOKEN_EXPIRED)
          }
        }
    }
    this.launch {
      // A StateFlow replays its current value to new collectors, so drop(1) skips the initial
      // LOGGED_OUT. Only changes made after this point reach listeners.
      authEventFlow.drop(1).collect {
        // 监听认证事件 authEventFlow，并将事件分发到 authListenerRegistry。
        RoomLog.i(TAG, "on IM auth event: $it")
        // Listeners are called on a snapshot copy, so one may add or remove listeners during
        // dispatch without breaking the iteration.
        authListenerRegistry.toList().forEach { listener -> listener.onAuthEvent(it) }
      }
    }
    this.imRepository.addAuthListener(object : IMAuthListener {
      override fun onIMAuthEvent(evt: IMAuthEvent) {
        RoomLog.i(TAG, "handle IM auth event=$evt, loggedIn=${isLoggedIn}")
        // 监听IM认证事件，将IM认证事件映射为认证事件，如果处于登录状态，则产生对应的认证事件并执行登出。
        if (isLoggedIn) {
          when (evt) {
            IMAuthEvent.KICK_OUT ->
              handleUnrecoverableAuthEvent(NEAuthEvent.KICK_OUT)
            IMAuthEvent.ACCOUNT_TOKEN_ERROR ->
              handleUnrecoverableAuthEvent(NEAuthEvent.ACCOUNT_TOKEN_ERROR)
            IMAuthEvent.FORBIDDEN ->
              handleUnrecoverableAuthEvent(NEAuthEvent.FORBIDDEN)
            else -> {}
          }
        }
      }
    })
  }

  override val isLoggedIn: Boolean
    get() = loginState.get() == STATE_LOGIN

  override fun login(account: String, token: String, callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "login")
    doLoginInner(callback.orEmpty()) {
      authRepository.login(account, token)
    }
  }

  override fun loginByDynamicToken(account: String, token: String, callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "loginByDynamicToken")
    doLoginInner(callback.orEmpty()) {
      authRepository.loginByDynamicToken(account, token, dynamicAuthType)
        .onSuccessWithData {
          // These flags are set before IM login runs, so a later IM failure must reset them; the
          // onError branch of doIMLogin does this.
          isLoginByDynamicToken = true
          accessToken = token
        }
    }
  }

  /**
   * 执行登录的核心操作。
   *
   * 该方法同时提供了各种登录方式都能共享的登录逻辑—— IM 的登录。
   */
  private fun doLoginInner(
    callback: NECallback<Unit>,
    fetchAccountInfoAction: suspend () -> NEResult<AccountInfo>
  ) {
    RoomLog.i(TAG, "do login inner, state=$loginState")
    this.performActionIfInitializedOrFail(callback) {
      // 使用 compareAndSet 尝试将登录状态设置为登录中，用于标记了当前尝试登录的状态，并避免多线程情况下重复登录。
      if (loginState.compareAndSet(STATE_INITIAL, STATE_PROCESSING)) {
        // 执行实际的登录操作，如果登录成功，将按照登录操作返回的账号执行 IM 登录。
        this.launch {
          // An exception thrown by the fetch is caught here and returns the state to 0. A failure
          // result that is not thrown is handled in doIMLogin instead.
          runCatching { fetchAccountInfoAction() }
            .onSuccess { it.doIMLogin(callback) }
            .onFailure {
              RoomLog.e(TAG, "fetch account info error", it)
              loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
              callback.onResult(-1, it.message, null)
            }
        }
      } else {
        if (loginState.get() == STATE_LOGIN) {
          callback.onResult(-1, "Already logged in")
        } else {
          callback.onResult(-1, "Logging")
        }
      }
    }
  }

  /**
   * 执行 IM 登录。
   */
  private fun NEResult<AccountInfo>.doIMLogin(callback: NECallback<Unit>) {
    RoomLog.i(TAG, "do IM login")
    onSuccessWithData {
      imRepository.login(it.userUuid, it.imToken, it.imKey,
        object : NECallback2<Unit>() {
          override fun onSuccess(data: Unit?) {
            RoomLog.i(TAG, "IM login success")
            // accountInfo is assigned only after the state reaches 2. Setting LOGGED_IN then lets
            // the flow collector notify listeners.
            loginState.compareAndSet(STATE_PROCESSING, STATE_LOGIN)
            accountInfo = it
            authEventFlow.value = NEAuthEvent.LOGGED_IN
            callback.successWith(Unit)
          }

          override fun onError(code: Int, message: String?) {
            RoomLog.i(TAG, "IM login error: code=$code, msg=$message")
            isLoginByDynamicToken = false
            accessToken = ""
            // Every failure path returns the state from 1 to 0, so a new login can be attempted.
            loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
            callback.onResult(code, message)
          }
        }
      )
    }.onFailure { code, message ->
      RoomLog.i(TAG, "IM login error: code=$code, msg=$message")
      loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
      callback.onResult(code, message)
    }
  }

  override fun renewToken(token: String, callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "renewToken")

    this.performActionIfInitializedOrFail(callback.orEmpty()) {
      launch(callback) {
        // The check uses the current user's uuid and the dynamic auth type. accessToken is
        // replaced only on success, so later headers carry the new token only after the check
        // succeeds.
        authRepository.checkToken(accountInfo!!.userUuid, token, dynamicAuthType)
          .onSuccess {
            accessToken = token
          }
      }
    }
  }

  override fun logout(callback: NECallback<Unit>?) {
    RoomLog.i(TAG, "logout")
    // The dynamic-token flags are cleared before the initialization check, so they are reset even
    // when the call then fails for not being initialized.
    isLoginByDynamicToken = false
    accessToken = ""

    val completeCallback = callback.orEmpty()
    performActionIfInitializedOrFail(completeCallback) {
      logoutInner(completeCallback)
    }
  }

  private fun logoutInner(callback: NECallback<Unit>? = null) {
    // Only the logged-in state performs a real logout: IM logout, clearing the account, and
    // publishing LOGGED_OUT. Idle counts as success, and a login in progress (state 1) reports
    // "Not logged in".
    if (loginState.compareAndSet(STATE_LOGIN, STATE_PROCESSING)) {
      imRepository.logout()
      isLoginByDynamicToken = false
      accessToken = ""
      accountInfo = null
      loginState.compareAndSet(STATE_PROCESSING, STATE_INITIAL)
      authEventFlow.value = NEAuthEvent.LOGGED_OUT
      callback?.successWith(Unit)
    } else if (loginState.compareAndSet(STATE_INITIAL, STATE_INITIAL)) {
      callback?.successWith(Unit)
    } else {
      callback?.onResult(-1, "Not logged in")
    }
  }

  override fun addAuthListener(listener: NEAuthListener) {
    authListenerRegistry.add(listener)
  }

  override fun removeAuthListener(listener: NEAuthListener) {
    authListenerRegistry.remove(listener)
  }

  /**
   * 处理 token 过期事件。token 过期是可恢复的，相比于一般的认证错误，并不会引起登出。
   */
  private fun handleTokenExpiredEvent(event: NEAuthEvent) {
    RoomLog.i(TAG, "on IM auth event: $event")
    authListenerRegistry.toList().forEach { listener -> listener.onAuthEvent(event) }
  }

  /**
   * 处理不可恢复的认证错误。
   */
  private fun handleUnrecoverableAuthEvent(event: NEAuthEvent) {
    if (isLoggedIn) {
      authEventFlow.value = event
      // The event is published first so listeners see the cause, and the logout is posted to run
      // afterwards. That later logout replaces the cause with LOGGED_OUT.
      this.postLaunch { logoutInner() }
    }
  }

  companion object {
    private const val TAG = "AuthService"
    private const val STATE_INITIAL = 0
    private const val STATE_PROCESSING = 1
    private const val STATE_LOGIN = 2
  }
}
