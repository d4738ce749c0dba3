package im.yixin.b.qiye.module.contact.card;

/**
 * Data for one profile-card row: a title, the value to show, and an optional real value.
 */
public class ViewEntry extends BaseViewEntry {
    /**
     * 属性名称
     */
    protected String title;

    /**
     * Null when built with the four-argument constructor. Callers fall back to getValue() when
     * this is empty.
     */
    public String getExtValue() {
        return extValue;
    }

    /**
     * 属性值
     */
    protected String value;
    /**
     * 扩展字段，value用于显示，extValue是真实值，为空时使用value
     */
    protected String extValue;

    /**
     * 单纯显示的viewEntry
     * @param title 属性名称
     * @param value 属性值
     * @param viewType viewEntry类型
     */
    public ViewEntry(String title, String value, int viewType, int order) {
        // Leaves extValue null, so actions act on the displayed value.
        super(viewType, order);
        this.title = title;
        this.value = value;
    }

    /**
     * 扩展字段的viewEntry
     * @param title 属性名称
     * @param dispValue 属性值
     * @param extValue 真实值
     * @param viewType viewEntry的类型
     */
    public ViewEntry(String title, String dispValue, String extValue, int viewType, int order) {
        super(viewType, order);
        this.title = title;
        this.value = dispValue;
        // Lets the row show one string while actions use another.
        this.extValue = extValue;
    }
    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

}
