/*
 * Lets Gson turn a member's JSON object into MemberProperties. The "states" entry becomes
 * MemberStates, and every other entry with a primitive "value" becomes a timestamped
 * NERoomPropertyValue. Null or non-object input gives default states and no properties.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.netease.yunxin.kit.roomkit.impl.model.MemberProperties
import com.netease.yunxin.kit.roomkit.impl.model.MemberStates
import com.netease.yunxin.kit.roomkit.impl.model.NERoomPropertyValue
import java.lang.reflect.Type

object MemberPropertiesDeserializer : JsonDeserializer<MemberProperties> {
  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext,
  ): MemberProperties {
    if (json == null || !json.isJsonObject) {
      return MemberProperties(
        states = MemberStates()
      )
    }
    val obj = json.asJsonObject
    // remove takes "states" out of the caller's JsonObject, so the property loop below never
    // treats it as a property.
    val states = context.deserialize<MemberStates>(obj.remove("states"), MemberStates::class.java)
    val properties = buildMap<String, NERoomPropertyValue> {
      obj.entrySet().forEach { (key, element) ->
        // Only entries shaped like {"value": <primitive>, "time": <long>} become properties
        val value = if (element.isJsonObject) element.asJsonObject["value"] else null
        if (value is JsonPrimitive) {
          val time = element.asJsonObject["time"]
          // For example, "nick": {"value": "Ann", "time": 5} is stored as nick -> ("Ann", 5). A
          // numeric value 3 is stored as the string "3".
          put(key, NERoomPropertyValue(value.asString, time.asLong))
        }
      }
    }
    return MemberProperties(states, properties)
  }
}
