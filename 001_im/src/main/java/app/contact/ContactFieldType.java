/*
 * Describes each editable contact field: its key, a character limit, a display title, whether it
 * may be left empty, whether emoji are allowed, a line limit and an input-type code. Most titles
 * are read from resources through AppCache once, when the enum class is initialised, while NICK's
 * title is a fixed string. getEnumById maps a key back to its constant.
 */
package app.contact;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public enum ContactFieldType {
    NAME("name", 20, AppCache.getString(R.string.auto_gen_stringid205), false, false, 1 , 0),//姓名
    JOP("position", 64, AppCache.getString(R.string.auto_gen_stringid755), true, false, 1, 0),//职务
    NUMBER("mobile", 32, AppCache.getString(R.string.auto_gen_stringid756), true, false, 1, 1),//电话
    SIGNITURE("sign", 40, AppCache.getString(R.string.auto_gen_stringid752), true, true, 5, 0),//个性签名
    NICK_NAME("nickName", 10, AppCache.getString(R.string.auto_gen_stringid757), true, true, 1, 0),//昵称
    NICK("nick", 20, "昵称", true, true, 1, 0),//昵称
    EXTENTION("", 64, "" , true, true, 1, 1);


    private String id;
    private int maxChar;
    private String title;
    private boolean isCanNull;
    private boolean canEmoji;
    private int maxLines;
    private int inputType;

    ContactFieldType(String id, int maxChar, String title, boolean isCanNull, boolean canEmoji, int maxLines, int inputType) {
        this.id = id;
        this.maxChar = maxChar;
        this.title = title;
        this.isCanNull = isCanNull;
        this.canEmoji = canEmoji;
        this.maxLines = maxLines;
        this.inputType = inputType;
    }

    /**
     * Linear search by exact key. Any unknown or null key falls back to NAME rather than null,
     * while an empty string matches EXTENTION because that constant's key is "".
     */
    public static ContactFieldType getEnumById(String id) {
        ContactFieldType[] types = ContactFieldType.values();
        for (ContactFieldType type : types
        ) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return NAME;
    }

    public String getId() {
        return id;
    }

    public int getInputType() {
        return inputType;
    }

    public int getMaxChar() {
        return maxChar;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCanEmoji() {
        return canEmoji;
    }

    public boolean isCanNull() {
        return isCanNull;
    }

    /**
     * These setters change the enum constant itself, so every later use of that constant anywhere
     * in the process sees the new value.
     */
    public void setCanEmoji(boolean canEmoji) {
        this.canEmoji = canEmoji;
    }

    public void setCanNull(boolean canNull) {
        isCanNull = canNull;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setMaxChar(int maxChar) {
        this.maxChar = maxChar;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
