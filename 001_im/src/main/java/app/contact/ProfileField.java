/*
 * Names profile fields and ties each constant to its field-name string.
 */
package app.contact;

public enum ProfileField {
    ICON("icon"),
    NAME("name"),
    SEX("sex"),
    EMAIL("email"),
    DEPARTMENT("department"),
    BIND_MOBILE("bindMobile"),
    POSITION("position"),
    MOBILE("mobile"),
    POLIC_NO("policNo"),
    ID_CARD("idCard"),
    TEL_NO("telNo"),
    SIGN("Sign"),
    NICK("nick"),
    QIYE_MAIL_MOBILE("qiyeMailMobile"),
    PBX_PHONE("pbxPhone"),
    PBX_EXT_PHONE("pbxExtPhone"),
    JOBNO("jobNo"),
    EXTPHONE("extPhone"),
    TEL("tel"),
    MANAGER_NAME("managerName");


    private String fieldName;

    ProfileField(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Linear, case-sensitive match on the field name that returns null, not a default, when
     * nothing matches. For example, "sign" gives null because SIGN is stored as "Sign".
     */
    public static ProfileField getEnum(String fieldName) {
        ProfileField[] enums = ProfileField.values();
        for (ProfileField profileField : enums) {
            if (profileField.getFieldName().equals(fieldName)) {
                return profileField;
            }
        }
        return null;
    }

    public String getFieldName() {
        return fieldName;
    }

}
