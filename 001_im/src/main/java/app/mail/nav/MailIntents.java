/*
 * Opens activities in the com.netease.mail package by explicit component, passing the account
 * email in the request_bundle_data_account extra and waiting for a result.
 */
package app.mail.nav;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * 邮箱页面跳转相关
 */

public class MailIntents {

    /**
     * action_type goes in the request_action_type extra, and the caller's requestCode comes back
     * in onActivityResult.
     */
    public static void openLogin(Activity activity, String email, int action_type, int requestCode) {
        ComponentName gmailComponent = new ComponentName("com.netease.mail", "com.netease.mobimail.activity.LoginActivity");
        Intent intent = new Intent();
        intent.putExtra("request_bundle_data_account", email);
        intent.putExtra("request_action_type", action_type);
        intent.setComponent(gmailComponent);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Always uses request code 1003, so a result handler has to match that value.
     */
    public static void openCompose(Activity activity,String email){
        ComponentName gmailComponent = new ComponentName("com.netease.mail", "com.netease.mobimail.activity.LaunchComposeActivity");
        Intent intent = new Intent();
        intent.putExtra("request_bundle_data_account", email);
        intent.setComponent(gmailComponent);
        activity.startActivityForResult(intent,1003);
    }
}
