package im.yixin.b.qiye.module.contact.item

import java.io.Serializable

/**
 * 选中的联系人信息集合
 */
interface SelectContactItemResult : Serializable {
    /**
     * 获取联系人 ID
     */
    val id: String?
    
    /**
     * 获取联系人姓名
     */
    val name: String?
    
    /**
     * 获取联系人联系电话
     */
    val mobile: String?
    
    /**
     * 获取联系人类型 {@see ContactType}
     */
    val contactType: Int
}
