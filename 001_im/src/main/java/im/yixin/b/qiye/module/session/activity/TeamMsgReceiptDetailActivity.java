/*
 * Shows which members of a team have and have not read one message, as two pager tabs of contact
 * lists. onCreate takes the message from the "_immessage" extra, builds the tabs, fetches the
 * receipt detail and registers a receipt observer, which onDestroy unregisters. A successful fetch
 * writes both counts into the tab labels and pushes the unread and read account lists into the two
 * fragments. It then asks the service to refresh the message's receipt. Each receipt event whose
 * message id equals this message's uuid triggers another fetch.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.sdk.team.TeamService;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.toast.ToastUtil;

/**
 * 高级群，群消息已读详情页
 */
public class TeamMsgReceiptDetailActivity extends TActionBarActivity{

    /**
     * Serialized message read from the intent in onCreate; the fetch and the observer both return
     * early while it is null.
     */
    private IMMessage message;
    private TextView ackCountText;
    private TextView unackCountText;
    private View leftTabLine;
    private View rightTabLine;
    private ViewPager viewPager;

    /**
     * Fragments of type 0 (unread) and type 1 (read); initView creates them, and the pager adapter
     * overwrites them with the instances it actually attaches.
     */
    private ReceiptDetailListFragment unackFragment;
    private ReceiptDetailListFragment ackFragment;

    /**
     * The single message is wrapped in a list because the service call takes a batch; its outcome
     * comes back through receiptObserver, not as a return value.
     */
    private void refreshReceipt(){
        final List<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        NIMClient.getService(TeamService.class).refreshTeamMessageReceipt(messages);
    }

    private void loadReceiptDetail() {
        if (message == null) return;

        // Labels are blanked while the request is in flight, so stale counts are not shown.
        ackCountText.setText(null);
        unackCountText.setText(null);

        NIMClient.getService(TeamService.class).fetchTeamMessageReceiptDetail(message)
                .setCallback(new RequestCallback<TeamMsgAckInfo>() {
                    @Override
                    public void onSuccess(TeamMsgAckInfo info) {
                        // Counts go into the tab labels through format strings; an unread count of
                        // 3, for example, fills R.string.unack_count with "3".
                        unackCountText.setText(getString(R.string.unack_count, String.valueOf(info.getUnAckCount())));
                        ackCountText.setText(getString(R.string.ack_count, String.valueOf(info.getAckCount())));

                        if(unackFragment != null){
                            // The ack and unack lists are pushed into fragments kept by this
                            // activity. The pager hands back the instances it shows, so they reach
                            // the visible pages.
                            unackFragment.updateAccounts(info.getUnAckAccountList());
                        }
                        // Each list reaches its fragment only when that field is set;
                        // updateAccounts keeps the data even if the fragment's view is not built
                        // yet.
                        if(ackFragment != null){
                            ackFragment.updateAccounts(info.getAckAccountList());
                        }

                        //刷新已读未读数量
                        refreshReceipt();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure and exception take the same path: blank counts and a toast,
                        // while the fragments keep their previous lists.
                        ackCountText.setText(null);
                        unackCountText.setText(null);
                        ToastUtil.showToast(getContext(), "查询失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ackCountText.setText(null);
                        unackCountText.setText(null);
                        ToastUtil.showToast(getContext(), "查询失败");
                    }
                });
    }

    /**
     * 观察已读数量通知
     */
    private void observeReceipts(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeTeamMessageReceipt(receiptObserver, register);
    }
    /**
     * Receipt updates can cover any team message, and only one that matches this message's uuid
     * causes a reload. The loop stops at the first match, so a batch holding duplicates reloads
     * once.
     */
    private Observer<List<TeamMessageReceipt>> receiptObserver = new Observer<List<TeamMessageReceipt>>() {
        @Override
        public void onEvent(List<TeamMessageReceipt> messageReceipts) {
            // Null or empty batches are ignored, as is any event while no message is set.
            if (messageReceipts == null || messageReceipts.size() == 0 || message == null) {
                return;
            }

            for(TeamMessageReceipt r: messageReceipts) {
                if (r.getMsgId().equals(message.getUuid())) {
                    loadReceiptDetail();
                    return;
                }
            }
        }
    };

    private void initView() {
        leftTabLine = findViewById(R.id.left_tab_under_line);
        rightTabLine = findViewById(R.id.right_tab_under_line);

        viewPager = findViewById(R.id.view_tab);
        // With only two pages, a limit of 3 keeps both fragments attached, so the page off screen
        // still gets updateAccounts calls on a live adapter.
        viewPager.setOffscreenPageLimit(3);
        // Created before setAdapter so that getItem has instances to hand out on the first layout.
        unackFragment = ReceiptDetailListFragment.newInstance(0);
        ackFragment = ReceiptDetailListFragment.newInstance(1);
        viewPager.setAdapter(new ReceiptPagerAdapter(getSupportFragmentManager()));

        unackCountText = findViewById(R.id.unack_count_text);
        ackCountText = findViewById(R.id.ack_count_text);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the unread tab: its underline shows and its label turns green, while
                // the read label takes the primary color. Page 1 mirrors this.
                if (position == 0) {
                    leftTabLine.setVisibility(View.VISIBLE);
                    rightTabLine.setVisibility(View.INVISIBLE);
                    unackCountText.setTextColor(getResources().getColor(R.color.main_green));
                    ackCountText.setTextColor(getResources().getColor(im.yixin.qiye.skinres.R.color.color_primary));
                } else {
                    leftTabLine.setVisibility(View.INVISIBLE);
                    rightTabLine.setVisibility(View.VISIBLE);
                    unackCountText.setTextColor(getResources().getColor(im.yixin.qiye.skinres.R.color.color_primary));
                    ackCountText.setTextColor(getResources().getColor(R.color.main_green));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping a count label jumps to its page, and onPageSelected then restyles the tabs.
        unackCountText.setOnClickListener(v -> viewPager.setCurrentItem(0));
        ackCountText.setOnClickListener(v -> viewPager.setCurrentItem(1));
    }

    /**
     * Two fixed pages: position 0 is the unread list and position 1 the read list.
     */
    private final class ReceiptPagerAdapter extends FragmentStatePagerAdapter {

        public ReceiptPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0){
                return unackFragment;
            }
            return ackFragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After recreation the adapter can hand back a restored fragment without calling
            // getItem, so the returned object is written back into unackFragment or ackFragment.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                unackFragment = (ReceiptDetailListFragment) item;
            } else {
                ackFragment = (ReceiptDetailListFragment) item;
            }
            return item;
        }
    }

    /**
     * One list page of account ids, each row showing an avatar and a contact name; the "_type"
     * argument selects unread (0) or read (1) behavior.
     */
    public static final class ReceiptDetailListFragment extends Fragment{
        private RecyclerView recyclerView;
        /**
         * The fragment owns this list and updateAccounts refills it in place, so the adapter,
         * which reads it directly, sees the new data.
         */
        private List<String> accounts = new ArrayList<>(8);
        private int type;

        public static ReceiptDetailListFragment newInstance(int type) {
            ReceiptDetailListFragment fragment = new ReceiptDetailListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("_type", type);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Clears and refills the fragment's own list, so repeated calls replace rather than
         * append. For type 1 the input is copied back to front, so [a, b, c] becomes [c, b, a];
         * type 0 keeps the order. type is read from the arguments in onActivityCreated and holds 0
         * until then. The adapter is notified only once the view and adapter exist; otherwise the
         * list is shown when the adapter is attached.
         */
        public void updateAccounts(List<String> accounts) {
            this.accounts.clear();
            if(type == 1) {
                for(int i = accounts.size()-1; i >=0; i -=1){
                    this.accounts.add(accounts.get(i));
                }
            }else {
                this.accounts.addAll(accounts);
            }
            if(recyclerView != null &&recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            type = getArguments().getInt("_type", 0);
            // Runs after onCreateView, so recyclerView already exists here; the adapter reads
            // accounts, which an earlier updateAccounts may already have filled.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(new ContactAdapter(getActivity()));
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The page's whole view is a bare RecyclerView built with the container's context.
            recyclerView = new RecyclerView(container.getContext());
            return recyclerView;
        }

        /**
         * Keeps the row's clickable child R.id.item_view in its own itemView field, which hides
         * the base ViewHolder field of the same name.
         */
        private class ContactViewHolder2 extends RecyclerView.ViewHolder{
            View itemView;
            TextView nameText;
            HeadImageView avatar;

            public ContactViewHolder2(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView.findViewById(R.id.item_view);
                this.avatar = itemView.findViewById(R.id.contact_avatar);
                this.nameText = itemView.findViewById(R.id.contact_name_text);
            }
        }

        private class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder2>{
            private LayoutInflater inflater;

            public ContactAdapter(Context context){
                this.inflater = LayoutInflater.from(context);

            }

            private void openProfile(String account, View v){
                ProfileCardActivity.start(getActivity(), account);
            }

            @Override
            public void onBindViewHolder(@NonNull ContactViewHolder2 holder, int position) {
                // Holders are reused, so the old click listener is removed before rebinding. A row
                // for an account missing from ContactsDataCache shows "未知用户" and stays
                // unclickable.
                holder.itemView.setOnClickListener(null);
                final String account = accounts.get(position);
                holder.avatar.loadContactAvatar(account);
                if (ContactsDataCache.getInstance().getContact(account) == null) {
                    holder.nameText.setText("未知用户");
                }else {
                    holder.nameText.setText(ContactsDataCache.getInstance().getContactName(account));
                    holder.itemView.setOnClickListener(v-> openProfile(account,v));
                }
            }

            @NonNull
            @Override
            public ContactViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.item_team_receipt, parent, false);
                return new ContactViewHolder2(view);
            }

            @Override
            public int getItemCount() {
                return accounts.size();
            }
        }

    }

    /**
     * Passes the message as a Serializable extra under "_immessage", the key onCreate reads back.
     */
    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.setClass(context, TeamMsgReceiptDetailActivity.class);
        intent.putExtra("_immessage", message);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_unack);
        message = (IMMessage) getIntent().getSerializableExtra("_immessage");

        installToolbar();
        setTitle(R.string.team_msg_receipt_title);
        // initView must run before loadReceiptDetail, which writes to the count labels and
        // fragments that initView sets up.
        initView();
        loadReceiptDetail();
        observeReceipts(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same observer instance that onCreate registered.
        observeReceipts(false);
        super.onDestroy();
    }
}
