/*
 * Host screen for the profile card. The start overloads put a card type into the intent, together
 * with either an id or a contact object. onCreate reads them back to choose which fragment to add.
 * Before choosing, it requests the visible-permission data once if it has never been fetched. The
 * user-id checks run before the type checks, so an id matching a special contact or the logged-in
 * account overrides the type. Remote events are ignored here.
 */
package im.yixin.b.qiye.module.contact.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.me.fragment.SpecialCardFragment;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.qiye.R;

import app.model.EnterpriseUser;

import app.log.LogHelper;
import app.preferences.AppPreferences;

/**
 * 名片界面
 */

public class ProfileCardActivity extends TActionBarActivity {
    public static final String TAG = "ProfileCardActivity";

    /**
     * Holds the contact id for TYPE_PROFILE_CONTACT and TYPE_ECP_SPECIAL_CONTACT;
     * InvalidateCardFragment reads it as the account.
     */
    final static public String EXTRA_ID = "EXTRA_ID";
    /**
     * Carries the EnterpriseUser, PersonalEntity or PhoneContact object for types 4, 5 and 6.
     */
    final static public String EXTRA_ECP_INFO = "EXTRA_ECP_INFO";
    final static public String EXTRA_TYPE = "EXTRA_TYPE";
    final static public String EXTRA_ALIAS = "EXTRA_ALIAS";
    final static public String EXTRA_IS_USERID = "EXTRA_IS_USERID";
    // 是否P2P界面已存在，返回P2P
    final static public String EXTRA_P2P_BACK_HISTORY = "EXTRA_P2P_BACK_HISTORY";

    final static public int TYPE_PROFILE_CONTACT = 1;//通讯录里的人名片
    final static public int TYPE_EMAIL_CONTACT = 3;//email
    final static public int TYPE_ECP_FRIEND_CONTACT = 4;//user model里面的人名片
    final static public int TYPE_ECP_PERSON_CONTACT = 5;//personal model里面的人名片
    final static public int TYPE_ECP_PHONE_CONTACT = 6;//手机通讯录里的人名片
    final static public int TYPE_ECP_SPECIAL_CONTACT = 7;//特殊人名片

    /**
     * Treats the id as a user id and does not ask to return to an existing P2P screen.
     */
    public static void start(Context context, final String uid) {
        start(context, uid, true);
    }

    public static void start(Context context, final String uid, boolean isUserId) {
        start(context, uid, isUserId, false);
    }

    /**
     * The object overloads set no EXTRA_ID, so onCreate sees a null uid with isUserId false and
     * picks the fragment by type alone.
     */
    public static void start(Context context, final EnterpriseUser contact) {
        Intent intent = new Intent(context, ProfileCardActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_ECP_FRIEND_CONTACT);
        intent.putExtra(EXTRA_ECP_INFO, contact);
        context.startActivity(intent);
    }
    public static void start(Context context, final PersonalEntity contact) {
        Intent intent = new Intent(context, ProfileCardActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_ECP_PERSON_CONTACT);
        intent.putExtra(EXTRA_ECP_INFO, contact);
        context.startActivity(intent);
    }

    public static void start(Context context, final PhoneContact contact) {
        Intent intent = new Intent(context, ProfileCardActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_ECP_PHONE_CONTACT);
        intent.putExtra(EXTRA_ECP_INFO, contact);
        context.startActivity(intent);
    }

    /**
     * Every id-based start ends here with TYPE_PROFILE_CONTACT and passes the back-history flag
     * through the intent.
     */
    public static void start(Context context, final String id, boolean isUserId, boolean backHistory) {
        Intent intent = new Intent(context, ProfileCardActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_PROFILE_CONTACT);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_IS_USERID, isUserId);
        intent.putExtra(EXTRA_P2P_BACK_HISTORY, backHistory);
        context.startActivity(intent);
    }

    /**
     * 打开特殊用户名片页
     */
    public static void startSpecialCard(Context context, final String id) {
        Intent intent = new Intent(context, ProfileCardActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_ECP_SPECIAL_CONTACT);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 从未更新过且没有可见性信息时拉取一次
        if (AppPreferences.getVisibleUpdateTime() == 0L && VisiblePermissionHelper.visibleInfo == null) {
            FNHttpClient.getVisiblePermission();
        }

        setContentView(R.layout.activity_common_fragment_container);

        String uid = getIntent().getStringExtra(EXTRA_ID);
        // Defaults to false, so intents without this extra never take the special-contact or
        // own-account branches.
        boolean isUserId = getIntent().getBooleanExtra(EXTRA_IS_USERID, false);
        // A missing type falls back to TYPE_PROFILE_CONTACT.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_PROFILE_CONTACT);
        LogHelper.logPlain(TAG, "open profile type = "+type);

        //判断特殊用户名片
        TFragment fragment = null;
        // The special-contact lookup comes first, so a special id wins even if it equals the
        // logged-in account.
        if(isUserId && SpecialContactEnum.getSpecialContactByUid(uid) != null){//特殊用户
            fragment = new SpecialCardFragment();
        }else if(isUserId && AppCache.getAccount().equals(uid)){
            fragment = new EcpProfileCardFragment();
        }else if(type == TYPE_PROFILE_CONTACT){
            fragment = new EcpProfileCardFragment();
        }else if(type == TYPE_EMAIL_CONTACT){
            fragment = new InvalidateCardFragment();
        }else if(type == TYPE_ECP_PERSON_CONTACT){
            fragment = new EcpPersonProfileCardFragment();
        }else if(type == TYPE_ECP_PHONE_CONTACT){
            fragment = new EcpPhoneProfileCardFragment();
        }else if(type == TYPE_ECP_FRIEND_CONTACT){
            fragment = new EcpFriendProfileCardFragment();
        }else if(type == TYPE_ECP_SPECIAL_CONTACT){
            fragment = new EcpSpecialCardFragment();
            // Only this fragment receives the intent extras as its arguments.
            fragment.setArguments(getIntent().getExtras());
        }

        // An unmatched type leaves fragment null, and the container stays empty.
        if(fragment != null){
            addFragment(fragment);
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }
}
