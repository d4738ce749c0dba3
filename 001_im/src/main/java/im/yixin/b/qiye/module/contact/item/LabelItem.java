/*
 * Header row of type LABEL carrying fixed text; it belongs to no group unless a subclass overrides
 * belongsGroup.
 */
package im.yixin.b.qiye.module.contact.item;

public class LabelItem extends BaseContactItem {

    private final String text;

    public LabelItem(String text) {
        this.text = text;
    }

    @Override
    public String belongsGroup() {
        return null;
    }

    @Override
    public int getItemType() {
        return ItemTypes.LABEL;
    }

    public final String getText() {
        return text;
    }
}
