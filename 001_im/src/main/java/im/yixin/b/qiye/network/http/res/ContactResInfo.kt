/*
 * Holds one contact record as a mutable data class of string and numeric fields, marked
 * Serializable so instances can go through Java object serialization.
 */
package im.yixin.b.qiye.network.http.res

import java.io.Serializable

/**
 * Thirteen parameters have no default and must be passed on every construction: g, the only
 * non-null one, and the twelve nullable ones from ecp onward. No serialVersionUID is declared, so
 * adding or removing a property changes the computed one and stops earlier serialized instances
 * from being read back.
 */
data class ContactResInfo(
    var c:String? = null,
    var d:String? = null,
    var u:String? = null,
    var s:Int = 0,
    var n:String? = null,
    var e:String? = null,
    var i:String? = null,
    var p:Int = 0,
    var pt:Long = 0,
    var b:String? = null,
    var a:String? = null,
    var v:Int = 0,
    var m:String? = null,
    var g:String,
    var pos:String? = null,
    var r:String? = null,
    var j:String? = null,
    var rmk:String? = null,//备注呢称
    var pbxU:String? = null,
    var pbxPhone:String? = null,
    var pbxExtPhone:String? = null,
    var pf:Int = 0,
    var sl:Int = 0,
    var o:Int = 0,
    var ecp:String?,
    var ep:String?,
    var m1:String?,
    var m2:String?,
    var op:String?,
    var mv:String?,
    var ov:String?,
    var oa:String?,
    var ct:Long = 0,
    var ci:String?,
    var uc:String?,
    var sc:String?,
    var bs:Int = 0,
    var updateTime:Long = 0L,
    var nk:String?,

    ):Serializable
