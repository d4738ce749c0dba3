package im.yixin.b.qiye.module.contact.item

/**
 * 展示类型
 */
object ContactType {
    
    /**
     * 业务联系人
     */
    const val TYPE_BUSINESS = 1
    
    /**
     * 对外联系人
     */
    const val TYPE_EXTERNAL = 2
    
    /**
     * 云信好友
     */
    const val TYPE_NIM_FRIEND = 11
    
    /**
     * 个人联系人
     */
    const val TYPE_PERSONAL = 12
    
    /**
     * 手机通讯录联系人
     */
    const val TYPE_PHONE_CONTACT = 6
}
