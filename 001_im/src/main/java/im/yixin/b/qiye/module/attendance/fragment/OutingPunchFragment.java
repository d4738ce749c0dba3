/*
 * Runs the field punch screen. It shows the device position and nearby address choices, and lets
 * the user attach report contacts, one uploaded photo and a remark. It submits the punch and lists
 * the punch records the server returns. Views are bound in onCreateView, and init then registers a
 * location callback with the host AttendanceActivity and queries records. Location updates go
 * through refreshLocation, which sets selectedLocation and asks reverse geocoding to fill the
 * choice list. Server replies reach onReceiveRemote, and submitPunch reads the shared
 * selectedLocation, imageUrl and selectedContacts state.
 */
package im.yixin.b.qiye.module.attendance.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.netease.service.NosUploadCallback;
import com.netease.service.PluginCenter;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.location.AMapLocationWrapper;
import com.netease.service.location.AmapLocationDetail;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.webview.WebViewPluginHelper;

import attendance.AttendanceUtils;
import app.dialog.DialogHelper;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.activity.PreviewImageFromCameraActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.UserCollectUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.b.qiye.module.attendance.adapter.OuttingListAdapter;
import im.yixin.b.qiye.module.attendance.alert.OuttingPunchResultDialog;
import im.yixin.b.qiye.module.attendance.model.LocationWrapper;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchDetail;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchParams;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchRecord;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchRecordList;
import im.yixin.b.qiye.module.attendance.viewholder.OuttingPunchViewHolder;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.network.http.WorkHttpClient;
import im.yixin.b.qiye.network.http.res.DoPunchResult;
import im.yixin.b.qiye.network.http.trans.DoOuttingPunchTrans;
import im.yixin.b.qiye.network.http.trans.OuttingQueryRecordsTrans;
import im.yixin.b.qiye.viewmodel.UserCollectViewModel;
import im.yixin.qiye.R;
import imagepicker.ImagePicker;
import app.ui.toast.ScreenUtil;
import app.ui.toast.TextViewUtil;
import app.ui.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 外勤打卡主页
 */
public class OutingPunchFragment extends TFragment implements View.OnClickListener {
    public static final String TAG = "OutingPunchFragment";

    private TextView todayTimeText;
    private View locationPanel;
    private TextView locText;
    private ProgressBar locLoadingView;
    private EditText extraInput;
    private View recordsListBannerLine;
    private View emptyTips;
    private RecyclerView outtingPunchList;
    private View addContactBtn;
    private TextView reportText;
    private TextView reportContactsText;
    private View addImageBtn;
    private View addImageText;
    private ImageView imageThumbContent;
    private View imageThumbCancelBtn;
    private View imageThumbPanel;
    private TextView punchTimeText;
    private View punchPanel;
    private View reportTextPanel;
    private View addImageEditBtn;
    private View reportContactsEditBtn;

    /**
     * Candidate punch positions: index 0 is the device position from the last refreshLocation,
     * followed by reverse-geocoded nearby points; rebuilt on every geocode reply.
     */
    private List<LocationWrapper> locations = new ArrayList<>();
    /**
     * Position sent by submitPunch; null until the first location fix arrives, and while null a
     * punch submit does nothing.
     */
    private LocationWrapper selectedLocation = null;
    /**
     * Backing list handed to the records adapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same list object.
     */
    private List<OuttingPunchRecord> records = new ArrayList<>(4);
    /**
     * Report contacts; updateContacts replaces this reference with the list it is given, so later
     * clears act on that list.
     */
    private List<BaseContactItem> selectedContacts = new ArrayList<>(8);
    private PopupWindow popupWindow;
    private AttendanceActivity attendanceActivity; //主页(容器)
    /**
     * Set only after a successful upload and reset by clearImage or onUploadFailed; when null the
     * punch is sent without an image.
     */
    private String imageUrl; //图片地址

    /**
     * Created lazily by refreshRecordList the first time a non-empty record list arrives.
     */
    private OuttingListAdapter adapter;
    private UserCollectViewModel userCollectViewModel;

    public static OutingPunchFragment newInstance() {
        return new OutingPunchFragment();
    }

    /**
     * Dispatches server replies by action code. Action 2173 carries a record query transaction,
     * whose list is sorted by the record type's natural order before display. Action 2174 carries
     * a punch submit transaction, whose request parameters feed the result dialog. Failed
     * transactions, other bodies and other actions are ignored.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }
        if (remote.getAction() == 2173) {
            if (remote.getBody() instanceof OuttingQueryRecordsTrans) {
                OuttingQueryRecordsTrans trans = (OuttingQueryRecordsTrans) remote.getBody();
                if (trans.isSuccess()) {
                    OuttingPunchRecordList outtingPunchRecordList = (OuttingPunchRecordList) trans.getResData();
                    if (outtingPunchRecordList != null && outtingPunchRecordList.getList() != null) {
                        Collections.sort(outtingPunchRecordList.getList());
                    }
                    showRecords(outtingPunchRecordList);
                }
            }
        } else if (remote.getAction() == 2174) {
            if (remote.getBody() instanceof DoOuttingPunchTrans) {
                DoOuttingPunchTrans trans = (DoOuttingPunchTrans) remote.getBody();
                if (trans.isSuccess()) {
                    OuttingPunchParams outtingPunchParams = (OuttingPunchParams) trans.getReqData();
                    onPunchSuccess(outtingPunchParams);
                }
            }
        }
    }

    /**
     * A null reply or null list leaves the current records and views untouched; an empty list
     * hides the recycler and shows the empty tip, a non-empty one shows and refreshes the list.
     */
    private void showRecords(OuttingPunchRecordList outtingPunchRecordList) {
        if (outtingPunchRecordList != null && outtingPunchRecordList.getList() != null) {
            // Clearing and refilling, rather than reassigning, keeps the adapter bound to the same
            // list.
            this.records.clear();
            this.records.addAll(outtingPunchRecordList.getList());
            if (records.size() > 0) {
                recordsListBannerLine.setVisibility(View.VISIBLE);
                emptyTips.setVisibility(View.GONE);
                outtingPunchList.setVisibility(View.VISIBLE);

                refreshRecordList();
            } else {
                // INVISIBLE rather than GONE keeps the banner line's space in the layout.
                recordsListBannerLine.setVisibility(View.INVISIBLE);
                emptyTips.setVisibility(View.VISIBLE);
                outtingPunchList.setVisibility(View.GONE);
            }
        }
    }

    //打卡成功
    private void onPunchSuccess(OuttingPunchParams params) {
        // 刷新打卡列表数据
        queryRecords();
        // The record query only starts above; its reply arrives later, so the form is cleared
        // right away without waiting for it.
        resetForm();

        if (params != null) {
            //生成当前打卡提交的数据对象
            OuttingPunchDetail outtingPunchDetail = params.convertToOuttingPunchDetail(attendanceActivity.tickTime);
            DoPunchResult doPunchResult = DoPunchResult.createNormalInstance();
            doPunchResult.setOuttingPunchDetail(outtingPunchDetail);
            // 打卡结果弹层
            OuttingPunchResultDialog outtingPunchResultDialog = new OuttingPunchResultDialog(attendanceActivity, doPunchResult, true);
            outtingPunchResultDialog.show();
        }
    }

    // 重置表单
    private void resetForm() {
        // 重置上报人
        clearContacts();
        // 重置图片
        clearImage();
        // 重置备注
        extraInput.setText(null);
    }

    /**
     * init needs both the host activity and the views from onCreateView, so it runs here rather
     * than in onCreate.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Casts the host to AttendanceActivity, so this fragment only works inside that activity. It
     * also registers the callback through which the host drives showLocating and refreshLocation;
     * onDestroy removes it again.
     */
    private void init() {
        attendanceActivity = (AttendanceActivity) getActivity();
        attendanceActivity.updateDateText(todayTimeText, false);
        locationPanel.setOnClickListener(this);
        queryRecords();
        attendanceActivity.setLocationCallback(new AttendanceActivity.LocationCallback() {
            @Override
            public void onStart() {
                //定位中
                showLocating();
            }

            @Override
            public void onLocationChanged(AMapLocationWrapper location) {
                //定位
                refreshLocation();
            }
        });
        // The view model is scoped to this fragment, not to the host activity.
        userCollectViewModel = new ViewModelProvider(this).get(UserCollectViewModel.class);
    }

    //显示正在定位
    private void showLocating() {
        //已禁止定位权限
        if (attendanceActivity.isLocationPermissionMissing()) {
            // With location permission missing, the denied state drawn by showLocationDenied stays
            // instead of the loading tip.
            return;
        }
        //打卡按钮不可用
        setPunchEnabled(false);

        // Shows the loading tip and spinner; setSelectedLocation or showLocationDenied hides the
        // spinner again.
        locText.setText(R.string.loc_loading_tips);
        TextViewUtil.setCompoundDrawableResources(locText, R.drawable.punch_loc, -1, -1, -1);
        locLoadingView.setVisibility(View.VISIBLE);
    }

    //刷新定位状态
    private void refreshLocationState() {
        // Only toggles the punch button and denied prompt; it does not redraw the address or start
        // a fix.
        if (attendanceActivity.isLocationPermissionMissing()) {
            showLocationDenied();
        } else {
            setPunchEnabled(true);
        }
    }

    //显示禁止定位
    private void showLocationDenied() {
        // Turns the location text into a prompt with a right arrow and highlights the permission
        // hint; tapping the panel then reaches showLocationPopup, which opens location settings.
        setPunchEnabled(false);

        TextViewUtil.setCompoundDrawableResources(locText,
                R.drawable.punch_loc, -1, R.drawable.arrow_simple_goto, -1);
        String denyString = AppCache.getString(R.string.auto_gen_stringid132);
        String hintString = AppCache.getString(R.string.permission_grant);
        TextViewUtil.highlightText(locText, denyString, hintString,
                getContext().getResources().getColor(R.color.punch_normal));
        locLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The thumbnail and its cancel button are not routed here; their listeners are set in
        // onUploadSuccess.
        int id = view.getId();
        if (id == R.id.location_panel) {
            showLocationPopup(view);
        } else if (id == R.id.add_contact_btn || id == R.id.report_contacts_edit_btn) {
            onAddContactClick();
        } else if (id == R.id.add_image_btn || id == R.id.add_image_edit_btn) {
            openCamera();
        } else if (id == R.id.punch_pannel) {
            onPunchClick();
        }
    }

    /**
     * Refuses without network. If the host's refreshPunchState returns true, a confirm dialog
     * comes first and submitPunch runs only on OK. Otherwise it submits at once; cancel does
     * nothing.
     */
    public void onPunchClick() {
        //无网状态，不能打卡
        if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_broken2);
            return;
        }
        if (attendanceActivity.refreshPunchState()) {
            DialogHelper.createConfirmDialog(getActivity(), 0, R.string.outting_punch_could_local_dialog_tips,
                    R.string.punch, R.string.cancel, true, new DialogHelper.DialogCallback() {
                        @Override
                        public void doOkAction() {
                            submitPunch();
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    }).show();
        } else {
            submitPunch();
        }
    }

    //点击列表项(详情)
    private void onRecordItemClick(OuttingPunchViewHolder holder, int position) {
        // Guards against a position outside the current records list, for example after a refresh
        // shrank it.
        if (position >= 0 && position < records.size()) {
            OuttingPunchRecord record = records.get(position);
            //跳转到详情交由H5
            WebViewPluginHelper.startApp(getActivity(), record.getDetailUrl());
        }
    }

    // 查询打卡记录
    public void queryRecords() {
        // Only starts the request; records appear when the query transaction reaches
        // onReceiveRemote.
        WorkHttpClient.queryOuttingRecords();
    }

    // 刷新当前GPS信息
    public void refreshLocation() {
        // Closes an open picker first, because its entries came from the locations list that this
        // call rebuilds.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        //已禁止定位权限
        if (attendanceActivity.isLocationPermissionMissing()) {
            showLocationDenied();
            return;
        } else {
            setPunchEnabled(true);
        }

        // A null fix means no position yet, so the loading state is shown and the previous
        // selection stays.
        AMapLocationWrapper aMapLocationWrapper = attendanceActivity.getLocation();
        if (aMapLocationWrapper == null) {
            showLocating();//定位中
            return;
        }

        // The device position gets an empty title, so its popup row shows only the address.
        LocationWrapper locWrapper = new LocationWrapper(aMapLocationWrapper.getLatitude(), aMapLocationWrapper.getLongitude(),
                aMapLocationWrapper.getAddress(), "");
        // The device position is selected at once; reverse geocoding only adds choices and never
        // changes the selection.
        setSelectedLocation(locWrapper);
        //逆地理编码补充附近的搜索点
        if (PluginCenter.getLocationPlugin() != null) {
            PluginCenter.getLocationPlugin().getReGeocode(getActivity(), aMapLocationWrapper.getLatitude(),
                    aMapLocationWrapper.getLongitude(), (amapLocationDetailList) -> {
                        // The callback gets the same locWrapper object that was just selected, so
                        // locations[0] and selectedLocation are identical, which lets
                        // showLocationPopup skip it by reference.
                        onReGeocodeResult(locWrapper, amapLocationDetailList);
                    });
        }
    }

    // 更新当前刷新后的打卡建议信息
    private void onReGeocodeResult(LocationWrapper selfLocation, List<AmapLocationDetail> amapLocationDetailList) {
        // Rebuilds the choices with the device position first. A point with latitude 0 or an empty
        // snippet is dropped: three details where one has latitude 0 give three entries, the
        // device position plus two. The snippet becomes the address and the title is kept.
        locations.clear();
        locations.add(selfLocation);

        LocationWrapper locationWrapper;
        for (AmapLocationDetail locationDetail : amapLocationDetailList) {
            if (locationDetail.getLatitude() != 0 && !TextUtils.isEmpty(locationDetail.getSnippet())) {
                locationWrapper = new LocationWrapper(locationDetail.getLatitude(), locationDetail.getLongitude(),
                        locationDetail.getSnippet(), locationDetail.getTitle());
                locations.add(locationWrapper);
            }
        }
    }

    // 显示当前是否可以打卡
    private void setPunchEnabled(boolean enabled) {
        // Enabled state and background change together, so the button never looks active while it
        // ignores clicks.
        if (enabled) {
            punchPanel.setEnabled(true);
            punchPanel.setBackgroundResource(R.drawable.selector_attendance_punch);
        } else {
            punchPanel.setEnabled(false);
            punchPanel.setBackgroundResource(R.drawable.selector_attendance_punch_disable);
        }
    }

    // 设置当前时间
    public void setPunchTime(String tickTime) {
        punchTimeText.setText(tickTime);
    }

    // 选取当前的打卡建议
    private void setSelectedLocation(LocationWrapper location) {
        // A null location is stored, but the text, arrow and spinner keep their previous state.
        selectedLocation = location;
        if (selectedLocation != null) {
            locText.setText(location.getAddress());
            // The down arrow marks that tapping the panel opens the choice list.
            TextViewUtil.setCompoundDrawableResources(locText, R.drawable.punch_loc, -1, R.drawable.arrow_down, -1);
            locLoadingView.setVisibility(View.GONE);
        }
    }

    // 显示当前可供选择的打卡建议列表
    @SuppressLint("ClickableViewAccessibility")
    private void showLocationPopup(View v) {
        //已禁止定位权限
        if (attendanceActivity.isLocationPermissionMissing()) {
            //开启定位
            AttendanceUtils.openLocationSetting(getActivity());
            // With permission missing, the panel opens the location settings instead of the list.
            return;
        }

        // No choices yet means no popup, so the tap does nothing.
        if (locations == null || locations.size() == 0) {
            return;
        }

        // Replaces any popup still showing, so only one exists at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview_list, null);
        // Width is the anchor's measured width minus 20 px and height is 200 dp; passing true
        // makes the window focusable.
        popupWindow = new PopupWindow(view, v.getMeasuredWidth() - 20, ScreenUtil.dpToPx(200.0F), true);

        ListView listView = (ListView) view.findViewById(R.id.list_view);
        List<LocationWrapper> locList = new ArrayList<>();
        // Copies every choice except the selected one, compared by reference; when
        // selectedLocation is null nothing is copied. Example: locations [self, A, B] with self
        // selected give [A, B], and after picking A the next popup shows [self, B].
        for (int i = 0, size = locations.size(); i < size; i++) {
            if (selectedLocation != null && selectedLocation != locations.get(i)) {
                locList.add(locations.get(i));
            }
        }
        listView.setAdapter(new LocationListAdapter(locList));

        popupWindow.setTouchable(true);
        // The interceptor returns false, so touches are never consumed before the window handles
        // them.
        popupWindow.setTouchInterceptor(OutingPunchFragment::onPopupTouch);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A negative y offset of 50 px lifts the popup so it overlaps the bottom of the anchor.
        int offsetY = -50;
        popupWindow.showAsDropDown(v, 0, offsetY);

        // The filtered list is passed along because popup positions index into it, not into
        // locations.
        listView.setOnItemClickListener((AdapterView<?> parent, View itemView, int position, long id) ->
                onLocationItemClick(locList, parent, itemView, position, id));
    }

    /**
     * Shows the filtered list built in showLocationPopup; its field shadows the fragment's
     * locations, so every lookup in this class reads the filtered list.
     */
    private final class LocationListAdapter extends BaseAdapter {

        private List<LocationWrapper> locations;

        private LocationListAdapter(List<LocationWrapper> locations) {
            this.locations = locations;
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        @Override
        public Object getItem(int position) {
            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Reuses recycled rows through the holder stored in the view tag, so findViewById runs
            // only once per row.
            PopupItemHolder holder;
            if (convertView == null) {
                holder = new PopupItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.popview_list_item, null);
                holder.addressText = (TextView) convertView.findViewById(R.id.text_view);
                holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
                convertView.setTag(holder);
            } else {
                holder = (PopupItemHolder) convertView.getTag();
            }

            holder.addressText.setText(locations.get(position).getAddress());
            // The title appears in brackets only when present, which leaves the device-position
            // row showing its address alone.
            if (!TextUtils.isEmpty(locations.get(position).getTitle())) {
                holder.titleText.setText("(" + locations.get(position).getTitle() + ")");
            } else {
                holder.titleText.setText(null);
            }
            return convertView;
        }
    }

    //选项对象
    private static class PopupItemHolder {
        TextView addressText;
        TextView titleText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Binds every view used later; init reads todayTimeText and locationPanel, so this must
        // run first.
        View view = inflater.inflate(R.layout.fragment_outting_punch, container, false);

        todayTimeText = (TextView) view.findViewById(R.id.today_time);

        locationPanel = view.findViewById(R.id.location_panel);
        locText = (TextView) view.findViewById(R.id.loc_text);
        locLoadingView = (ProgressBar) view.findViewById(R.id.loc_loading_view);

        extraInput = (EditText) view.findViewById(R.id.extra_input);

        recordsListBannerLine = view.findViewById(R.id.records_list_banner_line);
        emptyTips = view.findViewById(R.id.empty_tips);
        outtingPunchList = (RecyclerView) view.findViewById(R.id.outting_punch_list);
        // Records are stacked vertically, top to bottom in list order.
        outtingPunchList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        addContactBtn = view.findViewById(R.id.add_contact_btn);
        reportText = (TextView) view.findViewById(R.id.report_text);
        // The location panel gets its click listener in init; the other clickable views get theirs
        // here.
        addContactBtn.setOnClickListener(this);

        reportContactsText = (TextView) view.findViewById(R.id.report_contacts_text);

        addImageBtn = view.findViewById(R.id.add_image_btn);
        addImageBtn.setOnClickListener(this);
        addImageText = view.findViewById(R.id.add_image_text);
        imageThumbContent = (ImageView) view.findViewById(R.id.image_thumb_content);
        imageThumbCancelBtn = view.findViewById(R.id.image_thumb_cancel_btn);
        imageThumbPanel = view.findViewById(R.id.image_thumb_panel);
        punchTimeText = (TextView) view.findViewById(R.id.punch_time);

        punchPanel = view.findViewById(R.id.punch_pannel);
        punchPanel.setOnClickListener(this);

        reportTextPanel = view.findViewById(R.id.report_text_panel);
        addImageEditBtn = view.findViewById(R.id.add_image_edit_btn);
        reportContactsEditBtn = view.findViewById(R.id.report_contacts_edit_btn);
        addImageEditBtn.setOnClickListener(this);
        reportContactsEditBtn.setOnClickListener(this);

        return view;
    }

    // 更新已选择的上报人
    public void updateContacts(List<BaseContactItem> contactItems) {
        // Null is ignored. An empty list brings back the add-contact prompt; otherwise a summary
        // line replaces it.
        if (contactItems == null) {
            return;
        }
        selectedContacts = contactItems;
        if (selectedContacts.size() == 0) {
            reportTextPanel.setVisibility(View.GONE);
            reportText.setVisibility(View.VISIBLE);
            reportText.setText(R.string.outting_punch_add_contact);
            return;
        }

        reportTextPanel.setVisibility(View.VISIBLE);
        reportText.setVisibility(View.GONE);
        // Builds the summary: names 0 and 1 are joined by commas, and at index 2 a count text
        // replaces the third name. Example: contacts [A, B, C, D] give "A,B," followed by the
        // first resource string, the count 4, and the second resource string; two contacts give
        // just "A,B".
        StringBuffer stringBuffer = new StringBuffer();
        int size = selectedContacts.size();
        for (int i = 0; i < size; i++) {
            String removeAppendString = selectedContacts.get(i).getContact().getDisplayName();
            // Long names are cut to four characters plus "..." only when the dropped tail is at
            // least as wide as "..."; for a six-character name, the last two characters are
            // measured against "...".
            if (removeAppendString != null && removeAppendString.length() > 4) {
                String subStr = removeAppendString.substring(4);
                float strWidth = reportContactsText.getPaint().measureText(subStr);
                float apendMoreWidth = reportContactsText.getPaint().measureText("...");
                if (apendMoreWidth <= strWidth) {
                    removeAppendString = removeAppendString.substring(0, 4) + "...";
                }
            }
            String appendString = stringBuffer + " " + removeAppendString;
            reportContactsText.getPaint().measureText(appendString, 0, appendString.length());
            Rect rect = new Rect();
            reportContactsText.getPaint().getTextBounds(appendString, 0, appendString.length(), rect);

            // Reached only with three or more contacts, because a loop of size two ends at i = 1.
            if (i >= 2) {
                StringBuffer tempbuffer = new StringBuffer(AppCache.getString(R.string.auto_gen_stringid133));
                stringBuffer.append(tempbuffer.append(size).append(AppCache.getString(R.string.auto_gen_stringid918)).toString());
                break;
            }
            stringBuffer.append(removeAppendString);
            if (i != size - 1) {
                stringBuffer.append(",");
            }
        }
        reportContactsText.setText(stringBuffer);
    }

    // 添加上报人点击
    private void onAddContactClick() {
        // Request code 130 routes the selector's result to the first branch of onActivityResult;
        // the current selection is passed to the selector.
        ContactSelectorFactory.startForResult(this, ContactSelectorFactory.createMemberSelector(selectedContacts), 130);
    }

    // 图片取消点击
    private void onImageCancelClick(View v) {
        clearImage();
    }

    // 重置上报人
    private void clearContacts() {
        // Clears the list in place and redraws through updateContacts, which takes the empty-list
        // branch.
        selectedContacts.clear();
        updateContacts(selectedContacts);
    }

    // 重置图片信息
    private void clearImage() {
        // Reverts the image area to the add prompt; the thumbnail's click listeners stay attached.
        imageUrl = null;
        imageThumbContent.setImageBitmap(null);
        addImageText.setVisibility(View.VISIBLE);
        imageThumbPanel.setVisibility(View.GONE);
    }

    // 图片预览
    private void previewImage(String url, View v) {
        attendanceActivity.previewImage(url);
    }

    private void onPermissionResult(PermissionFragment.PermissionResult result) {
        // Granted opens the picker, a denial with a data string shows the permission dialog, and
        // any other outcome does nothing.
        if (result.granted) {
            openImagePicker();
        } else if (result.isDataString()) {
            DialogHelper.showOneButtonDialog(getActivity(),
                    R.string.permission_dialog_title, R.string.open_camera_permission, R.string.login_kickout_ok, true, null);
        }
    }

    public void openCamera() {
        requestCameraPermission(1013);
    }

    private void requestCameraPermission(int requestCode) {
        // The outcome arrives through the callback to onPermissionResult rather than through
        // onRequestPermissionsResult.
        PermissionHelper.requestPermission((FragmentActivity) getContext(), AccountUtils.Permissions.camera(), 0, (PermissionFragment.PermissionResult result) -> {
            onPermissionResult(result);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles a system permission reply for code 1013: granted opens the picker, and anything
        // else, including an empty result array, shows the dialog.
        if (requestCode == 1013) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                DialogHelper.showOneButtonDialog(getActivity(),
                        R.string.permission_dialog_title, R.string.open_camera_permission, R.string.login_kickout_ok, true, null);
            }
        }
    }

    private void openImagePicker() {
        ImagePicker.PickerOptions options = new ImagePicker.PickerOptions();
        options.titleResId = R.string.sns_post_msg_pick_new_image;
        options.showCamera = false;
        options.outputDir = AppCache.getString(R.string.ok);
        // Only one image can be picked, and the picker's own camera entry is hidden; the result
        // returns under code 101.
        options.maxCount = 1;
        ImagePicker.pickImageForChat(getActivity(), 101, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact selector result is handled before the OK check so that any result code ends
        // here; only OK reads the selection cache.
        if (requestCode == 130) {
            if (resultCode == Activity.RESULT_OK) {
                updateContacts(ContactSelectionCache.getResultItems());
            }
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 101 is the picker: a null intent shows an error toast, a local pick returns without
        // preview, and anything else goes to the preview screen.
        if (requestCode == 101) {
            if (data == null) {
                ToastUtil.showToast(getActivity(), R.string.picker_image_error);
                return;
            }
            if (data.getBooleanExtra("from_local", false)) {
                return;
            }
            previewCapturedImage(data);
        } else if (requestCode == 102) {
            if (data.getBooleanExtra("RESULT_SEND", false)) {
                ArrayList<String> uploadImgList = data.getStringArrayListExtra("scaled_image_list");
                if (uploadImgList != null && uploadImgList.size() > 0) {
                    File file = new File(uploadImgList.get(0));
                    // A missing or empty file stops the flow silently, leaving the image area
                    // unchanged.
                    if (!file.exists() || file.length() <= 0) {
                        return;
                    }
                    // The thumbnail panel appears before the upload finishes; onUploadFailed
                    // switches it back.
                    addImageText.setVisibility(View.GONE);
                    imageThumbPanel.setVisibility(View.VISIBLE);
                    NimPluginHelper.uploadToNos(file.getAbsolutePath(), new NosUploadCallback() {
                        @Override
                        public void onSuccess(@NonNull String token, @NonNull String url, @Nullable JSONObject img) {
                            onUploadSuccess(url, file);
                        }

                        @Override
                        public void onError(int errCode, @Nullable String msg) {
                            onUploadFailed(errCode);
                        }
                    });
                }
            } else if (data.getBooleanExtra("RESULT_RETAKE", false)) {
                openImagePicker();
            }
        }
    }

    /**
     * handleImageResult fills the new intent from the picker data, and a false return aborts. The
     * preview then starts under code 102 so its answer reaches that branch of onActivityResult.
     */
    private void previewCapturedImage(Intent data) {
        Intent intent = new Intent();
        if (!ImagePicker.handleImageResult(intent, data, getActivity())) {
            return;
        }

        intent.setClass(getActivity(), PreviewImageFromCameraActivity.class);
        intent.putExtra("preview_image_btn_text", getString(R.string.confirm2));
        startActivityForResult(intent, 102);
    }

    /**
     * Drops any stored URL and reverts to the add prompt after the failure toast.
     */
    private void onUploadFailed(int code) {
        ToastUtil.showToast(getActivity(), R.string.upload_failed);
        imageUrl = null;
        addImageText.setVisibility(View.VISIBLE);
        imageThumbPanel.setVisibility(View.GONE);
    }

    /**
     * An empty URL or null file leaves the panel shown without an image. Otherwise it stores the
     * URL, loads the thumbnail with Glide, and wires tap-to-preview and cancel. It also reports
     * the upload to the cloud disk helper.
     */
    private void onUploadSuccess(String url, File file) {
        if (TextUtils.isEmpty(url) || file == null) {
            return;
        }
        imageUrl = url;
        Glide.with(this).load(imageUrl).into(imageThumbContent);
        imageThumbContent.setOnClickListener((View v) -> {
            previewImage(url, v);
        });
        imageThumbCancelBtn.setOnClickListener(OutingPunchFragment.this::onImageCancelClick);
        CloudDiskPluginHelper.traceUploadNos(file, url);
    }

    //提交打卡
    public void submitPunch() {
        if (selectedLocation == null) {
            return;
        }
        String extra = extraInput.getText().toString().trim();
        WorkHttpClient.doOuttingPunch(selectedLocation.getLat(), selectedLocation.getLng(), selectedLocation.getAddress(), extra, imageUrl,
                CollectionUtils.mapToList(selectedContacts, BaseContactItem::getId));
        UserCollectUtils.collectType6();
    }

    @Override
    public void onResume() {
        // Re-checks permission and redraws location each time the page is shown, for example after
        // returning from location settings.
        super.onResume();
        refreshLocationState();

        //刷新打卡位置
        refreshLocation();
    }

    @Override
    public void onDestroy() {
        // Clears the host's callback before destruction so location updates stop calling into this
        // fragment's views.
        attendanceActivity.setLocationCallback(null);
        super.onDestroy();
    }

    /**
     * The first call creates and attaches the adapter over records; later calls only notify it,
     * because records is refilled in place.
     */
    private void refreshRecordList() {
        if (adapter == null) {
            adapter = new OuttingListAdapter(this, records, this::onRecordItemClick);
            outtingPunchList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returning false lets every touch reach the popup's normal handling.
     */
    private static boolean onPopupTouch(View view, MotionEvent event) {
        return false;
    }

    private void onLocationItemClick(List<LocationWrapper> locList,
                                     AdapterView<?> parent, View view, int position, long id) {
        LocationWrapper wrapper = locations.get(position);
        if (wrapper != null) {
            // The new selection is taken from the filtered list at the clicked position, and then
            // the popup closes.
            setSelectedLocation(locList.get(position));
        }
        popupWindow.dismiss();
    }
}
