package im.yixin.b.qiye.module.contact.item

/**
 * 通信录联系人联系方式
 */
object ContactsMobileType {
    
    /**
     * 工作电话
     */
    const val TYPE_WORK = "work"
    
    /**
     * 业务号码
     */
    const val TYPE_BUSINESS = "business"
    
    /**
     * 手机号码1
     */
    const val TYPE_MOBILE1 = "mobile1"
    
    /**
     * 手机号码2
     */
    const val TYPE_MOBILE2 = "mobile2"
}
