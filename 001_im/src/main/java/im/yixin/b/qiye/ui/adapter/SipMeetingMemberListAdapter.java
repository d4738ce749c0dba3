/*
 * Shows the members of an active SIP meeting with an extra "add" tile at adapter position 0, so
 * member i appears at position i+1. Each member row shows its call status, microphone state,
 * raised hand, admin and video markers, and whether it is the chairman frame. Names, avatars, the
 * long-press menu and the add action are all delegated to the owning SipMeetingActivity. The set
 * of selected member ids is kept here and decides which microphone mode connected members show.
 */
package im.yixin.b.qiye.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.SipMeetingMemberState;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.ui.SipMeetingActivity;
import im.yixin.b.qiye.ui.view.BreatheView;
import im.yixin.b.qiye.ui.view.MicrophoneView;
import im.yixin.qiye.conversation.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SipMeetingMemberListAdapter extends RecyclerView.Adapter<SipMeetingMemberListAdapter.SipMeetingMemberViewHolder> {


    /**
     * Starts empty so getItemCount works before setMembers is called. setMembers swaps the
     * reference and does not notify the adapter.
     */
    private List<SipMeetingMemberState> members = new ArrayList<>();
    private SipMeetingActivity activity;
    private LayoutInflater inflater;
    // 当前选中的成员id
    private HashSet<String> selectedIds = new HashSet<>();
    public SipMeetingMemberListAdapter(final SipMeetingActivity activity){
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * A member with an empty uid is never treated as the signed-in user.
     */
    public static boolean isSelf(SipMeetingMemberState member){
        if(member == null){
            return false;
        }
        return !TextUtils.isEmpty(member.getUid()) && TextUtils.equals(member.getUid(),AppCache.getAccount());
    }

    @NonNull
    @Override
    public SipMeetingMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView  = this.inflater.inflate(R.layout.view_sip_meeting_member_item,parent,false);
        return new SipMeetingMemberViewHolder(itemView);
    }

    /**
     * Example: with 3 members the count is 4, position 0 is the add tile and position 2 binds
     * members.get(1).
     */
    @Override
    public void onBindViewHolder(@NonNull SipMeetingMemberViewHolder holder, int position) {
        if (0 == position) {
            holder.bindAddItem();
            return;
        }
        holder.bind(position, this.members.get(position-1));
    }

    @Override
    public int getItemCount() {
        return this.members.size() + 1;
    }


    public void setMembers(final List<SipMeetingMemberState> members) {
        this.members = members == null ? new ArrayList<>() : members;
    }

    /**
     * Adding a duplicate id or removing an absent id leaves the set unchanged.
     */
    public void setSelected(final String memberId,boolean selected){
        if(selected){
            selectedIds.add(memberId);
        }else{
            selectedIds.remove(memberId);
        }
    }


    //会议成员项
    public class SipMeetingMemberViewHolder extends RecyclerView.ViewHolder {
        HeadImageView avatarImg;
        TextView statusText;
        public MicrophoneView microIcon;
        TextView nameText;
        private ImageView raisedHandIcon;
        ImageView adminIcon;
        ImageView videoIcon;
        BreatheView breatheView;
        View rootView;

        public SipMeetingMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            // Marked non-recyclable, so RecyclerView does not return this holder to its recycled
            // pool.
            setIsRecyclable(false);
            rootView = itemView;
            this.avatarImg = itemView.findViewById(R.id.avatar_img);
            statusText = itemView.findViewById(R.id.status_text);
            microIcon = itemView.findViewById(R.id.micro_phone_icon);
            nameText = itemView.findViewById(R.id.name_text);
            this.raisedHandIcon = itemView.findViewById(R.id.raised_hand_icon);
            this.adminIcon = itemView.findViewById(R.id.is_admin_icon);
            this.videoIcon = itemView.findViewById(R.id.is_video_icon);
            this.breatheView = itemView.findViewById(R.id.breathe_view);
        }

        private boolean onLongPress(SipMeetingMemberState member, View view) {
            return activity.showMemberMenu(member);
        }

        private void onAddClick(View view) {
            activity.onAddMemberClick();
        }

        /**
         * The signed-in user gets a fixed self label. Other members are named by the activity, and
         * a null member gets an empty string.
         */
        private String getDisplayName(SipMeetingMemberState member) {
            if (member == null) {
                return "";
            }
            if(isSelf(member)){
                return "我";
            }
            return activity.getDisplayName(member);
        }

        public void bind(final int pos, final SipMeetingMemberState member) {
            if (member == null) {
                return;
            }
            // The optional markers are hidden first, so only the checks below can show them.
            adminIcon.setVisibility(View.INVISIBLE);
            videoIcon.setVisibility(View.INVISIBLE);
            breatheView.setVisibility(View.INVISIBLE);
            activity.loadHeadImage(avatarImg, member);
            nameText.setText(getDisplayName(member));
            // Call status 1 hides the text, and statuses 0, 2, 3 and 4 each show their own label.
            // Any other value hides it.
            switch (member.getCallStatus()) {
                case 0:
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.sip_meeting_calling);
                    break;
                case 1:
                    statusText.setVisibility(View.GONE);
                    break;
                case 3:
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.sip_meeting_call_hangup);
                    break;
                case 2:
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.sip_meeting_call_fail);
                    break;
                case 4:
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("等待呼叫");
                    break;
                default:
                    statusText.setVisibility(View.GONE);
                    break;
            }
            rootView.setOnLongClickListener(v -> onLongPress(member,v));
            // Member status 2 shows mode 3 whatever the call status is. Otherwise only a connected
            // member with call status 1 shows the icon, in mode 2 if its ecp id is selected and
            // mode 1 if not. Every other member leaves it hidden.
            this.microIcon.setVisibility(View.INVISIBLE);
            if(member.getMemberStatus() == 2){
                microIcon.setVisibility(View.VISIBLE);
                microIcon.setMode(3);
            } else if( 1==member.getCallStatus()){
                microIcon.setVisibility(View.VISIBLE);
                if(selectedIds.contains(member.getEcpMemberId())){
                    microIcon.setMode(2);
                } else {
                    microIcon.setMode(1);
                }
            }

            if (member.getRaise() == 1) {
                raisedHandIcon.setVisibility(View.VISIBLE);
            } else {
                raisedHandIcon.setVisibility(View.INVISIBLE);
            }
            boolean isAdmin =  member.getMemberRole() == 1;
            adminIcon.setVisibility(isAdmin?View.VISIBLE:View.INVISIBLE);
            if(member.getMediaType() == 1){
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.INVISIBLE);
            }
            // For a connected chairman-frame member this overrides the GONE set for status 1
            // above, showing the chairman label and the breathing animation.
            if(member.getCallStatus() == 1 && member.isChairmanFrame()){
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("主画面");
                breatheView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Turns the first row into the add tile. The long-press menu is cleared and a click calls
         * the activity's onAddMemberClick.
         */
        public void bindAddItem() {
            statusText.setVisibility(View.GONE);
            nameText.setText(im.yixin.qiye.R.string.add);
            raisedHandIcon.setVisibility(View.GONE);
            microIcon.setVisibility(View.GONE);
            avatarImg.setImageResource(R.drawable.item_add_drawable);
            adminIcon.setVisibility(View.INVISIBLE);
            rootView.setOnLongClickListener(null);
            rootView.setOnClickListener(v->onAddClick(v));
        }
    }
}
