/*
 * Placeholder row with no group and the CONTACT_NULL type, used to fill a list position.
 */
package im.yixin.b.qiye.module.contact.item;

/**
 * 空联系人，列表占位用
 */
public class NullContactItem extends BaseContactItem {

    @Override
    public String belongsGroup() {
        return null;
    }

    @Override
    public int getItemType() {
        return ItemTypes.CONTACTS.CONTACT_NULL;
    }
}
