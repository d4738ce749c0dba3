/*
 * Backs the mute grid with a list of TeamMemberItem tiles. NORMAL items show a member's name and
 * avatar, while ADD and DEL items show action icons and report clicks through
 * OnItemOperateListener. setNewData must be called before addMember, removeMember or getItemCount,
 * as items starts null.
 */
package im.yixin.b.qiye.module.team.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import java.util.List;

import team.model.TeamMemberItem;

public class MuteMemberAdapter extends RecyclerView.Adapter<MuteMemberAdapter.MuteMemberHolder> {
    /**
     * Held by reference from setNewData, so addMember and removeMember also change the caller's
     * list.
     */
    private List<TeamMemberItem> items;

    private OnItemOperateListener listener;

    /**
     * New members go to the front. With exactly one item, e.g. [X], the list becomes [member, X,
     * DEL], so the DEL tile appears when the first member is added.
     */
    public void addMember(TeamMember member) {
        if (items.size() == 1) {
            items.add(0, TeamMemberItem.create(TeamMemberItem.ItemType.NORMAL, member));
            items.add(TeamMemberItem.create(TeamMemberItem.ItemType.DEL, null));
        } else {
            items.add(0, TeamMemberItem.create(TeamMemberItem.ItemType.NORMAL, member));
        }
        notifyDataSetChanged();
    }

    public void removeMember(TeamMember member) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            TeamMemberItem item = items.get(i);
            // Items without a member, such as ADD or DEL tiles, are skipped; matching is by
            // account and stops at the first match.
            if (item.getMember() != null && item.getMember().getAccount().equals(member.getAccount())) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            items.remove(position);
            // With three or more items left, a single removal is animated. Otherwise the last item
            // is dropped too, e.g. [A, X, DEL] minus A gives [X, DEL], then [X].
            if (items.size() >= 3) {
                notifyItemRemoved(position);
            } else {
                items.remove(items.size() - 1);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MuteMemberHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @NonNull
    @Override
    public MuteMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the application context from AppCache instead of the parent's context.
        LayoutInflater inflater = LayoutInflater.from(AppCache.getContext());
        View view = inflater.inflate(R.layout.member_mute_item, parent, false);
        return new MuteMemberHolder(view);
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setNewData(List<TeamMemberItem> itemData) {
        this.items = itemData;
        notifyDataSetChanged();
    }

    public interface OnItemOperateListener {
        void onItemOperate(TeamMemberItem item);
    }

    public class MuteMemberHolder extends RecyclerView.ViewHolder {


        private HeadImageView avatar;
        private TextView nameView;
        private TeamMemberItem item;

        public MuteMemberHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_head);
            this.nameView = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Holders are recycled, so each bind resets the text, image, background and click
         * listener.
         */
        public void bind(int data, final TeamMemberItem memberItem) {
            this.item = memberItem;
            final TeamMemberItem.ItemType type = memberItem.getType();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemOperate(memberItem);
                    }
                }
            });

            if (type == TeamMemberItem.ItemType.ADD) {
                this.nameView.setText(null);
                this.avatar.setImageResource(0);
                this.avatar.setBackgroundResource(R.drawable.ic_add_circle_grey);
            } else if (type == TeamMemberItem.ItemType.DEL) {
                this.nameView.setText(null);
                this.avatar.setImageResource(0);
                this.avatar.setBackgroundResource(R.drawable.ic_del_circle_grey);
            } else {
                nameView.setText(TeamDataCache.getInstance().getNameOrSelf(memberItem.getMember().getTid(), memberItem.getMember().getAccount()));
                this.avatar.setBackgroundResource(0);
                this.avatar.loadContactAvatar(memberItem.getMember().getAccount());
                // Member tiles have their click listener cleared, so only ADD and DEL tiles reach
                // the listener.
                itemView.setOnClickListener(null);
            }
        }
    }
}
