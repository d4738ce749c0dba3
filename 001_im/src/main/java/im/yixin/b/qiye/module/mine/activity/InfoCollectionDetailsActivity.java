/*
 * Shows, for one kind of personal data chosen by an integer type in the launching Intent, what is
 * collected, why, when, the user's current value, and how many times it was collected over a time
 * range the user can pick. onCreate runs init, which reads the type, binds views, asks
 * UserCollectViewModel for the count and observes its LiveData, then initData fills the labels
 * from the signed-in user's Contact. For types 2 and 12, loadContact also sends a find-phone
 * request; its reply comes back through onReceiveRemote and replaces the content text with masked
 * numbers. The date picker changes timeRange and asks for the count again, and updateCount ignores
 * any result whose range or type no longer matches the current fields.
 */
package im.yixin.b.qiye.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.netease.service.main.MainPluginHelper;

import app.log.LogHelper;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.PhoneMaskUtil;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.activity.PhoneContactsActivity;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.mine.activity.dialog.SelectDateDialog;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.res.DisplayUserCollectResult;
import im.yixin.b.qiye.network.http.res.FindPhoneResInfo;
import im.yixin.b.qiye.network.http.trans.FindPhoneTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.b.qiye.viewmodel.UserCollectViewModel;
import im.yixin.qiye.R;

import toast.ToastUtils;

public class InfoCollectionDetailsActivity extends TActionBarActivity {
    /**
     * Intent extra key shared by start, which writes the type, and init, which reads it.
     */
    private static String EXTRA_INFO_TYPE = "info_type";

    private TextView collectResultTitleView;
    private TextView titleView;
    private TextView dateView;
    private TextView purposeView;
    private TextView sceneView;
    private TextView countView;
    private TextView contentView;
    private HeadImageView avatarView;

    private Contact contact;

    /**
     * Selects both the collect-count query and the branch of initData that fills the screen; the 1
     * here is replaced in init before any use.
     */
    private int infoType = 1;
    /**
     * Index of the chosen period, 0 to 4: seven days, thirty days, 180 days, 360 days, all. The
     * same index is sent to the view model, checked against each result in updateCount and shown
     * by showDateRangeLabel, so all three must agree on its meaning.
     */
    private int timeRange = 0;

    private UserCollectViewModel viewModel;

    /**
     * Sends the find-phone request only for types 2 and 12, the two cases whose content
     * showPhoneInfo rewrites; the answer does not come back here but later through onReceiveRemote
     * under action 91005.
     */
    private void requestPhoneInfo() {
        if (infoType == 2 || infoType == 12) {
            FNHttpClient.findPhone(AppCache.getAppAccount());
        }
    }


    /**
     * Turns a span in milliseconds into the start timestamp of a window that ends now; e.g.
     * 7*24*60*60*1000L = 604,800,000 ms gives the instant one week before the call.
     */
    private long elapsedSince(long duration) {
        long now = System.currentTimeMillis();

        return now - duration;
    }

    /**
     * Looks up the signed-in user first in the in-memory contact cache, then in the database;
     * contact stays null if both miss, and initData then closes the screen.
     */
    private void loadContact() {
        contact = ContactsDataCache.getInstance().getContact(AppCache.getAccount());
        if (contact == null) {
            contact = ContactsDataCache.getInstance().getContactFromDB(AppCache.getAccount());
        }
        requestPhoneInfo();
    }

    private static void openPhoneContacts(View v) {
        PhoneContactsActivity.start(v.getContext());
    }

    private void switchToMainTab(View v) {
        MainPluginHelper.switchTab(this, 0);
    }

    private void switchToMainTabFromCollect(View v) {
        MainPluginHelper.switchTab(this, 0);
    }

    /**
     * Keeps only the last character and replaces every earlier one with '*', so "abcd" becomes
     * "***d". Null and strings of length 0 or 1 come back unchanged, so a one-character value is
     * shown in full.
     */
    public static String maskString(String originalString) {
        if (originalString == null || originalString.length() <= 1) {
            return originalString;
        }

        int length = originalString.length();
        StringBuilder maskedString = new StringBuilder();
        for (int i = 0; i < length - 1; i++) {
            maskedString.append('*');
        }
        maskedString.append(originalString.charAt(length - 1));
        return maskedString.toString();
    }

    /**
     * Builds the content text from the server's numbers, each masked by PhoneMaskUtil. Type 12
     * shows the masked account plus whichever numbers exist, joined by "/", and a fixed fallback
     * when neither exists; every other type always shows two labelled lines, with a placeholder
     * resource in place of a missing number.
     */
    private void showPhoneInfo(FindPhoneResInfo info) {
        StringBuilder sb = new StringBuilder();
        String phone1;
        if (TextUtils.isEmpty(info.getEcpMobile1())) {
            phone1 = AppCache.getString(R.string.auto_gen_stringid211);
        } else {
            phone1 = PhoneMaskUtil.INSTANCE.maskPhoneNumber(info.getEcpMobile1());
        }

        String ecpMobile2;
        if (TextUtils.isEmpty(info.getEcpMobile2())) {
            ecpMobile2 = AppCache.getString(R.string.auto_gen_stringid211);
        } else {
            ecpMobile2 = PhoneMaskUtil.INSTANCE.maskPhoneNumber(info.getEcpMobile2());
        }
        if (infoType == 12) {
            sb.append("账号");
            sb.append(":");
            sb.append(maskString(info.getAccount()));
            sb.append('\n');
            sb.append("手机号");
            sb.append(":");
            if (!TextUtils.isEmpty(info.getEcpMobile1())) {
                sb.append(phone1);
            }

            if (!TextUtils.isEmpty(info.getEcpMobile2())) {
                // The slash goes in only when a first number was already written; with only the
                // second number present, the phone label is followed by that number alone.
                if (!TextUtils.isEmpty(info.getEcpMobile1())) {
                    sb.append("/");
                }
                sb.append(ecpMobile2);
            }

            // Neither number present: the fallback is appended so the text after the colon is not
            // left empty.
            if (TextUtils.isEmpty(info.getEcpMobile1()) && TextUtils.isEmpty(info.getEcpMobile2())) {
                sb.append("无");
            }
        } else {
            sb.append(AppCache.getString(R.string.commonly_used_phone));
            sb.append(":");
            sb.append(phone1);
            sb.append('\n');
            sb.append(AppCache.getString(R.string.alternative_phone));
            sb.append(":");
            sb.append(ecpMobile2);
        }

        contentView.setText(sb);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }
        // 91005: result of the find-phone request
        if (remote.getAction() == 91005) {
            // The body is cast without a check, so any remote carrying this action is expected to
            // hold a FindPhoneTrans.
            FindPhoneTrans findPhoneTrans = (FindPhoneTrans) remote.getBody();

            if (findPhoneTrans.isSuccess()) {
                showPhoneInfo((FindPhoneResInfo) findPhoneTrans.getResData());
            } else {
                // On failure the content keeps whatever initData wrote, and only the server
                // message is shown as a toast.
                ToastUtils.showShortToast(findPhoneTrans.getResMsg());
            }
        }
    }

    /**
     * Drops results for a period or type other than the one now selected, so a late reply to an
     * earlier range choice cannot overwrite the current count; e.g. after switching from seven
     * days (0) to thirty days (1), a result that returns with time_range 0 is ignored.
     */
    private void updateCount(DisplayUserCollectResult.Data data) {
        if (data.getTime_range() != timeRange) {
            return;
        }
        if (data.getType() == infoType) {
            countView.setText(AppCache.getString(R.string.count1, data.getNumber()));
        }
    }

    /**
     * Launches the details screen for the given type. If the extra is missing, init reads -1 and
     * closes the screen.
     */
    public static void start(Activity activity, int infoType) {
        Intent intent = new Intent();
        intent.setClass(activity, InfoCollectionDetailsActivity.class);
        intent.putExtra(EXTRA_INFO_TYPE, infoType);
        activity.startActivity(intent);
    }

    /**
     * Uses the same index as timeRange and the dialog handlers; any value outside 0 to 4 leaves
     * the label unchanged.
     */
    private void showDateRangeLabel(int indexSelected) {
        if (indexSelected == 0) {
            dateView.setText(AppCache.getString(R.string.seven_days));
        } else if (indexSelected == 1) {
            dateView.setText(AppCache.getString(R.string.last_30_days));
        } else if (indexSelected == 2) {
            dateView.setText("最近半年");
        } else if (indexSelected == 3) {
            dateView.setText("最近一年");
        } else if (indexSelected == 4) {
            dateView.setText("全部");
        }
    }

    /**
     * Views are bound before the observer is registered, because updateCount writes to countView.
     * The first request uses the default range 0 with a seven-day start, so the two match.
     */
    private void init() {
        infoType = getIntent().getIntExtra(EXTRA_INFO_TYPE, -1);
        if (infoType == -1) {
            onBackPressed();
            return;
        }

        initView();
        // ViewModelProvider scopes the view model to this activity, so the same instance is
        // returned across configuration changes.
        viewModel = new ViewModelProvider(this).get(UserCollectViewModel.class);
        viewModel.requestUserCollect(timeRange, infoType, elapsedSince(7 * 24 * 60 * 60 * 1000L));
        // Branches on the UIResult subtype: a success goes through updateCount's filter, a failure
        // shows its error text, and a null value does nothing.
        viewModel.getCollectResult().observe(this, result -> {
            if (result != null) {
                if (result instanceof UIResult.Success) {
                    DisplayUserCollectResult.Data data = ((UIResult.Success<DisplayUserCollectResult.Data>) result).getData();
                    LogHelper.info("-->>", JSON.toJSONString(data) + " time=" + timeRange);
                    updateCount(data);
                } else if (result instanceof UIResult.Failure) {
                    ToastUtil.showToast(((UIResult.Failure) result).getErrorMsg());
                }
            }
        });
        initData();
    }

    /**
     * Fills the title, purpose, scene and content for the selected type. The count is set to 0
     * first, so a number is shown before the observer runs, which LiveData does only once the
     * activity is started.
     */
    private void initData() {
        loadContact();

        if (contact == null) {
            // 用户不存在
            onBackPressed();
            return;
        }

        countView.setText(AppCache.getString(R.string.count1, 0));

        switch (infoType) {
            case 1: {
                String name = AppCache.getString(R.string.name);
                titleView.setText(name);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, name));
                purposeView.setText(AppCache.getString(R.string.used_to_perfect_network_identification));
                sceneView.setText(AppCache.getString(R.string.when_modify_personal_info));
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                String nick = contact.getName();
                contentView.setText(maskString(nick));
                break;
            }
            // Shows the contact's numbers unmasked, with a placeholder for missing ones; if the
            // find-phone reply succeeds, showPhoneInfo replaces this text with masked numbers.
            case 2: {
                String mobile = AppCache.getString(R.string.bind_number);
                titleView.setText(mobile);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, mobile));
                purposeView.setText(AppCache.getString(R.string.used_to_improve_basic_user_info));
                sceneView.setText(AppCache.getString(R.string.when_modify_bind_number));
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                String mobile1 = contact.getMobile1();
                String mobile2 = contact.getMobile2();
                if (TextUtils.isEmpty(mobile1)) {
                    mobile1 = AppCache.getString(R.string.auto_gen_stringid211);
                }
                if (TextUtils.isEmpty(mobile2)) {
                    mobile2 = AppCache.getString(R.string.auto_gen_stringid211);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(AppCache.getString(R.string.commonly_used_phone));
                sb.append(":");
                sb.append(mobile1);
                sb.append('\n');
                sb.append(AppCache.getString(R.string.alternative_phone));
                sb.append(":");
                sb.append(mobile2);
                contentView.setText(sb);
                break;
            }
            case 3: {
                String email = AppCache.getString(R.string.email);
                titleView.setText(email);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, email));
                purposeView.setText(AppCache.getString(R.string.used_to_register_login));
                sceneView.setText(AppCache.getString(R.string.when_modify_personal_info));
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                String contactEmail = contact.getEmail();
                if (TextUtils.isEmpty(contactEmail)) {
                    contactEmail = AppCache.getString(R.string.nothing);
                }
                contentView.setText(contactEmail);
                break;
            }
            case 4: {
                String avatar = AppCache.getString(R.string.avatar);
                titleView.setText(avatar);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, avatar));
                purposeView.setText(AppCache.getString(R.string.used_to_improve_basic_user_info));
                sceneView.setText(AppCache.getString(R.string.when_modify_personal_info));
                contentView.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);

                // For this type the avatar is shown instead of the text content, which is hidden.
                avatarView.loadContactAvatar(AppCache.getAccount());
                break;
            }
            case 5: {
                String sex = AppCache.getString(R.string.gender);
                titleView.setText(sex);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, sex));
                purposeView.setText(AppCache.getString(R.string.used_to_improve_basic_user_info));
                sceneView.setText(AppCache.getString(R.string.when_modify_personal_info));
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                // Sex codes 1 and 2 map to male and female; any other code keeps the "nothing"
                // text.
                int sexCode = contact.getSex();
                String sexStr = AppCache.getString(R.string.nothing);
                if (sexCode == 1) {
                    sexStr = AppCache.getString(R.string.male);
                } else if (sexCode == 2) {
                    sexStr = AppCache.getString(R.string.female);
                }
                contentView.setText(sexStr);
                break;
            }
            case 6: {
                String location = AppCache.getString(R.string.location0);
                titleView.setText(location);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, location));
                purposeView.setText(AppCache.getString(R.string.get_user_location));
                sceneView.setText(AppCache.getString(R.string.clock_in_and_send_location));
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                contentView.setText(AppCache.getString(R.string.location_collect_content));
                break;
            }
            case 7: {
                // This local string shadows the contact field inside the block, so the field is
                // not read here.
                String contact = AppCache.getString(R.string.address_book_info);
                titleView.setText(contact);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, contact));
                purposeView.setText(AppCache.getString(R.string.purpose_contact_info));
                sceneView.setText(AppCache.getString(R.string.scene_contact_info));
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                contentView.setText("查看手机通讯录");
                contentView.setTextColor(getResources().getColor(R.color.color_3275EE));
                // Tapping the highlighted text opens the phone's contact list.
                contentView.setOnClickListener(InfoCollectionDetailsActivity::openPhoneContacts);
                break;
            }
            case 8: {
                String deviceId = AppCache.getString(R.string.unique_device_id);
                titleView.setText(deviceId);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, deviceId));
                purposeView.setText(AppCache.getString(R.string.purpose_unique_device_id));
                sceneView.setText(AppCache.getString(R.string.scene_unique_device_id));
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                contentView.setText(AppCache.getString(R.string.content_unique_device_id));
                break;
            }
            case 9: {
                String recordTitle = AppCache.getString(R.string.pictures_and_videos);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, recordTitle));
                purposeView.setText(AppCache.getString(R.string.purpose_image_and_video));
                sceneView.setText(AppCache.getString(R.string.scene_image_and_video));
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                contentView.setText(AppCache.getString(R.string.content_image_and_video));
                break;
            }
            case 10: {
                String phoneCall = AppCache.getString(R.string.call_history);
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, phoneCall));
                purposeView.setText(AppCache.getString(R.string.purpose_call_history));
                sceneView.setText(AppCache.getString(R.string.scene_call_history));
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);

                contentView.setText("查看通话历史记录");
                contentView.setTextColor(getResources().getColor(R.color.color_3275EE));
                // Tapping the highlighted text switches the main screen to tab 0.
                contentView.setOnClickListener(this::switchToMainTab);
                break;
            }

            case 12:
                titleView.setText("登录信息");
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, "登录信息"));
                purposeView.setText("用于APP登录");
                sceneView.setText("登录时");
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
                // Initial text built from the cached contact and masked by maskString; for this
                // type, a successful find-phone reply overwrites it through showPhoneInfo.
                contentView.setText("账号:" + maskString(contact.getAccount()) + '\n' + "手机号:" + maskString(contact.getBindMobile()));
                break;
            //第三方
            case 100:
                collectResultTitleView.setText(AppCache.getString(R.string.collect_result_title, "剪切板"));
                purposeView.setText("选择剪切板中预约会议信息进行会议分享");
                sceneView.setText("预约电话会议、预约视频会议");
                contentView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
                contentView.setText("在获得你授权后，协同通信会收集预约会议信息并放入剪切板用于电话会议、视频会议功能");
                // Tapping switches to main tab 0, as for type 10, through a separate method.
                contentView.setOnClickListener(this::switchToMainTabFromCollect);
                break;
        }
    }

    /**
     * Binds the views, wires the back button and the date picker, and applies status-bar padding
     * to the title bar along with light status-bar mode.
     */
    private void initView() {
        titleView = findViewById(R.id.title);
        collectResultTitleView = findViewById(im.yixin.qiye.mine.R.id.tv_collect_result_title);
        dateView = findViewById(im.yixin.qiye.mine.R.id.tv_statistics_date);
        purposeView = findViewById(im.yixin.qiye.mine.R.id.tv_purpose_content);
        sceneView = findViewById(im.yixin.qiye.mine.R.id.tv_scene);
        countView = findViewById(im.yixin.qiye.mine.R.id.tv_statistics_count);
        contentView = findViewById(R.id.tv_content);
        avatarView = findViewById(R.id.iv_avatar);

        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDateDialog.show(InfoCollectionDetailsActivity.this).setListener(new SelectDateDialog.OnDateSelectedListener() {
                    @Override
                    public void onSelected(DialogFragment dialog, View v) {
                        // Each option asks for the count again only when it differs from the
                        // current range, then updates the label. E.g. the half-year start is now
                        // minus 30*6*24*60*60*1000L = 15,552,000,000 ms; the int product
                        // 15,552,000 fits before the final long factor widens it.
                        if (v.getId() == im.yixin.qiye.mine.R.id.tv_one_month) {
                            if (timeRange != 1) {
                                timeRange = 1;
                                viewModel.requestUserCollect(timeRange, infoType, elapsedSince(30 * 24 * 60 * 60 * 1000L));
                                showDateRangeLabel(timeRange);
                            }
                        } else if (v.getId() == im.yixin.qiye.mine.R.id.tv_seven_days) {
                            if (timeRange != 0) {
                                timeRange = 0;
                                viewModel.requestUserCollect(timeRange, infoType, elapsedSince(7 * 24 * 60 * 60 * 1000L));
                                showDateRangeLabel(timeRange);
                            }
                        } else if (v.getId() == im.yixin.qiye.mine.R.id.tv_half_year) {
                            if (timeRange != 2) {
                                timeRange = 2;
                                viewModel.requestUserCollect(timeRange, infoType, elapsedSince(30 * 6 * 24 * 60 * 60 * 1000L));
                                showDateRangeLabel(timeRange);
                            }
                        } else if (v.getId() == im.yixin.qiye.mine.R.id.tv_one_year) {
                            if (timeRange != 3) {
                                timeRange = 3;
                                viewModel.requestUserCollect(timeRange, infoType, elapsedSince(30 * 12 * 24 * 60 * 60 * 1000L));
                                showDateRangeLabel(timeRange);
                            }
                        } else if (v.getId() == im.yixin.qiye.mine.R.id.tv_all) {
                            if (timeRange != 4) {
                                timeRange = 4;
                                // The "all" option passes 0L instead of an elapsedSince value.
                                viewModel.requestUserCollect(timeRange, infoType, 0L);
                                showDateRangeLabel(timeRange);
                            }
                        }
                        // The dialog closes after every tap, even when the chosen range is already
                        // active. The state-loss variant avoids an exception if the activity has
                        // already saved its state.
                        dialog.dismissAllowingStateLoss();

                    }
                });
            }
        });
        StatusBarUtils.addStatusBarPadding(this, findViewById(R.id.titlebar));
        StatusBarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(im.yixin.qiye.mine.R.layout.activity_info_collection_details);

        init();
    }
}
