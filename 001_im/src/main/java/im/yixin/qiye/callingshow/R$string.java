/*
 * Holds int identifiers for three string resources, which Context.getString resolves to text.
 */
package im.yixin.qiye.callingshow;

public final class R$string {
    public static final int calling_show = 2131887105;
    public static final int calling_show_desc = 2131887106;
    public static final int calling_show_service_content = 2131887109;

    private R$string() {
    }
}
