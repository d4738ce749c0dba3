/*
 * Lets a contacts screen put its own function entries at the top of the list, handle clicks on
 * them and name the holder class that draws them; it is Serializable so it can travel in an
 * Intent.
 */
package im.yixin.b.qiye.module.contact;

import android.content.Context;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录定制：顶部功能条目及其展示与点击
 */
public interface ContactsCustomization extends Serializable {

    List<BaseContactItem> onGetFuncItems();

    void onFuncItemClick(Context context, BaseContactItem item);

    Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass();
}
