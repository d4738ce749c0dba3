/*
 * Lets Gson map an integer JSON value to the NERoomLiveState whose value field equals it. Null
 * JSON, or an integer that matches no state, ends in the IllegalArgumentException below.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import java.lang.reflect.Type

object LiveStateDeserializer : JsonDeserializer<NERoomLiveState> {
  override fun deserialize(
      json: JsonElement?,
      typeOfT: Type?,
      context: JsonDeserializationContext?
  ): NERoomLiveState {
    val value = json?.asInt
    NERoomLiveState.values().forEach {
      if (value != null && it.value == value) {
        return it
      }
    }
    throw IllegalArgumentException("Unknown NELiveLayout $value!")
  }
}
