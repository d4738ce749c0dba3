/*
 * Bundles a required phone number with an optional contact id and a contact type.
 */
package app.contact3

data class QueryPhoneParams(
    val phone: String,
    val contactId: String?,
    val contactType: Int
)
