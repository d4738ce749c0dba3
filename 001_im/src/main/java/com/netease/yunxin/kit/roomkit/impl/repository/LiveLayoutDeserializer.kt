/*
 * Maps a JSON integer to the NERoomLiveLayout constant with the same value, failing on anything
 * else.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.netease.yunxin.kit.roomkit.api.NERoomLiveLayout

import java.lang.reflect.Type

internal object LiveLayoutDeserializer : JsonDeserializer<NERoomLiveLayout> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NERoomLiveLayout {
        val input = json?.asInt
        val values = NERoomLiveLayout.values()
        // The first constant whose value equals the input wins, so if two constants shared a value
        // only the earlier one could be returned.
        for (value in values) {
            if (input != null && value.value == input) {
                return value
            }
        }
        // Reached for null input or an integer that no layout uses.
        throw IllegalArgumentException("Unknown NELiveLayout $input!")
    }
}
