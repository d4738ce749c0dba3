package im.yixin.b.qiye.module.work.model

import java.io.Serializable

/** The user's app groups (reply key "list"). */
class AppGroupList : Serializable {
    var list: MutableList<AppGroupItem>? = null
}
