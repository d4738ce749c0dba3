/*
 * Builds the work tab. It shows a rotating banner from cached banner data, two three-column app
 * grids ("common" and "my apps") with empty-state views, meeting shortcut buttons, an embedded
 * email container fragment, and section headers that stick as the page scrolls. onInit wires the
 * views, and reload refreshes the banner, lists and red dot, but only while the tab is current.
 * Both onCurrent and remote events call reload. An app-list fetch through WorkHttpClient is fired
 * on display or on remote actions, and its response (action 2177) decides, through
 * AppHelper.requestAppStatus, whether the next display fetches again. The video-conference app
 * item goes through an overlay request (code 208), then a camera and microphone request (206),
 * before the meeting home opens.
 */
package im.yixin.b.qiye.module.work.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.service.email.AbstractEmailContainerFragment;
import com.netease.service.email.EmailPluginHelper;
import com.netease.service.meeting.MeetingPluginHelper;
import com.netease.service.webview.WebViewPluginHelper;

import banner.BannerClickListener;
import app.dialog.DialogHelper;
import app.image.UilImageDisplayer;
import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;

import im.yixin.b.qiye.common.banner.Banner;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.main.fragment.MainTabFragment;
import im.yixin.qiye.module.main.guide.AnchorPosition;
import im.yixin.qiye.module.main.guide.GuideFlags;
import im.yixin.qiye.module.main.guide.GuideSequencer;
import im.yixin.qiye.module.main.guide.GuideTipPopup;
import im.yixin.qiye.module.main.guide.HorizontalAlign;
import im.yixin.qiye.module.main.guide.TriangleStyle;
import im.yixin.b.qiye.module.work.AppHelper;
import im.yixin.b.qiye.module.work.WorkConfig;
import im.yixin.b.qiye.module.work.activity.AppManagerActivity;
import im.yixin.b.qiye.module.work.adapter.AppItemAdapter;
import im.yixin.b.qiye.module.work.adapter.OnItemClickListener;
import im.yixin.b.qiye.module.work.logic.BanScrollGridLayoutManager;
import im.yixin.b.qiye.module.work.logic.CanListenScrollView;
import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.b.qiye.module.work.model.BannerBean;
import im.yixin.b.qiye.network.http.WorkHttpClient;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkPanelFragment extends MainTabFragment implements View.OnClickListener, OnItemClickListener {
    private View mCommonTitlePanel;
    private View mCommonTitleHeadPanel;
    private RecyclerView mCommonAppListView;
    private AppItemAdapter mCommonAdapter;
    private View mCommonEmptyView;
    private View mMyAppTitlePanel;
    private View mMyAppTitleHeadPanel;
    private RecyclerView mMyAppsListView;
    private AppItemAdapter mMyAppAdapter;
    private List<BannerBean> bannerBeans = new ArrayList<>();
    /**
     * These list objects are handed to the adapters when the adapters are created, and
     * updateAndRefreshListView clears and refills them in place rather than assigning new lists.
     */
    private List<AppItem> mCommonAppList = new ArrayList<>(8);
    private List<AppItem> mMyAppList = new ArrayList<>(8);
    private View mMyAppEmptyView;
    /**
     * Keeps the layout's original empty-tips text so showSpecialView can put it back after it has
     * been replaced by the no-apps message.
     */
    private CharSequence mMyAppEmptyText;
    private CanListenScrollView mMainScrollView;
    private Banner banner;

    private View joinMeeting;
    private View startMeeting;
    private View appointMeeting;
    /**
     * Null when the email plugin supplies no fragment; every use below checks for null first.
     */
    private AbstractEmailContainerFragment emailFragment;

    /**
     * Rebuilds bannerBeans from the banners cached for the current company; a null or empty result
     * leaves the list empty, which makes refreshBanner fall back to the built-in image.
     */
    private void getBannerList() {
        bannerBeans.clear();
        List<BannerBean> banners = AppHelper.getBanners(AppCache.getCompanyId());
        if (banners != null && banners.size() > 0) {
            bannerBeans.addAll(banners);
        }

        List<String> url2s = new ArrayList<>();
        for (BannerBean bannerBean : bannerBeans) {
            url2s.add(bannerBean.getUrl());
        }
    }

    @Override
    protected void onInit() {
        initViews();
    }

    private void initMeeting() {
        startMeeting = findView(R.id.btn_start_meeting);
        startMeeting.setOnClickListener((v) -> MeetingPluginHelper.startImmediateMeeting(getActivity()));
        joinMeeting = findView(R.id.btn_join_meeting);
        joinMeeting.setOnClickListener((v) -> MeetingPluginHelper.joinToMeeting(getActivity()));
        appointMeeting = findView(R.id.btn_schedule_meeting);
        appointMeeting.setOnClickListener((v) -> MeetingPluginHelper.startAppointmentNimMeetingActivity(getActivity(), false));
        View title = findView(R.id.meeting_title_arrow);
        // The click target is the whole row holding the arrow (its parent), so tapping anywhere on
        // the meeting title opens the meeting home.
        View parent = (View) title.getParent();
        parent.setOnClickListener((v) -> {
            goMeetingPage();
        });
    }

    /**
     * Every lookup goes through getView(), so this must run once the fragment's view exists; the
     * views must be found before updateAndRefreshListView and addScrollViewListener, which read
     * them.
     */
    private void initViews() {
        banner = (Banner) getView().findViewById(R.id.op_banner);
        mMainScrollView = (CanListenScrollView) getView().findViewById(R.id.main_scroll);

        mCommonTitlePanel = getView().findViewById(R.id.common_app_panel);
        mCommonTitleHeadPanel = getView().findViewById(R.id.common_app_panel_head);
        mMyAppTitlePanel = getView().findViewById(R.id.my_app_panel);
        mMyAppTitleHeadPanel = getView().findViewById(R.id.my_app_panel_head);
        mCommonAppListView = (RecyclerView) getView().findViewById(R.id.common_app_list);
        mMyAppsListView = (RecyclerView) getView().findViewById(R.id.my_app_list);
        mCommonEmptyView = getView().findViewById(R.id.common_empty_tips_text);
        mMyAppEmptyView = getView().findViewById(R.id.my_app_empty_tips);
        // The cast requires the my-app empty-tips view to be a TextView; showSpecialView casts it
        // the same way to swap its text.
        mMyAppEmptyText = ((TextView) mMyAppEmptyView).getText();
        mCommonEmptyView.setOnClickListener(this);

        getView().findViewById(R.id.manager_btn).setOnClickListener(this);
        getView().findViewById(R.id.manager_btn2).setOnClickListener(this);

        // Both grids use three columns, so seven apps, for example, fill rows of 3, 3 and 1.
        mCommonAppListView.setLayoutManager(new BanScrollGridLayoutManager(getContext(), 3));
        mMyAppsListView.setLayoutManager(new BanScrollGridLayoutManager(getContext(), 3));

        emailFragment = EmailPluginHelper.createEmailContainerFragment();
        // The cast requires the host activity to be a TActionBarActivity and the plugin fragment
        // to be a TFragment.
        if (emailFragment != null)
            ((TActionBarActivity) getActivity()).addFragment((TFragment) emailFragment);

        updateAndRefreshListView();

        addScrollViewListener();

        StatusBarUtils.addStatusBarPadding(getActivity(), findView(R.id.titlebar));
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        TextView title = findView(R.id.title);
        TextPaint tp = title.getPaint();
        tp.setFakeBoldText(true);


        initMeeting();
    }

    /**
     * Called from reload, so the banner's images, loader, style and click listener are all applied
     * again on each reload before start().
     */
    private void refreshBanner() {
        getBannerList();
        List<String> urls = new ArrayList<>();
        if (bannerBeans != null && bannerBeans.size() > 0) {
            for (BannerBean bannerBean : bannerBeans) {
                urls.add(bannerBean.getUrl());
            }
        } else {
            // fall back to the built-in banner image
            urls.add("drawable://" + R.drawable.work_banner);
        }
        banner.setImages(urls);
        banner.setImageLoader(new UilImageDisplayer());
        banner.setBannerStyle(0);
        banner.setOnBannerListener(new BannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerBeans != null && bannerBeans.size() > 0) {
                    // The click position is read as 1-based: position 1 opens the link of
                    // bannerBeans.get(0), position 2 that of get(1).
                    String link = bannerBeans.get(position - 1).getLink();
                    trackEvent("ClickBanner", null);
                    WebViewPluginHelper.start(getContext(), link);
                }
            }
        });
        banner.start();
    }

    /**
     * Splits scrollY into four bands using the top of each section panel. Example with a common
     * top of 400, a my-app top of 1000 and a common panel height of 100: 0–399 hides both sticky
     * headers; 400–899 pins only the common header; 900–999 shows both and slides them up; from
     * 1000 on, only the my-app header shows. A negative scrollY matches no band and leaves the
     * headers as they were.
     */
    private void addScrollViewListener() {
        mMainScrollView.setScrollViewListener((view, x, scrollY, oldX, oldY) -> {
            if (scrollY >= 0 && scrollY < mCommonTitlePanel.getTop()) {
                //隐藏所有吸附位置
                mCommonTitleHeadPanel.setVisibility(View.GONE);
                mMyAppTitleHeadPanel.setVisibility(View.GONE);

            } else if (scrollY >= mCommonTitlePanel.getTop() && scrollY < mMyAppTitlePanel.getTop() - mCommonTitlePanel.getMeasuredHeight()) {

                //修复headPanel位置,(mCommonTitlePanel)
                mCommonTitleHeadPanel.setY(0);
                mMyAppTitleHeadPanel.setY(0);

                //显示普通应用吸附位置
                mCommonTitleHeadPanel.setVisibility(View.VISIBLE);
                mMyAppTitleHeadPanel.setVisibility(View.GONE);

            } else if (scrollY >= mMyAppTitlePanel.getTop() - mCommonTitlePanel.getMeasuredHeight() && scrollY < mMyAppTitlePanel.getTop()) {

                //修复headPanel位置,( mCommonTitlePanel  mMyAppTitlePanel )
                int offset = -scrollY + mMyAppTitlePanel.getTop() - mCommonTitlePanel.getMeasuredHeight();
                mCommonTitleHeadPanel.setY(offset);
                mMyAppTitleHeadPanel.setY(offset + mMyAppTitlePanel.getMeasuredHeight());

                //显示两个吸附位置
                mCommonTitleHeadPanel.setVisibility(View.VISIBLE);
                mMyAppTitleHeadPanel.setVisibility(View.VISIBLE);

            } else if (scrollY >= mMyAppTitlePanel.getTop()) {

                //修复headPanel位置
                mCommonTitleHeadPanel.setY(0);
                mMyAppTitleHeadPanel.setY(0);

                //显示我的应用吸附位置
                mCommonTitleHeadPanel.setVisibility(View.GONE);
                mMyAppTitleHeadPanel.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //更新列表
    public void updateAndRefreshListView() {
        mCommonAppList.clear();
        mCommonAppList.addAll(AppHelper.getCommonAppList());
        mMyAppList.clear();
        mMyAppList.addAll(AppHelper.getMyAppList());

        showSpecialView();

        if (mCommonAdapter == null) {
            mCommonAdapter = new AppItemAdapter(getActivity(), mCommonAppList);
            mCommonAppListView.setAdapter(mCommonAdapter);
        } else {
            mCommonAdapter.notifyItemRangeChanged(0, mCommonAppList.size());
            mCommonAdapter.notifyDataSetChanged();
        }

        if (mMyAppAdapter == null) {
            mMyAppAdapter = new AppItemAdapter(getActivity(), mMyAppList);
            mMyAppsListView.setAdapter(mMyAppAdapter);
        } else {
            mMyAppAdapter.notifyItemRangeChanged(0, mMyAppList.size());
            mMyAppAdapter.notifyDataSetChanged();
        }

        mCommonAdapter.setOnItemClickListener(this);
        mMyAppAdapter.setOnItemClickListener(this);
        mMyAppTitlePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Each list toggles between its grid and its empty view. When both lists are empty, the page
     * collapses to a single "no work apps" message instead: the my-app title and the whole common
     * section are hidden.
     */
    private void showSpecialView() {
        if (mCommonAppList == null || mCommonAppList.size() == 0) {
            mCommonAppListView.setVisibility(View.GONE);
            mCommonEmptyView.setVisibility(View.VISIBLE);
        } else {
            mCommonAppListView.setVisibility(View.VISIBLE);
            mCommonEmptyView.setVisibility(View.GONE);
        }
        if (mMyAppList == null || mMyAppList.size() == 0) {
            mMyAppsListView.setVisibility(View.GONE);
            mMyAppEmptyView.setVisibility(View.VISIBLE);
        } else {
            mMyAppsListView.setVisibility(View.VISIBLE);
            mMyAppEmptyView.setVisibility(View.GONE);
        }
        if (mMyAppList == null || mMyAppList.size() == 0) {
            if (mCommonAppList == null || mCommonAppList.size() == 0) {
                ((TextView) mMyAppEmptyView).setText("您还没有工作应用");
                mMyAppTitlePanel.findViewById(R.id.my_app_panel_title).setVisibility(View.GONE);
                mCommonTitlePanel.setVisibility(View.GONE);
                mCommonEmptyView.setVisibility(View.GONE);
                mCommonAppListView.setVisibility(View.GONE);
                // Returns early so the restore steps below do not undo the collapsed state.
                return;
            }
        }
        ((TextView) mMyAppEmptyView).setText(mMyAppEmptyText);
        mMyAppTitlePanel.findViewById(R.id.my_app_panel_title).setVisibility(View.VISIBLE);
        mCommonTitlePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both manager buttons and the common-app empty tip open the same app manager screen.
        if (id == R.id.manager_btn || id == R.id.manager_btn2 || id == R.id.common_empty_tips_text) {
            AppManagerActivity.start(getActivity());
        }
    }

    /**
     * Each time the tab becomes current, it reloads from cache first and then may fetch the app
     * list. Status 1 (set after a failed fetch) always fetches; status 0 fetches only when
     * AppHelper.shouldLoadBanner() allows; any other status skips the fetch.
     */
    @Override
    public void onCurrent() {
        super.onCurrent();

        reload();

        //每次显示，重新获取
        if (AppHelper.requestAppStatus == 1) {
            WorkHttpClient.getAppList(AppCache.getAccount());
        } else if (AppHelper.requestAppStatus == 0 && AppHelper.shouldLoadBanner()) {
            WorkHttpClient.getAppList(AppCache.getAccount());
        }
        if (emailFragment != null)
            emailFragment.refresh();

        StatusBarUtils.addStatusBarPadding(getActivity(), findView(R.id.titlebar));
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        MeetingPluginHelper.authNimMeetingUser(getActivity());
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        super.onReceiveRemote(remote);
        // Events that arrive before the views are initialised are dropped, because every branch
        // below touches views or fetches data that reload would render.
        if (!inited()) {
            return;
        }
        // For what 7000, action 7008 updates the red dot and action 7038 triggers a new app-list
        // fetch; other actions with that what are ignored.
        if (remote.getWhat() == 7000) {
            if (remote.getAction() == 7008) {
                setCircleRedDot();
            } else if (remote.getAction() == 7038) {
                WorkHttpClient.getAppList(AppCache.getAccount());
            }
        } else {
            switch (remote.getAction()) {
                case 2040:
                    setCircleRedDot();
                    break;
                case 3005:
                    AppItem item = AppHelper.getAppItem(AppCache.getCompanyId(), "workcircle");
                    // The workcircle dot is cleared only when the item exists and is not a numeric
                    // red dot, so a count badge survives this event.
                    if (item != null && item.getType() != WorkConfig.RedDotType.NUMB_RED_DOT) {
                        AppHelper.setRedDot("workcircle", WorkConfig.RedDotType.NO_RED_DOT,
                                0);
                    }
                    break;
                // Unlike 3005, this clears the workcircle red dot without looking at its current
                // type.
                case 3004:
                    AppHelper.setRedDot("workcircle", WorkConfig.RedDotType.NO_RED_DOT,
                            0);
                    break;
                case 2177:
                    // The cast requires the body of action 2177 to be an FNHttpsTrans. A failure
                    // sets status 1 so the next onCurrent fetches again, and reload runs either
                    // way so the cached lists are still shown.
                    FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
                    if (!trans.isSuccess()) {
                        AppHelper.requestAppStatus = 1;
                    }
                    reload();
                    break;
            }
        }
    }

    private void reload() {
        // Skips all refreshing while another tab is showing; onCurrent calls reload again when
        // this tab comes back.
        if (!isCurrent()) {
            return;
        }
        refreshBanner();
        updateAndRefreshListView();
        setCircleRedDot();
    }

    private void setCircleRedDot() {
    }

    @Override
    public boolean onItemClick(RecyclerView.ViewHolder holder, AppItem item) {
        if (null == item) {
            return true;
        }
        String id = item.getAppId();
        String url = item.getUrl();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            return true;
        }
        if ("yixinwork://local_actions/videoconference".equals(url)) {
            // Both the confirm and the cancel outcomes go on to the camera and microphone check,
            // so declining the overlay prompt does not block the meeting. Request code 208 is
            // matched in onActivityResult for the case where the user comes back from the settings
            // screen.
            DeviceUtil.requestOverlayPermission(getActivity(), 208,
                    new DialogHelper.ConfirmCallback() {
                        @Override
                        public void doOkAction() {
                            checkPermissionAndGoMeeting();
                        }

                        @Override
                        public void doCancelAction() {
                            checkPermissionAndGoMeeting();
                        }
                    });

            return true;
        }
        return false;
    }

    public void goMeetingPage() {
        MeetingPluginHelper.startMeetingHome(getActivity());
    }

    private void checkPermissionAndGoMeeting() {
        FragmentActivity activity = getActivity();
        // Asks for camera and microphone together under code 206; the meeting home opens only when
        // the result is granted, and a denial ends here.
        PermissionHelper.requestPermissions(activity, new AppScenePermission[]{
                AccountUtils.instance.cameraPermission(),
                AccountUtils.instance.microphonePermission()}, 206, result -> {
            if (result.granted) {
                goMeetingPage();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only code 208, the overlay request made in onItemClick, is handled; it re-runs the
        // permission check after returning from settings.
        if (requestCode == 208) {
            checkPermissionAndGoMeeting();
        }
    }

    /**
     * 显示新手引导
     */
    @Override
    protected void showGuide() {
        super.showGuide();

        GuideTipPopup tip1 = new GuideTipPopup(TriangleStyle.LEFT_DOWN, AnchorPosition.ANCHOR_TOP, HorizontalAlign.ALIGN_LEFT);
        tip1.setText(getString(R.string.work_panel_guide_1_content));
        tip1.setBitMark(GuideFlags.getBit5());
        tip1.setCallback(status -> {
            if (status == 1) {
                findView(R.id.guide2_bg).setVisibility(View.VISIBLE);
            } else if (status == 2) {
                findView(R.id.guide2_bg).setVisibility(View.GONE);
            }
        });
        tip1.anchorView = mMyAppTitlePanel.findViewById(R.id.my_app_panel_title);

        GuideTipPopup tip2 = new GuideTipPopup(TriangleStyle.LEFT_DOWN, AnchorPosition.ANCHOR_TOP, HorizontalAlign.ALIGN_LEFT);
        tip2.setText(getString(R.string.work_panel_guide_2_content));
        tip2.setBitMark(GuideFlags.getBit7());
        // Shifts this tip by -10dp relative to its anchor.
        tip2.setOffsetPx(ScreenUtil.dpToPx(-10.0F));
        tip2.anchorView = mCommonTitlePanel;
        tip2.setCallback(new Consumer<Integer>() {
            @Override
            public void accept(Integer status) {
                if (status == 1) {
                    findView(R.id.guide1_bg).setVisibility(View.VISIBLE);
                } else if (status == 2) {
                    findView(R.id.guide1_bg).setVisibility(View.GONE);
                }
            }
        });

        GuideSequencer.show(Arrays.asList(tip1, tip2));
    }

    /**
     * Adds a one-time tutorial overlay into the content container. The shown flag is saved as soon
     * as the overlay is added, not when it is closed. A missing container returns before the flag
     * is set, so a later call can try again. Tapping the close button or the overlay itself
     * removes it.
     */
    public void addNewWorkPanelTutorialDialog() {
        if (AppPreferences.isNewWorkPanelTutorialShown()) return;
        ViewGroup parent = getView().findViewById(R.id.work_panel_content);
        if (parent == null) return;
        View tutorialDialog = LayoutInflater.from(getActivity()).inflate(R.layout.view_new_workpanel_tutorial, null, false);
        parent.addView(tutorialDialog);
        AppPreferences.showNewWorkPanelTutorial();
        View.OnClickListener onClickListener = v -> {
            tutorialDialog.setVisibility(View.GONE);
            parent.removeView(tutorialDialog);
        };
        tutorialDialog.findViewById(R.id.close_btn).setOnClickListener(onClickListener);
        tutorialDialog.setOnClickListener(onClickListener);
    }
}
