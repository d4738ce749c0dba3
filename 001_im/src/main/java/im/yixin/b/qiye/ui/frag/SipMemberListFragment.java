/*
 * Read-only screen inside SipMeetingCreateOrUpdateActivity that lists the meeting members passed
 * under the "_members" argument. loadMembers wraps every member in a MemberItem. The inner adapter
 * shows each member's name and avatar through SipMeetingHelper, so binding does not depend on the
 * host activity. The back button pops the host's back stack.
 */
package im.yixin.b.qiye.ui.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialpad.SipMeetingHelper;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.SipMeetingMemberState;
import im.yixin.b.qiye.ui.SipMeetingCreateOrUpdateActivity;
import im.yixin.qiye.conversation.R;

import java.util.ArrayList;
import java.util.List;

public class SipMemberListFragment extends Fragment {

    /**
     * Set only when the host is a SipMeetingCreateOrUpdateActivity; only the back button uses it.
     */
    private SipMeetingCreateOrUpdateActivity activity;
    private View backButton; // 返回按钮
    private RecyclerView list; // 列表
    private MemberListAdapter adapter;
    private List<MemberItem> items;

    private void resolveActivity() {
        if (getActivity() instanceof SipMeetingCreateOrUpdateActivity) {
            activity = (SipMeetingCreateOrUpdateActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_sip_meeting_members, container, false);
        backButton = rootView.findViewById(R.id.back_btn);
        list = rootView.findViewById(R.id.member_list);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resolveActivity();
        // Rebuilds items from the arguments each time the view is created.
        loadMembers();
        backButton.setOnClickListener(v -> activity.getSupportFragmentManager().popBackStack());
        // The adapter is kept across view recreation and reads the items field when it binds.
        if (adapter == null) {
            adapter = new MemberListAdapter();
        }
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
    }

    private void loadMembers() {
        items = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null && args.containsKey("_members")) {
            // Unchecked cast: the value under this key must be an ArrayList of
            // SipMeetingMemberState.
            ArrayList<SipMeetingMemberState> memberStateArrayList = (ArrayList<SipMeetingMemberState>) args.getSerializable("_members");
            // Unlike the removal screen, every member is kept whatever its call status.
            for (SipMeetingMemberState member : memberStateArrayList) {
                MemberItem item = new MemberItem();
                item.member = member;
                item.selected = false;
                items.add(item);
            }
        }
    }

    private final class MemberListAdapter extends RecyclerView.Adapter<MemberViewHolder> {

        private LayoutInflater inflater;

        public MemberListAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @NonNull
        @Override
        public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = inflater.inflate(R.layout.view_sip_meeting_list_item, parent, false);
            return new MemberViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
            // Skips binding when items is missing or the position falls outside it.
            if (items == null || position < 0 || position >= items.size()) {
                return;
            }
            MemberItem item = items.get(position);
            holder.nameText.setText(SipMeetingHelper.getMemberName(item.member, false));
            SipMeetingHelper.loadHeadImage(holder.avatar, item.member);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    private final class MemberViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public HeadImageView avatar;
        public TextView nameText;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.avatar = itemView.findViewById(R.id.item_avatar);
            this.nameText = itemView.findViewById(R.id.item_name);
        }
    }

    public static class MemberItem {
        // item
        public SipMeetingMemberState member;
        // 选中状态
        public boolean selected = false;
    }
}
