/*
 * Spacer row of type SPACE, in no group, compared by identity.
 */
package im.yixin.b.qiye.module.contact.item;

public class SpaceIteam extends BaseContactItem {

    @Override
    public String belongsGroup() {
        return null;
    }

    @Override
    public int getItemType() {
        return ItemTypes.SPACE;
    }
}
