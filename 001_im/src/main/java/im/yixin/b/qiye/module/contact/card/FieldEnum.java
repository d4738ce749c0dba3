/*
 * Maps field-name strings to constants. getFieldEnum scans every value and returns the first whose
 * name equals the argument, or null when none matches.
 */
package im.yixin.b.qiye.module.contact.card;

/**
 * 按字段名定义的字段枚举
 */
public enum FieldEnum {

    PHONE("mobile"), MOBILE("bindMobile"),POSITION("position");

    FieldEnum(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    private String fieldName;
    private int fieldType;


    public static FieldEnum getFieldEnum(String fieldName) {
        FieldEnum[] enums = FieldEnum.values();
        for (FieldEnum f : enums) {
            // The stored names are non-null literals, so a null argument matches nothing and
            // yields null.
            if (f.getFieldName().equals(fieldName)) {
                return f;
            }
        }
        return null;
    }
}
