/*
 * Masks phone numbers by putting four asterisks over a slice. Strings longer than 11 characters
 * have indexes 4 to 7 replaced, strings of 8 to 11 characters have indexes 3 to 6 replaced,
 * shorter strings are returned unchanged, and null becomes "". For example, "13812345678" becomes
 * "138****5678".
 */
package im.yixin.qiye.common.util

object PhoneMaskUtil {
    //脱敏手机号码
    private fun String.maskRange(startIndex: Int, endIndex: Int): String {
        // Strings of 7 characters or fewer are returned as they are, so maskShortNumber never
        // throws on a short input.
        return if (length > 7) {
            replaceRange(startIndex, endIndex, "****")
        } else {
            this
        }
    }

    //脱敏手机号码中间四位
    private fun String.maskMiddleDigits(): String {
        return maskRange(4, 8)
    }

    fun maskShortNumber(s: String): String {
        return s.maskRange(3, 7)
    }

    fun maskPhoneNumber(phone: String?): String {
        if (phone == null) {
            return ""
        }
        return if (phone.length > 11) {
            phone.maskMiddleDigits()
        } else if (phone.length > 7) {
            maskShortNumber(phone)
        } else {
            phone
        }
    }


}
