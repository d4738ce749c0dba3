/*
 * A list adapter over Item values that also carries the three click targets the grid cells need;
 * MemberGridHolder reads these package fields from its adapter when binding. Item is an immutable
 * tuple whose type chooses how a cell is drawn. The two listeners are fixed at construction and
 * used by the holder without null checks, so they must be non-null; the selector callback is
 * optional and set later.
 */
package im.yixin.b.qiye.module.team.adapter;

import android.content.Context;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;

import java.util.List;

/**
 * Member grid of the team info screen: an "add" cell, the first members, and an "all" cell.
 */
public class FriendInfo extends BaseListAdapter<FriendInfo.Item> {

    public enum ItemType {
        ADD, NORMAL, ALL
    }

    public interface MoreClickListener {
        void onMoreClick();
    }

    public interface MemberClickListener {
        void onProfileClick(String account);
    }

    /**
     * account and tid are read only for NORMAL items; desc is not read by MemberGridHolder.
     */
    public static class Item {
        private final ItemType type;
        private final String tid;
        private final String account;
        private final String desc;

        public Item(ItemType type, String tid, String account, String desc) {
            this.type = type;
            this.tid = tid;
            this.account = account;
            this.desc = desc;
        }

        public ItemType getType() {
            return type;
        }

        public String getTid() {
            return tid;
        }

        public String getAccount() {
            return account;
        }

        public String getDesc() {
            return desc;
        }
    }

    final MoreClickListener moreClickListener;
    final MemberClickListener memberClickListener;
    /**
     * May stay null, in which case tapping the add cell does nothing.
     */
    MemberGridHolder.ItemProvider callback;

    public FriendInfo(Context context, List<Item> items, ViewHolderProvider provider,
                      MoreClickListener moreClickListener, MemberClickListener memberClickListener) {
        super(context, items, provider);
        this.moreClickListener = moreClickListener;
        this.memberClickListener = memberClickListener;
    }

    public void setCallback(MemberGridHolder.ItemProvider callback) {
        this.callback = callback;
    }
}
