/*
 * Row of type OFTEN_CONTACTS_EMPTY with fixed group key GROUP_OFTEN_CONTACTS_EMPTY, holding text
 * that may be null, as the factory passes.
 */
package im.yixin.b.qiye.module.contact.item;

public class LabelEmptyItem extends BaseContactItem {
    private final String text;

    public LabelEmptyItem(String text) {
        this.text = text;

    }
    @Override
    public int getItemType() {
        return ItemTypes.OFTEN_CONTACTS_EMPTY;
    }

    public final String getText() {
        return text;
    }

    @Override
    public String belongsGroup() {
        return "GROUP_OFTEN_CONTACTS_EMPTY";
    }
}
