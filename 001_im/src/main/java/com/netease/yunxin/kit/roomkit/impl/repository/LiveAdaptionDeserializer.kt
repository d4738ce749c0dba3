/*
 * Turns a JSON integer into the NERoomLiveStreamVideoScaleMode whose value equals it, by scanning
 * all enum values in order.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.netease.yunxin.kit.roomkit.api.NERoomLiveStreamVideoScaleMode

import java.lang.reflect.Type

internal object LiveAdaptionDeserializer : JsonDeserializer<NERoomLiveStreamVideoScaleMode> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NERoomLiveStreamVideoScaleMode {
        // A null element leaves input null, so no mode matches and the method throws; a value of 1
        // returns the mode whose value is 1.
        val input = json?.asInt
        val values = NERoomLiveStreamVideoScaleMode.values()
        for (mode in values) {
            if (input != null && mode.value == input) {
                return mode
            }
        }
        // An unmatched integer or a null element ends here, and the exception propagates out of
        // the Gson parse.
        throw IllegalArgumentException("Unknown NELiveLayout $input!")
    }
}
