/*
 * Extension functions that convert between special-rule payloads and contact selection items. A
 * rule user becomes a selector item through ContactSelector, after its type is converted to Int,
 * and that call may return null. A selected item becomes a request member built from its contact
 * type, id and mobile.
 */
package app.policy

import contactselect.ContactSelector
import im.yixin.b.qiye.module.contact.item.BaseContactItem
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult
import im.yixin.b.qiye.network.http.req.AddSpecialRuleMemberReqInfo
import im.yixin.b.qiye.network.http.res.GetSpecialRulesDetailResInfo

/** 将用户查询结果转换为统一的联系人选择项 */
fun GetSpecialRulesDetailResInfo.User.toContactItem(): BaseContactItem? {
    return ContactSelector.buildContactItem(type.toInt(), contactId, bindMobile)
}

/** 将联系人选择项转换为特殊成员 */
fun SelectContactItemResult.toSpecialRuleMember(): AddSpecialRuleMemberReqInfo.SpecialRuleMember {
    return AddSpecialRuleMemberReqInfo.SpecialRuleMember(
        contactType,
        id,
        mobile
    )
}
