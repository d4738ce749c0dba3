/*
 * Hosts a ContactListFragment on a screen started with a department id extra. At creation it
 * requests the visible permission record when none is loaded. It also requests the department list
 * when no super department is cached for "0" but an earlier department update time exists. The
 * back key and the home button are offered to the fragment first, so it can consume them.
 */
package im.yixin.b.qiye.module.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.NonNull;

import com.netease.service.TracePlugin;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.contact.ContactListFragment;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.qiye.R;

import app.preferences.AppPreferences;

/**
 * 联系人列表
 */
public class ContactListActivity extends TActionBarActivity {

    /**
     * Intent key for the department id. The one-argument start() passes "0".
     */
    public static final String EXTRA_DEP_ID = "EXTRA_DEP_ID";

    public static void start(Context context) {
        start(context, "0");
    }

    public static void start(Context context, String depId) {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(EXTRA_DEP_ID, depId);
        context.startActivity(intent);
    }

    private ContactListFragment fragment;

    @Override
    protected String getActivityTagName() {
        return TracePlugin.Companion.getCONTACT_LIST();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        addContactListFragment();

        // Same test that visible(Contact) uses to treat permissions as not loaded. Handling of the
        // response is left to FNHttpClient.
        if (AppPreferences.getVisibleUpdateTime() == 0
                && VisiblePermissionHelper.visibleInfo == null) {
            FNHttpClient.getVisiblePermission();
        }

        setDisplayHomeAsUpEnabled(true);

        // Requests only when a previous department update time exists, passing that time and 0.
        if (DepartmentDataCache.getInstance().getSuperDepartment("0") == null
                && AppPreferences.getLastUpdateDepartmentTime() != 0) {
            ContactHttpClient.getDepaetmentList(AppPreferences.getCompanyId(),
                    AppPreferences.getLastUpdateDepartmentTime(), 0);
        }
    }

    private void addContactListFragment() {
        fragment = new ContactListFragment();
        fragment.setContainerId(R.id.container_contact_list);
        addFragment(fragment);
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The fragment gets the first chance to consume a back press. Otherwise both branches
            // fall through to the default handling.
            if (fragment != null && fragment.onBackKeyDown()) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the fragment's search when onCloseSearch() returns true, instead of the
            // default up navigation.
            if (fragment != null && fragment.onCloseSearch()) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
