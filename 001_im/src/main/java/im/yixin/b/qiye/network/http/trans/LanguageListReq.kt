/*
 * Serializable request body whose only field, fromType, starts as the string aos.
 */
package im.yixin.b.qiye.network.http.trans

import java.io.Serializable

class LanguageListReq : Serializable {

    var fromType = "aos"
}
