/*
 * Accepts only strings of exactly eleven digits that start with 1 and have a second digit from 3
 * to 9. Null or empty input is rejected before the regex runs.
 */
package validate

import android.text.TextUtils

object MobileValidator {

    private val PHONE_PATTERN = Regex("^1[3-9]\\d{9}$")

    fun isValidMobile(mobile: String?): Boolean {
        if (TextUtils.isEmpty(mobile)) {
            return false
        }
        val phone = mobile ?: ""
        return PHONE_PATTERN.matches(phone)
    }
}
