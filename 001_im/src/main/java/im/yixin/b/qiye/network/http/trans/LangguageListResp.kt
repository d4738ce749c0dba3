/*
 * Serializable reply holding a nullable list of LanguageSelect entries, which stays null until
 * filled.
 */
package im.yixin.b.qiye.network.http.trans

import im.yixin.b.qiye.module.language.LanguageSelect
import java.io.Serializable

class LangguageListResp : Serializable {

    var list: List<LanguageSelect>? = null

}
