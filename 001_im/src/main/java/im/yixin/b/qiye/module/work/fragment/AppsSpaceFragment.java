/*
 * Tab fragment that shows a banner carousel, a two-column grid of the current company's apps, and
 * an email container fragment added to the host activity. onAttach creates the two lists, onInit
 * builds the views, and each time the tab becomes current reload refills both lists from AppHelper
 * and redraws. The grid adapter holds the same appsDataset list, so the list is cleared and
 * refilled in place and then notifyDataSetChanged is called. AppHelper.requestAppStatus is read to
 * pick the empty-grid hint and to decide when to request the app list again, and remote events
 * either reload the data or redraw red dots.
 */
package im.yixin.b.qiye.module.work.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.email.AbstractEmailContainerFragment;
import com.netease.service.email.EmailPluginHelper;
import com.netease.service.webview.WebViewPluginHelper;

import banner.BannerClickListener;
import app.image.UilImageDisplayer;
import im.yixin.b.qiye.common.banner.Banner;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.ExpandableHeightGridView;
import im.yixin.qiye.common.util.IntUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.b.qiye.module.main.fragment.MainTabFragment;
import im.yixin.b.qiye.module.work.AppHelper;
import im.yixin.b.qiye.module.work.WorkConfig;
import im.yixin.b.qiye.module.work.adapter.AppsAdapter;
import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.b.qiye.module.work.model.BannerBean;
import im.yixin.b.qiye.network.http.WorkHttpClient;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.util.StringUtils;

public class AppsSpaceFragment extends MainTabFragment implements View.OnClickListener {
    private AppsAdapter appsAdapter;
    private List<AppItem> appsDataset;
    private ExpandableHeightGridView appsGridView;
    private Banner banner;
    private List<BannerBean> bannerBeans;
    private AbstractEmailContainerFragment emailFragment;
    private TextView noAppHint;

    /**
     * Does nothing if the package manager returns no launch intent for the name.
     */
    private void enterExtApp(String packageName) {
        Intent launchIntentForPackage = AppCache.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            startActivity(launchIntentForPackage);
        }
    }

    private void getAppsList() {
        // Cleared in place, not replaced, because AppsAdapter was built on this same list
        // reference.
        this.appsDataset.clear();
        List<AppItem> appItems = AppHelper.getAppItems(AppCache.getCompanyId());
        if (appItems != null) {
            this.appsDataset.addAll(appItems);
        }
        Iterator<AppItem> it = this.appsDataset.iterator();
        while (it.hasNext()) {
            AppItem next = it.next();
            // Drops items whose visible flag is not 1, and items whose appId is "contact" or any
            // trailing part of it.
            if (next.getVisible() != 1 || "contact".endsWith(next.getAppId())) {
                it.remove();
            }
        }
        sortApps();
        // An empty list gets no padding, so its size stays 0 and showSpecialView can show a hint.
        // For example, 5 visible apps become 6, and because padding follows sorting the blank
        // AppItem is always last.
        if (this.appsDataset.size() <= 0) {
            return;
        }
        // Pad to an even count so the two-column grid stays filled
        if (this.appsDataset.size() % 2 != 0) {
            this.appsDataset.add(getEmptyCell());
        }
    }

    private void getBannerList() {
        // Left empty when AppHelper has no banners, which makes refreshBanner show the local
        // fallback image.
        this.bannerBeans.clear();
        List<BannerBean> banners = AppHelper.getBanners(AppCache.getCompanyId());
        if (banners == null || banners.size() <= 0) {
            return;
        }
        this.bannerBeans.addAll(banners);
        ArrayList arrayList = new ArrayList();
        for (BannerBean bannerBean : this.bannerBeans) {
            arrayList.add(bannerBean.getUrl());
        }
    }

    private AppItem getEmptyCell() {
        return new AppItem();
    }

    /**
     * Needs getView() to be non-null and appsDataset to already exist, because the adapter binds
     * to that list. The email fragment is added only when the helper returns one, and the cast
     * requires the host to be a TActionBarActivity.
     */
    private void initViews() {
        this.banner = (Banner) getView().findViewById(R.id.op_banner);
        this.appsGridView = (ExpandableHeightGridView) getView().findViewById(R.id.op_apps);
        this.noAppHint = (TextView) getView().findViewById(R.id.op_noapps_hint);
        this.appsAdapter = new AppsAdapter(this.appsDataset, getActivity());
        this.appsGridView.setAdapter(this.appsAdapter);
        this.appsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AppsSpaceFragment.this.onItemAgent(position);
            }
        });
        showSpecialView();
        this.emailFragment = EmailPluginHelper.createEmailContainerFragment();
        if (this.emailFragment != null) {
            ((TActionBarActivity) getActivity()).addFragment((TFragment) this.emailFragment);
        }
        getView().findViewById(R.id.attendace).setVisibility(View.GONE);
    }

    /**
     * A click is ignored unless both appId and URL are non-empty, which covers a padding cell if
     * AppItem's defaults are empty. URLs starting with "yixinwork" are routed to local actions:
     * only the first clouddisk match ignores case, and any unmatched local action opens a fixed
     * web page.
     */
    private void onItemAgent(int position) {
        AppItem appItem = this.appsDataset.get(position);
        String appId = appItem.getAppId();
        if (!StringUtils.isEmptyString(appId) && !StringUtils.isEmptyString(appItem.getUrl())) {
            if (appItem.getUrl().startsWith("yixinwork")) {
                if ("yixinwork://local_actions/clouddisk".equalsIgnoreCase(appItem.getUrl())) {
                    CloudDiskPluginHelper.startTeamCloudDiskListActivity(getActivity());
                } else if ("yixinwork://local_actions/clouddisk_v2".equals(appItem.getUrl())) {
                    CloudDiskPluginHelper.startMainStorageViewActivity(getActivity());
                } else if ("yixinwork://local_actions/workgroup".equals(appItem.getUrl())) {
                    openWorkCircle();
                } else if ("yixinwork://local_actions/confmeeting".equals(appItem.getUrl())) {
                    trackEvent("Telecon_Work_Mobile_aos", null);
                    openPhoneMeetting();
                } else if (appItem.getUrl().startsWith("yixinwork://local_actions/enterExtApp")) {
                    enterExtApp(Uri.parse(appItem.getUrl()).getQueryParameter("aos"));
                } else if ("yixinwork://local_actions/attendance".equals(appItem.getUrl())) {
                    AttendanceActivity.start(getActivity());
                } else {
                    WebViewPluginHelper.startApp(getActivity(), "http://open.app.example/version/clientUpdate", true, appId);
                }
            } else if ("IMP_NOTICE_APPID".equals(appId)) {
                WebViewPluginHelper.startApp(getActivity(), appItem.getUrl(), true, appId);
            } else {
                WebViewPluginHelper.startApp(getActivity(), appItem.getUrl(), true, appId);
            }
        }
    }

    private void openPhoneMeetting() {
    }

    private void openWorkCircle() {
    }

    /**
     * Rebuilds the carousel each time. If there are no banners it shows one bundled drawable, and
     * clicks on it do nothing because bannerBeans is empty.
     */
    private void refreshBanner() {
        getBannerList();
        ArrayList imageUrls = new ArrayList();
        if (this.bannerBeans == null || this.bannerBeans.size() <= 0) {
            imageUrls.add("drawable://" + R.drawable.work_banner);
        } else {
            for (BannerBean bannerBean : this.bannerBeans) {
                imageUrls.add(bannerBean.getUrl());
            }
        }
        this.banner.setImages(imageUrls);
        this.banner.setImageLoader(new UilImageDisplayer());
        this.banner.setBannerStyle(0);
        this.banner.setOnBannerClickListener(new BannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (AppsSpaceFragment.this.bannerBeans != null && AppsSpaceFragment.this.bannerBeans.size() > 0) {
                    // Maps the banner's position to index position - 1, so position 1 opens the
                    // first bean's link.
                    String link = AppsSpaceFragment.this.bannerBeans.get(position - 1).getLink();
                    AppsSpaceFragment.this.trackEvent("ClickBanner", null);
                    WebViewPluginHelper.start(AppsSpaceFragment.this.getContext(), link);
                }
            }
        });
        this.banner.start();
    }

    /**
     * Does nothing unless this tab is current. If the lists exist, it refreshes the data and
     * redraws. Otherwise it recreates the lists before initViews so that the adapter binds to the
     * new list.
     */
    private void reload() {
        if (isCurrent()) {
            if (this.appsDataset != null) {
                refreshBanner();
                getAppsList();
                this.appsAdapter.notifyDataSetChanged();
                showSpecialView();
            } else {
                this.appsDataset = new ArrayList();
                this.bannerBeans = new ArrayList();
                refreshBanner();
                getAppsList();
                initViews();
            }
            setCircleRedDot();
        }
    }

    /**
     * Only notifies the adapter so that it redraws red-dot state. It does nothing before initViews
     * has created the adapter.
     */
    private void setCircleRedDot() {
        if (this.appsAdapter != null) {
            this.appsAdapter.notifyDataSetChanged();
        }
    }

    private void showSpecialView() {
        // A status other than 0, 1 or 2 leaves the hint as
        // it was.
        if (this.appsDataset.size() > 0) {
            this.noAppHint.setVisibility(View.GONE);
        } else if (AppHelper.requestAppStatus == 0) {
            this.noAppHint.setVisibility(View.VISIBLE);
            this.noAppHint.setText(R.string.op_non_app);
        } else if (AppHelper.requestAppStatus == 1) {
            this.noAppHint.setVisibility(View.VISIBLE);
            this.noAppHint.setText(R.string.op_error_app);
        } else if (AppHelper.requestAppStatus == 2) {
            this.noAppHint.setVisibility(View.VISIBLE);
            this.noAppHint.setText(R.string.op_loading_app);
        }
    }

    /**
     * Items whose sortNum does not parse to an Integer come first, and numbered items follow in
     * descending order. For example, sortNums "2", "x" and "7" sort as "x", "7", "2", because
     * compare(7, 2) returns 2 - 7, which is negative.
     */
    private void sortApps() {
        Collections.sort(this.appsDataset, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem appItem, AppItem appItem2) {
                Integer sortNum = IntUtils.parseIntOrNull(appItem.getSortNum());
                Integer sortNum2 = IntUtils.parseIntOrNull(appItem2.getSortNum());
                if (sortNum == null) {
                    return sortNum2 == null ? 0 : -1;
                }
                if (sortNum2 == null) {
                    return 1;
                }
                return sortNum2.intValue() - sortNum.intValue();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // The lists are created here so that onInit's initViews has a list to bind, and so that
        // reload later takes the refresh path.
        this.appsDataset = new ArrayList();
        this.bannerBeans = new ArrayList();
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        reload();
        // The app list is requested again when status is 1, or when status is 0 and
        // AppHelper.shouldLoadBanner() is true. Status 2 sends no request.
        if (AppHelper.requestAppStatus == 1) {
            WorkHttpClient.getAppList(AppCache.getAccount());
        } else if (AppHelper.requestAppStatus == 0 && AppHelper.shouldLoadBanner()) {
            WorkHttpClient.getAppList(AppCache.getAccount());
        }
        if (this.emailFragment != null) {
            this.emailFragment.refresh();
        }
    }

    @Override
    protected void onInit() {
        initViews();
    }

    @Override
    public void onLeave() {
        super.onLeave();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        super.onReceiveRemote(remote);
        // Events are ignored until the fragment is inited. what 7000 with action 7008 only
        // redraws, and every other event is dispatched on its action alone.
        if (inited()) {
            if (remote.getWhat() == 7000) {
                if (remote.getAction() == 7008) {
                    setCircleRedDot();
                }
            } else if (remote.getAction() != 2025) {
                if (remote.getAction() != 2040) {
                    if (remote.getAction() != 3004) {
                        if (remote.getAction() == 3005) {
                            AppItem appItem = AppHelper.getAppItem(AppCache.getCompanyId(), "workcircle");
                            // On 3005 the workcircle dot is cleared only when the item exists and
                            // its type is not a number red dot, whereas 3004 clears it
                            // unconditionally.
                            if (!(appItem == null || appItem.getType() == WorkConfig.RedDotType.NUMB_RED_DOT)) {
                                AppHelper.setRedDot("workcircle", WorkConfig.RedDotType.NO_RED_DOT, 0);
                                if (this.appsAdapter != null) {
                                    this.appsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        AppHelper.setRedDot("workcircle", WorkConfig.RedDotType.NO_RED_DOT, 0);
                        if (this.appsAdapter != null) {
                            this.appsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    setCircleRedDot();
                }
            } else if (((FNHttpsTrans) remote.getBody()).isSuccess()) {
                reload();
            } else {
                // Marking status 1 makes reload show the error hint. Because reload acts only when
                // current, the next onCurrent also sees status 1 and requests the list again.
                AppHelper.requestAppStatus = 1;
                reload();
            }
        }
    }
}
