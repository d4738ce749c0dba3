/*
 * Static builders for the often-contacts header and its empty placeholder row.
 */
package im.yixin.b.qiye.module.contact.item;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class LabelItemFactory {

    public static final LabelItem createOftenContact() {
        // The anonymous subclass ties the label to GROUP_OFTEN; having no contact, it still
        // compares by identity.
        return new LabelItem(AppCache.getString(R.string.auto_gen_stringid526)) {
            @Override
            public String belongsGroup() {
                return "GROUP_OFTEN";
            }
        };
    }

    public static final LabelEmptyItem createOftenContactEmpty() {
        return new LabelEmptyItem(null);
    }
}
