/*
 * Shows the privacy list: a leading item, a basic-info header followed by one entry per code in
 * basicInfoTypes, then a third-party header followed by the codes in thirdPartyInfoTypes, each
 * entry titled by getInfoTitle. Tapping a row reads the code of the item at that position in the
 * adapter and opens InfoCollectionDetailsActivity with it, so each code listed here becomes the
 * type that screen reads.
 */
package im.yixin.b.qiye.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import message.Notification2;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.mine.activity.adapter.PrivacyListAdapter;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class InfoCollectionListActivity extends TActionBarActivity {
    /**
     * Array order is the on-screen order; each value is a type code passed unchanged to
     * InfoCollectionDetailsActivity.
     */
    private int[] basicInfoTypes = new int[]{
            // 登录信息
            12,
            // 昵称
            1,
            // 头像
            4,
            // 手机号
            2,
            // 通讯录
            7,
            // 手机通话信息
            10,
            // 照片、视频
            9
    };

    private int[] thirdPartyInfoTypes = new int[]{
            // 剪切板
            100
    };

    private RecyclerView recyclerView;

    private void initView() {
        StatusBarUtils.addStatusBarPadding(this, findViewById(R.id.titlebar));
        StatusBarUtils.setStatusBarLightMode(this, true);
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initList();
    }

    /**
     * Codes with no case get an empty title. The switch also covers 3, 5, 6 and 8, which neither
     * array lists.
     */
    private String getInfoTitle(int type) {
        String title = "";
        switch (type) {
            case 12:
                title = "登录信息";
                break;
            case 1:    // 个人昵称
                title = AppCache.getString(R.string.name);
                break;
            case 4:   // 个人头像
                title = AppCache.getString(R.string.avatar);
                break;
            case 2:    // 绑定手机号
                title = AppCache.getString(R.string.bind_number);
                break;
            case 3:    // 邮箱
                title = AppCache.getString(R.string.email);
                break;
            case 5:    // 性别
                title = AppCache.getString(R.string.gender);
                break;
            case 10: // 手机通话信息
                title = AppCache.getString(R.string.call_history);
                break;
            case 7:    // 通讯录
                title = AppCache.getString(R.string.address_book_info);
                break;
            case 8: // 设备Id
                title = AppCache.getString(R.string.unique_device_id);
                break;
            case 6: // 地理位置
                title = AppCache.getString(R.string.location0);
                break;
            case 9: // 照片、视频
                title = AppCache.getString(R.string.pictures_and_videos);
                break;
            case 100:
                title = "剪切板";
                break;
            default:
                break;
        }

        return title;
    }

    /**
     * The list is built in display order: the createSimple item, then the basic header and its
     * entries, then the third-party header and its entries. It is handed to the adapter only after
     * the layout manager and adapter are attached.
     */
    private void initList() {
        recyclerView = findViewById(R.id.recyclerView);

        List<Notification2> datas = new ArrayList<>();

        datas.add(Notification2.createSimple());
        datas.add(Notification2.createNamed(AppCache.getString(R.string.basic_user_info)));

        for (int t : basicInfoTypes)
            datas.add(Notification2.createCoded(t, getInfoTitle(t)));

        datas.add(Notification2.createNamed(AppCache.getString(R.string.third_part_user_info)));
        for (int t : thirdPartyInfoTypes)
            datas.add(Notification2.createCoded(t, getInfoTitle(t)));

        PrivacyListAdapter adapter = new PrivacyListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(datas);
        adapter.setOnItemClickListener(new PrivacyListAdapter.OnItemClickListener2() {
            @Override
            public void onClick(View v, int index) {
                // The index counts the leading item and both headers, so the item is read back
                // from the adapter rather than from the type arrays.
                Notification2 item = adapter.getItem(index);
                InfoCollectionDetailsActivity.start(InfoCollectionListActivity.this, item.getCode());
            }
        });
    }

    /**
     * Passes no extras, because the list content is fixed in this class.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, InfoCollectionListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, since window features must be set first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(im.yixin.qiye.mine.R.layout.activity_info_collection_list);

        initView();
    }

    /**
     * This screen handles no remote actions.
     */
    @Override
    public void onReceiveRemote(Remote remote) {

    }
}
