package im.yixin.b.qiye.module.contact.item

/**
 * 通信录联系人权限管理 Item
 */
interface ContactItemInner : SelectContactItemResult {
    
    /**
     * 获取默认展示
     */
    val defaultDisplay: String
        get() = "$mobileShowPrefix:$mobile"
    
    /**
     * 获取类别
     */
    val mobileType: String
    
    /**
     * 联系方式展示前缀
     */
    val mobileShowPrefix: String
}
