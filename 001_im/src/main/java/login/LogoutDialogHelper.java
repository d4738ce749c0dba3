/*
 * Shows one kick-out dialog based on a logout type stored in AppPreferences, then resets the
 * stored type to -1. handleLogoutType records the context, maps each known type to a message and
 * calls showKickoutDialog, which replaces any dialog still showing. The single instance keeps the
 * current dialog and context between calls.
 */
package login;

import android.content.Context;
import android.view.View;

import app.dialog.CommonDialog;
import app.dialog.DialogHelper;
import app.log.LogHelper;
import app.preferences.AppPreferences;
import im.yixin.qiye.R;

public class LogoutDialogHelper {
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static LogoutDialogHelper instance;
    private CommonDialog dialog;
    private Context context;

    public static LogoutDialogHelper getInstance() {
        if (instance == null) {
            instance = new LogoutDialogHelper();
        }
        return instance;
    }

    public boolean handleLogoutType(Context context) {
        this.context = context;
        int type = AppPreferences.getLogoutType();
        // -1 is the reset value written below and in showKickoutDialog, so it is not logged.
        if (type != -1) {
            LogHelper.logBaseInfo("Logout type==" + type);
        }

        // Types 0 to 5 return true. Types 6 to 9, 11, 12 and 13 show a dialog but return false.
        // Type 10 and any other value show nothing and return false.
        switch (type) {
            case 0:
                showKickoutDialog(R.string.logout_for_update_pw);
                return true;
            case 1:
                showKickoutDialog(R.string.logout_for_key2);
                return true;
            case 2:
                showKickoutDialog(R.string.login_kickout_account_deleted_failed);
                return true;
            case 3:
                showKickoutDialog(R.string.login_kickout_pw_failed);
                return true;
            case 4:
                showKickoutDialog(R.string.login_kickout_other_client_msg);
                return true;
            case 5:
                showKickoutDialog(R.string.logout_for_update_pw_by_mgr);
                return true;
            case 6:
                showKickoutDialog(R.string.login_kickout_dismiss_enterprise);
                break;
            case 7:
                showKickoutDialog(R.string.login_kickout_close_enterprise);
                break;
            case 8:
                showKickoutDialog(R.string.login_kickout_disable);
                break;
            case 9:
                showKickoutDialog(R.string.login_remove_mobile);
                break;
            case 11:
                showKickoutDialog(R.string.login_remove_mobile_on_other_client);
                break;
            case 12:
                showKickoutDialog(R.string.login_kickout_tgt_token_expired);
                break;
            case 13:
                showKickoutDialog(R.string.login_kickout_disable_new);
                break;
            default:
                break;
        }
        // Reached by every type except 0 to 5, which rely on the reset inside showKickoutDialog.
        AppPreferences.setLogoutType(-1);
        return false;
    }

    private void showKickoutDialog(int message) {
        try {
            // A dialog still showing is dismissed before the new one is built, so only one is
            // kept.
            if (dialog != null && dialog.isShowing()) {
                LogHelper.logBaseInfo("loginactivity::logoutdialog showing");
                dialog.dismiss();
                dialog = null;
            }
            // Reset before showing, so a later handleLogoutType call reads -1 and shows nothing.
            AppPreferences.setLogoutType(-1);
            dialog = DialogHelper.showSingleActionDialog(context, context.getString(R.string.login_kickout_title), context.getString(message), context.getString(R.string.login_kickout_ok), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = null;
                }
            });
            dialog.show();
        } catch (Exception e) {
            LogHelper.info("fnbase", "error msg ::" + e.getMessage());
        }
    }
}
