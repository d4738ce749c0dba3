package im.yixin.b.qiye.module.contact.item;

/**
 * Search result row offering to call the number that was typed (ItemTypes.QUICK_MAKE_CALL).
 */
public class ContactItem2 extends BaseContactItem {

    private final String number;

    public ContactItem2(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String belongsGroup() {
        return null;
    }

    @Override
    public int getItemType() {
        return ItemTypes.QUICK_MAKE_CALL;
    }
}
