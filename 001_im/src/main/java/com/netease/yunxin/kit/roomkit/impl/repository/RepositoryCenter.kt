/*
 * Hands out repository instances by their interface class through two routes: a shared factory of
 * BaseRepository types registered at start-up, and a fixed table that builds a RetrofitRepository
 * bound to a caller's AuthorizationProvider. Changing serverConfig pushes the new server URL into
 * the Retrofit service repository, which comes from the shared route.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.im.IMRepositoryV1
import com.netease.yunxin.kit.roomkit.impl.utils.Factory

internal object RepositoryCenter {
  private val shared = Factory<BaseRepository>()

  /**
   * Each lookup runs the lambda again, so every call returns a new instance for the given
   * provider. A class that is not among these seven keys makes the !! in ofRepo throw a
   * NullPointerException.
   */
  private val sole =
      mapOf<Class<out RetrofitRepository<*>>, (AuthorizationProvider) -> RetrofitRepository<*>>(
          AuthRepository::class.java to
              { provider: AuthorizationProvider -> AuthRepositoryImpl(provider) },
          RoomRepository::class.java to
              { provider: AuthorizationProvider -> RoomRepositoryImpl(provider) },
          RtcRepository::class.java to
              { provider: AuthorizationProvider -> RtcRepositoryImpl(provider) },
          LiveRepository::class.java to
              { provider: AuthorizationProvider -> LiveRepositoryImpl(provider) },
          MessageRepository::class.java to
              { provider: AuthorizationProvider -> MessageRepositoryImpl(provider) },
          SeatRepository::class.java to
              { provider: AuthorizationProvider -> SeatRepositoryImpl(provider) },
          InitRepository::class.java to
              { provider: AuthorizationProvider -> InitRepositoryImpl(provider) })

  /**
   * The initializer writes the backing field directly, so DEFAULT never reaches updateServerUrl.
   * Only a later assignment whose value differs by equals does.
   */
  var serverConfig: ServerConfig = ServerConfig.DEFAULT
    set(value) {
      if (value != field) {
        field = value
        ofRepo(RetrofitServiceRepository::class.java).updateServerUrl(value.serverUrl)
      }
    }

  init {
    shared.register(IMRepository::class.java) { IMRepositoryV1() }
    shared.register(RoomEventsRepository::class.java) {
      // Built on the IMRepository returned by ofRepo, so the IMRepository registration above must
      // exist by the time this lambda runs.
      RoomEventsRepositoryImpl(ofRepo(IMRepository::class.java))
    }
    shared.register(RetrofitServiceRepository::class.java) { RetrofitServiceRepositoryImpl() }
  }

  fun <T : BaseRepository> ofRepo(type: Class<T>): T {
    return shared.getOrCreate(type)
  }

  fun <T : RetrofitRepository<*>> ofRepo(
      type: Class<T>,
      authorizationProvider: AuthorizationProvider
  ): T {
    // The unchecked cast holds only because each key in sole maps to a lambda that builds an
    // implementation of that same key.
    return sole[type]!!(authorizationProvider) as T
  }
}
