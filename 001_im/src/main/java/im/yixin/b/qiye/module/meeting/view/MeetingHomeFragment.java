/*
 * Shows the meeting home screen: buttons to start, join or schedule a meeting, and a list of
 * upcoming meetings grouped under date headers. HomeViewModel loads the meetings. The observer
 * flattens them into mAwaitMeetingList, a mixed list of Long header times and NimMeetingDetail
 * rows, which the inner adapter reads by position. Starting a meeting or entering a listed one
 * either opens a dialog, when the tips preference is on, or goes straight to NimAVKit. NimAVKit
 * first creates a channel, and then the start or join view model runs; its result code decides
 * between registering the meeting listener, signing out and showing an error.
 */
package im.yixin.b.qiye.module.meeting.view;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.meeting.AppointmentNimMeetingActivity;
import im.yixin.b.qiye.module.meeting.MeetingSettingsActivity;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.SdkAuthenticator;
import im.yixin.b.qiye.module.meeting.base.BaseFragment;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetail;
import im.yixin.b.qiye.module.meeting.fragment.MeetingJoinDialogFragment;
import im.yixin.b.qiye.module.meeting.fragment.MeetingStartDialogFragment;
import im.yixin.b.qiye.module.meeting.utils.DateUtil;
import im.yixin.b.qiye.module.meeting.viewmodel.HomeViewModel;
import im.yixin.b.qiye.module.meeting.viewmodel.JoinMeetingViewModel;
import im.yixin.b.qiye.module.meeting.viewmodel.StartMeetingViewModel;
import im.yixin.qiye.R;
import im.yixin.qiye.meeting.databinding.FragmentMeetingHomeBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ui.toast.ClipboardHelper;
import app.ui.toast.DateUtil2;
import app.ui.toast.ToastUtil;

import app.preferences.AppPreferences;

public class MeetingHomeFragment extends BaseFragment<FragmentMeetingHomeBinding> {

    private static final String TAG = MeetingHomeFragment.class.getSimpleName();
    private static final SimpleDateFormat DATE_SDF = new SimpleDateFormat("MM/DD HH:mm");

    private NimMeetingListAdapter mAdapter;
    /**
     * The list shared by the observer and the adapter: Long entries are date headers and
     * NimMeetingDetail entries are meeting rows. Only the LiveData observer refills it, and that
     * observer runs on the main thread.
     */
    private List<Object> mAwaitMeetingList = new ArrayList<>();

    private HomeViewModel mViewModel;
    /**
     * Both meeting view models are fetched lazily on first use and scoped to this fragment, so
     * later calls reuse the same instances.
     */
    private JoinMeetingViewModel mJoinMeetingViewModel;
    private StartMeetingViewModel mStartMeetingViewModel;

    @Override
    protected FragmentMeetingHomeBinding getViewBinding() {
        return FragmentMeetingHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        // Uses mViewModel, which initView creates, so initView must run before this.
        mViewModel.getMeetingList();
    }

    @Override
    protected void initView() {
        mViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        setHandleOnBackDesktopPressed(true);

        mAdapter = new NimMeetingListAdapter();
        binding.rvMeetingList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.rvMeetingList.setEmptyView(binding.imgEmpty);
        binding.rvMeetingList.setAdapter(mAdapter);
        binding.toolbarTitle.setText(AppCache.getString(R.string.nim_avchat_meeting));
        //初始化监听
        initListener();
        initToolbar();
    }

    private void initListener() {
        binding.btnStartMeeting.setOnClickListener(v -> {
            startImmediateMeeting();
        });

        binding.btnJoinMeeting.setOnClickListener(v->{
            joinToMeeting();
        });

        binding.btnScheduleMeeting.setOnClickListener(v->{
            AppointmentNimMeetingActivity.start(getActivity());
        });

        binding.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingSettingsActivity.start(getActivity());
            }
        });

        // Observed with the fragment as lifecycle owner. Each emission rebuilds the whole list and
        // refreshes every row, and a null list leaves it empty.
        mViewModel.getAwaitMeetingListLiveData().observe(MeetingHomeFragment.this, new Observer<List<NimMeetingDetail>>() {
            @Override
            public void onChanged(List<NimMeetingDetail> list) {
                mAwaitMeetingList.clear();
                if (list != null){
                    addDateTimeToList(mAwaitMeetingList, list);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initToolbar() {
        setHasOptionsMenu(true);
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        // The host activity must be a TActionBarActivity, or this cast throws ClassCastException.
        TActionBarActivity activity = (TActionBarActivity) getActivity();
        activity.setDisplayHomeAsUpEnabled(false);
        // The binding's toolbar becomes the support action bar with its own title blanked, so the
        // text shown comes from toolbar_title instead.
        Toolbar bar = binding.getRoot().findViewById(R.id.toolbar);
        activity.setSupportActionBar(bar);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView titleView = (TextView) bar.findViewById(R.id.toolbar_title);
        titleView.setText(AppCache.getString(R.string.nim_avchat_meeting));
        ActionMenuView menuView = (ActionMenuView) bar.findViewById(R.id.action_menu_view);
        // The back arrow comes from a menu inflated into an ActionMenuView. Its action view, not a
        // menu callback, gets the click that calls onBackPressed.
        activity.getMenuInflater().inflate(R.menu.toolbar_left_arrow, menuView.getMenu());
        MenuItem item = menuView.getMenu().findItem(R.id.menu_back);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

    }

    /**
     * Reached from a listed meeting's enter button; a null detail is ignored.
     */
    private void enterMeeting(NimMeetingDetail detail) {
        if (detail == null) {
            return;
        }

        //判断是否有进入会议的提示，如果有就显示提示框
        if (AppPreferences.isNimMeetingStartTipsShow()) {
            // The dialog is given the room id, and this method returns without joining.
            MeetingJoinDialogFragment fragment = MeetingJoinDialogFragment.newInstance(detail.getConfRoomId());
            fragment.setCancelable(true);
            fragment.show(getActivity().getSupportFragmentManager(), MeetingJoinDialogFragment.class.getSimpleName());
        } else {
            doRealEnterNimMeeting(detail);
        }
    }

    private void doRealEnterNimMeeting(NimMeetingDetail meetingData) {


        if(mJoinMeetingViewModel == null){
            mJoinMeetingViewModel = ViewModelProviders.of(this).get(JoinMeetingViewModel.class);
        }

        NEMeetingKit.getInstance().getSettingsService();
        // Camera and microphone choices are read now, before the asynchronous channel call, so
        // joinMeeting gets the values set at click time.
        boolean turnOnMyVideoWhenJoinMeetingEnabled = AppPreferences.isNimMeetingStartCameraSwitch();
        boolean turnOnMyAudioWhenJoinMeetingEnabled = AppPreferences.isNimMeetingStartMicSwitch();

        // A channel is created first, passing false where the start path passes true. The join
        // runs only from onSuccess; a failure or exception only shows the join-failed toast.
        NimAVKit.getInstance().createChannelForApp(false, new RequestCallback<ChannelFullInfo>() {
            @Override
            public void onFailed(int i) {
                ToastUtil.showToast(AppCache.getString(R.string.nim_meeting_join_failed_tips));
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtil.showToast(AppCache.getString(R.string.nim_meeting_join_failed_tips));
            }

            @Override
            public void onSuccess(ChannelFullInfo channelFullInfo) {
                // meetingData is the clicked row's meeting. Unlike the start path, a result code
                // of 0 here also shows a joining-success toast.
                mJoinMeetingViewModel.joinMeeting(meetingData.getConfRoomId(),turnOnMyVideoWhenJoinMeetingEnabled, turnOnMyAudioWhenJoinMeetingEnabled,
                        (resultCode, resultMsg, resultData) -> {
                            // 0 registers the meeting listener. -7 signs out. -1 shows the message
                            // with a plain Toast. Any other code shows it with ToastUtil. Every
                            // failure resets the state to 0.
                            if (resultCode == 0) {
                                ToastUtil.showToast(AppCache.getString(R.string.joining_conference_success));
                                NimAVKit.getInstance().addMeetingListener(false, null);
                            } else if (resultCode == -7) {
                                SdkAuthenticator.getInstance().logout(false);
                                NimAVKit.getInstance().updateState(0);
                            }  else if (resultCode == -1) {
                                Toast.makeText(MeetingHomeFragment.this.getContext(), resultMsg, Toast.LENGTH_SHORT).show();
                                NimAVKit.getInstance().updateState(0);
                            } else {
                                ToastUtil.showToast(resultMsg);
                                NimAVKit.getInstance().updateState(0);
                            }
                        }
                );
            }
        });

    }


    /**
     * Opens the join dialog without a room id, unlike enterMeeting, which passes the listed
     * meeting's id.
     */
    private void joinToMeeting() {
        MeetingJoinDialogFragment fragment = MeetingJoinDialogFragment.newInstance();
        fragment.setCancelable(true);
        fragment.show(getActivity().getSupportFragmentManager(), MeetingJoinDialogFragment.class.getSimpleName());
    }

    /**
     * 开始即时会议
     */
    private void startImmediateMeeting() {
        // With the tips preference on, only the start dialog is shown and no meeting starts here;
        // otherwise the meeting starts at once.
        if (AppPreferences.isNimMeetingStartTipsShow()) {
            MeetingStartDialogFragment fragment = MeetingStartDialogFragment.newInstance();
            fragment.setCancelable(true);
            fragment.show(getActivity().getSupportFragmentManager(), MeetingStartDialogFragment.class.getSimpleName());
        } else {
            startMeetingImmediate();
        }
    }

    private void startMeetingImmediate() {

        if(mStartMeetingViewModel == null){
            mStartMeetingViewModel = ViewModelProviders.of(this).get(StartMeetingViewModel.class);
        }

        NEMeetingKit.getInstance().getSettingsService();
        boolean turnOnMyVideoWhenJoinMeetingEnabled = AppPreferences.isNimMeetingStartCameraSwitch();
        boolean turnOnMyAudioWhenJoinMeetingEnabled = AppPreferences.isNimMeetingStartMicSwitch();

        // On failure the toast includes the code, so a failure with code 408 shows 开始会议失败(408).
        NimAVKit.getInstance().createChannelForApp(true, new RequestCallback<ChannelFullInfo>() {
            @Override
            public void onFailed(int i) {
                ToastUtil.showToast("开始会议失败(" + i + ")");
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtil.showToast("开始会议失败");
            }

            @Override
            public void onSuccess(ChannelFullInfo channelFullInfo) {
                // Result codes are handled as in the join path: 0 registers the meeting listener
                // without a toast, -7 signs out, -1 uses a plain Toast, and any other code uses
                // ToastUtil. Every failure resets the state to 0.
                mStartMeetingViewModel.startMeeting(turnOnMyVideoWhenJoinMeetingEnabled, turnOnMyAudioWhenJoinMeetingEnabled, (resultCode, resultMsg, resultData) -> {
                    if (resultCode == 0) {
                        NimAVKit.getInstance().addMeetingListener(false,null);
                    } else if (resultCode == -7) {
                        SdkAuthenticator.getInstance().logout(false);
                        NimAVKit.getInstance().updateState(0);
                    }  else if (resultCode == -1) {
                        Toast.makeText(MeetingHomeFragment.this.getContext(), resultMsg, Toast.LENGTH_SHORT).show();
                        NimAVKit.getInstance().updateState(0);
                    } else {
                        ToastUtil.showToast(resultMsg);
                        NimAVKit.getInstance().updateState(0);
                    }
                });
            }
        });


    }



    private static String displayDate(long time) {
        return DATE_SDF.format(new Date(time));
    }

    /*********************** 列表数据和视图 ***********************/
    private final class NimMeetingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Counts headers and meetings together, so two days holding three meetings give five
            // items.
            return mAwaitMeetingList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a meeting row and type 1 a date header; onCreateViewHolder picks the
            // layout from this value.
            Object waitMeeting = mAwaitMeetingList.get(position);
            if (waitMeeting instanceof NimMeetingDetail) {
                return 0;//正常会议
            }
            if (waitMeeting instanceof Long) {
                return 1;//日期
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The holder's class, chosen in onCreateViewHolder from the view type, decides how the
            // item at this position is cast.
            if (holder instanceof NimAwaitMeetingVideHolder) {

                NimAwaitMeetingVideHolder etHolder = (NimAwaitMeetingVideHolder) holder;
                NimMeetingDetail waitMeeting = (NimMeetingDetail) mAwaitMeetingList.get(position);

                etHolder.subjectText.setText(waitMeeting.getSubject());

                String timeDisplay = DateUtil2.formatTimeRange(waitMeeting.getEstStartTime(), waitMeeting.getEstEndTime());
                etHolder.meetingTimeText.setText(timeDisplay);
                etHolder.meetingIdText.setText(AppCache.getString(R.string.conference_id) + "：" + waitMeeting.getConfRoomId());


                // Listeners are set again on every bind, so a recycled row acts on the meeting it
                // now shows.
                etHolder.enterMeetingBtn.setOnClickListener(v->{
                    enterMeeting(waitMeeting);
                });

                etHolder.itemView.setOnClickListener(v->{
                    // A row tap opens the appointment screen by NimConfId, while entering and
                    // copying use ConfRoomId.
                    AppointmentNimMeetingActivity.start(getActivity(), waitMeeting.getNimConfId());
                });

                etHolder.copyBtn.setOnClickListener(v -> {
                    // The invite text is built from creator, subject, start and end times and room
                    // id, copied, and then confirmed with a toast.
                    String text = AppointmentNimMeetingActivity.buildInviteText(waitMeeting.getCreatorName(), waitMeeting.getSubject(), waitMeeting.getEstStartTime(), waitMeeting.getEstEndTime(), waitMeeting.getConfRoomId());
                    ClipboardHelper.copyToClipboard(getActivity(), text);
                    ToastUtil.showToast(getActivity(), R.string.nim_meeting_id_copy_success);
                });

            } else if (holder instanceof NimAwaitDateMarkVideHolder) {
                NimAwaitDateMarkVideHolder dateHolder = (NimAwaitDateMarkVideHolder) holder;
                // Unboxes the Long header. Its value is the start time of the first meeting of
                // that day, so the today mark and the weekday text both come from it.
                long timeValue = (long)mAwaitMeetingList.get(position);
                dateHolder.todayView.setVisibility(DateUtils.isToday(timeValue) ? View.VISIBLE : View.GONE);
                dateHolder.dateView.setText(DateUtil2.formatChineseDateWithWeekday(timeValue));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than 0 gets the date header layout.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_item_nim_await_meeting, parent, false);
                return new NimAwaitMeetingVideHolder(itemView);
            }
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_item_nim_await_meeting_date, parent, false);
            return new NimAwaitDateMarkVideHolder(itemView);
        }


    }

    /**
     * Inserts a date header before each run of same-day meetings. For starts Mon 09:00, Mon 14:00
     * and Tue 10:00 it yields [Mon 09:00 as Long, meeting1, meeting2, Tue 10:00 as Long,
     * meeting3]. Only neighbours are compared, so if src is not in start-time order, one day can
     * get more than one header.
     */
    private void addDateTimeToList(List<Object> dst, List<NimMeetingDetail> src) {
        // A null or empty source returns without touching dst; the observer has already cleared
        // it.
        if (src == null || src.size() == 0) {
            return;
        }
        dst.clear();
        // tmpTime starts at 0, so the first meeting opens a header unless isSameDay puts it on the
        // same day as time 0.
        long tmpTime = 0;
        for (NimMeetingDetail detail : src) {
            long startTime = detail.getEstStartTime();
            if (!DateUtil.isSameDay(startTime, tmpTime)) {
                // The header holds this meeting's own start time, which the date row later
                // formats.
                dst.add(startTime);
                tmpTime = startTime;
            }

            dst.add(detail);
        }
    }

    private final class NimAwaitDateMarkVideHolder extends RecyclerView.ViewHolder {

        private TextView dateView;
        private View todayView;


        public NimAwaitDateMarkVideHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.meeting_time_text);
            todayView = itemView.findViewById(R.id.today_mark);

        }
    }

    private final class NimAwaitMeetingVideHolder extends RecyclerView.ViewHolder {
        TextView subjectText;
        TextView meetingTimeText;
        TextView meetingIdText;
        View enterMeetingBtn;
        View copyBtn;

        View itemView;

        public NimAwaitMeetingVideHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            subjectText = itemView.findViewById(R.id.subject_title_text);
            meetingTimeText = this.itemView.findViewById(R.id.meeting_time_text);
            meetingIdText = this.itemView.findViewById(R.id.meeting_id_text);
            enterMeetingBtn = this.itemView.findViewById(R.id.meeting_enter_btn);
            copyBtn = this.itemView.findViewById(R.id.copy_meeting_id_btn);

            // The enter and copy buttons start hidden, even though onBindViewHolder still sets
            // their listeners.
            copyBtn.setVisibility(View.GONE);
            enterMeetingBtn.setVisibility(View.GONE);
        }
    }

}
