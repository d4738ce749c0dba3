/*
 * A notification value of one of three kinds, held in type, with an optional numeric code and
 * text. The static factories are the intended way to build one, because each sets the kind
 * together with the fields that kind uses.
 */
package message;

public class Notification2 {

    /**
     * These kind constants are the only values the factories put in type. Callers compare
     * getType() against them.
     */
    public static int KIND_CODED = 0;
    public static int KIND_SIMPLE = 1;
    public static int KIND_NAMED = 2;

    private int type;
    private int code;
    private String text;

    /**
     * Only the type is set, so text stays null and code stays 0.
     */
    public static Notification2 createSimple() {
        Notification2 simpleNoti = new Notification2();
        simpleNoti.setType(KIND_SIMPLE);
        return simpleNoti;
    }

    public static Notification2 createCoded(int code, String text) {
        Notification2 codedNoti = new Notification2();
        codedNoti.setType(KIND_CODED);
        codedNoti.setText(text);
        codedNoti.setCode(code);
        return codedNoti;
    }

    /**
     * Sets text but not code, so getCode() returns 0 for this kind.
     */
    public static Notification2 createNamed(String text) {
        Notification2 codedNoti = new Notification2();
        codedNoti.setType(KIND_NAMED);
        codedNoti.setText(text);
        return codedNoti;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }
}
