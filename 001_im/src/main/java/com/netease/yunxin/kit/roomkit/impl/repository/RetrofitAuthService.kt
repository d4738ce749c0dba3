/*
 * Declares the Retrofit login endpoints, all POSTs under the app key path, each returning an
 * NEResult. The named logins and checkToken pass user and token as headers, while anonymous login
 * sends only the app key.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlin.Unit
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** 鉴权服务相关 接口定义 */
internal interface RetrofitAuthService {

  @POST("scene/apps/{appKey}/v1/login")
  suspend fun login(
      @Path("appKey") appKey: String,
      @Header("user") user: String,
      @Header("token") token: String
  ): NEResult<AccountInfo>

  /**
   * Hits the same path as login and differs from it only by the extra authType header.
   */
  @POST("scene/apps/{appKey}/v1/login")
  suspend fun loginByDynamicToken(
      @Path("appKey") appKey: String,
      @Header("user") user: String,
      @Header("token") token: String,
      @Header("authType") authType: String
  ): NEResult<AccountInfo>

  @POST("scene/apps/{appKey}/v1/anonymous/login")
  suspend fun anonymousLogin(
      @Path("appKey") appKey: String
  ): NEResult<AccountInfo>

  /**
   * Takes the same four headers as loginByDynamicToken but yields no payload, only the NEResult
   * status.
   */
  @POST("scene/apps/{appKey}/v1/checkToken")
  suspend fun checkToken(
      @Path("appKey") appKey: String,
      @Header("user") user: String,
      @Header("token") token: String,
      @Header("authType") authType: String
  ): NEResult<Unit>
}
