/*
 * Screen inside SipMeetingActivity where the user picks meeting members to remove. Members arrive
 * as a serializable list under the "_members" argument. loadMembers wraps each member whose call
 * status is not 3 as a SelectableMember and marks the current account as not selectable. The inner
 * adapter binds names and avatars through the host activity and keeps each item's selected flag in
 * step with its checkbox. The remove button checks that something is selected, asks for
 * confirmation, then passes the selected members to activity.removeMembers and pops the back
 * stack.
 */
package im.yixin.b.qiye.ui.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogHelper;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.SipMeetingMemberState;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.ui.SipMeetingActivity;
import im.yixin.qiye.conversation.R;

import java.util.ArrayList;
import java.util.List;

public class RemoveMemberFragment extends Fragment {

    /**
     * Set only when the host is a SipMeetingActivity; the back button, row binding and removal all
     * call into it.
     */
    private SipMeetingActivity activity;
    private View backButton; // 返回按钮
    private RecyclerView list; // 列表
    private View removeButton; // 移除按钮
    private RemoveMemberAdapter adapter;
    private List<SelectableMember> items;

    private void resolveActivity() {
        if (getActivity() instanceof SipMeetingActivity) {
            activity = (SipMeetingActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_sip_meeting_member_list, container, false);
        backButton = rootView.findViewById(R.id.back_btn);
        list = rootView.findViewById(R.id.member_list);
        removeButton = rootView.findViewById(R.id.remove_btn);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be resolved before the list binds rows, because onBindViewHolder uses
        // activity for names and avatars.
        resolveActivity();
        // Rebuilds items from the arguments each time the view is created, so every selection
        // starts cleared.
        loadMembers();
        backButton.setOnClickListener(v -> activity.getSupportFragmentManager().popBackStack());
        // The adapter outlives view recreation and reads the fragment's current items field at
        // bind time.
        if (adapter == null) {
            adapter = new RemoveMemberAdapter();
        }
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        removeButton.setOnClickListener(v -> onRemoveClicked());
    }

    private void onRemoveClicked() {
        if (items == null) {
            return;
        }
        boolean hasSelect = false;
        for (SelectableMember item : items) {
            if (item.selected) {
                hasSelect = true;
                break;
            }
        }
        // With nothing ticked, only a toast is shown; otherwise removal waits for the dialog's OK
        // action.
        if (!hasSelect) {
            ToastUtil.showToast(getActivity(), R.string.sip_meeting_remove_member_no_data);
        } else {
            DialogHelper.showConfirm(getActivity(), 0, R.string.sip_meeting_remove_dialog_tips, true,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        removeSelectedMembers();
                    }
                }).show();
        }
    }

    private void loadMembers() {
        items = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null && args.containsKey("_members")) {
            // Unchecked cast: the value under this key must be an ArrayList of
            // SipMeetingMemberState.
            ArrayList<SipMeetingMemberState> memberStateArrayList = (ArrayList<SipMeetingMemberState>) args.getSerializable("_members");
            for (SipMeetingMemberState member : memberStateArrayList) {
                // Members with call status 3 are left out of the list entirely.
                if (member.getCallStatus() != 3) {
                    SelectableMember item = new SelectableMember();
                    item.member = member;
                    item.selected = false;
                    // The current account's own entry is listed but cannot be ticked.
                    if (TextUtils.equals(member.getUid(), AppCache.getAccount())) {
                        item.selectable = false;
                    }
                    items.add(item);
                }
            }
        }
    }

    private void onSelectionChanged() {
    }

    private void removeSelectedMembers() {
        // Collects the ticked members in list order; this runs only from the confirm dialog, after
        // onRemoveClicked found at least one selection.
        List<SipMeetingMemberState> members = new ArrayList<>();
        if (items != null) {
            for (SelectableMember item : items) {
                if (item.selected) {
                    members.add(item.member);
                }
            }
        }
        // Without a SipMeetingActivity host, nothing is removed and the screen stays open.
        if (activity != null) {
            activity.removeMembers(members);
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    private final class RemoveMemberAdapter extends RecyclerView.Adapter<RemoveMemberViewHolder> {

        private LayoutInflater inflater;

        public RemoveMemberAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @NonNull
        @Override
        public RemoveMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = inflater.inflate(R.layout.view_sip_meeting_remove_list_item, parent, false);
            return new RemoveMemberViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull RemoveMemberViewHolder holder, int position) {
            if (items == null || position < 0 || position >= items.size()) {
                return;
            }
            // Clearing the listener before setChecked stops a recycled holder from writing this
            // row's checked state into the item it showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            SelectableMember item = items.get(position);
            holder.nameText.setText(activity.getDisplayName(item.member));
            activity.loadHeadImage(holder.avatar, item.member);
            holder.checkBox.setChecked(item.selected);
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onCheckChanged(item, buttonView, isChecked);
            });
            // Tapping anywhere on the row toggles the checkbox, and the change then reaches
            // onCheckChanged.
            holder.rootView.setOnClickListener(v -> toggleCheck(holder, v));
            // Disabling both the box and the row blocks the current account from being ticked by
            // either route.
            holder.checkBox.setEnabled(item.selectable);
            holder.rootView.setEnabled(item.selectable);
        }

        private void onCheckChanged(SelectableMember item, CompoundButton buttonView, boolean isChecked) {
            item.selected = isChecked;
            onSelectionChanged();
        }

        private void toggleCheck(RemoveMemberViewHolder holder, View v) {
            holder.checkBox.toggle();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    private final class RemoveMemberViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public HeadImageView avatar;
        public CheckBox checkBox;
        public TextView nameText;

        public RemoveMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.avatar = itemView.findViewById(R.id.item_avatar);
            this.checkBox = itemView.findViewById(R.id.item_check_box);
            this.nameText = itemView.findViewById(R.id.item_name);
        }
    }

    public static class SelectableMember {
        // item
        public SipMeetingMemberState member;
        // 选中状态
        public boolean selected = false;
        // 可选中
        public boolean selectable = true;
    }
}
