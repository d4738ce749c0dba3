/*
 * Mutable holder pairing coordinates with title and snippet text.
 */
package com.netease.service.location

class AmapLocationDetail(
     var latitude: Double,
     var longitude: Double,
     var snippet: String,
     var title: String,
)
