package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlin.Unit
import retrofit2.http.Header as i_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2

/** 鉴权服务相关 接口定义 */
internal interface RetrofitAuthService {

  @o_2("scene/apps/{appKey}/v1/login")
  suspend fun login(
      @s_2("appKey") appKey: String,
      @i_2("user") user: String,
      @i_2("token") token: String
  ): NEResult<AccountInfo>

  /**
   * Same path as login; the extra authType value is what tells the two calls apart.
   */
  @o_2("scene/apps/{appKey}/v1/login")
  suspend fun loginByDynamicToken(
      @s_2("appKey") appKey: String,
      @i_2("user") user: String,
      @i_2("token") token: String,
      @i_2("authType") authType: String
  ): NEResult<AccountInfo>

  @o_2("scene/apps/{appKey}/v1/anonymous/login")
  suspend fun anonymousLogin(
      @s_2("appKey") appKey: String
  ): NEResult<AccountInfo>

  /**
   * Success carries no payload; the outcome is read from the NEResult itself.
   */
  @o_2("scene/apps/{appKey}/v1/checkToken")
  suspend fun checkToken(
      @s_2("appKey") appKey: String,
      @i_2("user") user: String,
      @i_2("token") token: String,
      @i_2("authType") authType: String
  ): NEResult<Unit>
}
