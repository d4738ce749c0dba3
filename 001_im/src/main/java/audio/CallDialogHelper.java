/*
 * Builds the two-entry call menu, with a business call and an ordinary call, for either an
 * external contact or a bare number, and starts the system dialer for a number. Each menu item
 * carries the number in its tag, so whatever handles the chosen item knows what to call. The
 * item's detail line is the contact's name, or the number itself when there is no contact.
 */
package audio;

import android.content.Intent;
import android.net.Uri;

import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.qiye.R;

public class CallDialogHelper {
    public static CallDialogFragment.MenuModel buildExternCallOptions(final ExternContact contact) {
        final String phone = contact.getMobile();
        CallDialogFragment.MenuModel menuModel = new CallDialogFragment.MenuModel();
        // The title is the localized call prefix followed by name and number, e.g. prefix +
        // "Name(123)".
        menuModel.title = AppCache.getString(R.string.call_sb) + contact.getName() + "(" + phone + ")";

        CallDialogFragment.MenuItem2 businessCall = new CallDialogFragment.MenuItem2();
        businessCall.label = AppCache.getContext().getString(R.string.business_call);
        businessCall.iconRes = R.drawable.ic_business_call_blue;
        businessCall.tag = phone;
        businessCall.detail = contact.getName();
        menuModel.items.add(businessCall);

        CallDialogFragment.MenuItem2 ordinaryCall = new CallDialogFragment.MenuItem2();
        ordinaryCall.label = AppCache.getContext().getString(R.string.ordinary_call);
        ordinaryCall.iconRes = R.drawable.ic_ordinary_call_blue;
        ordinaryCall.tag = phone;
        ordinaryCall.detail = contact.getName();
        menuModel.items.add(ordinaryCall);
        return menuModel;
    }

    /**
     * Same two items as buildExternCallOptions, but with no name available the number fills both
     * the title suffix and each item's detail.
     */
    public static CallDialogFragment.MenuModel buildPhoneCallOptions(final String phone) {
        CallDialogFragment.MenuModel menuModel = new CallDialogFragment.MenuModel();
        menuModel.title = AppCache.getString(R.string.call_sb) + phone;

        CallDialogFragment.MenuItem2 businessCall = new CallDialogFragment.MenuItem2();
        businessCall.label = AppCache.getContext().getString(R.string.business_call);
        businessCall.iconRes = R.drawable.ic_business_call_blue;
        businessCall.tag = phone;
        businessCall.detail = phone;
        menuModel.items.add(businessCall);

        CallDialogFragment.MenuItem2 ordinaryCall = new CallDialogFragment.MenuItem2();
        ordinaryCall.label = AppCache.getContext().getString(R.string.ordinary_call);
        ordinaryCall.iconRes = R.drawable.ic_ordinary_call_blue;
        ordinaryCall.tag = phone;
        ordinaryCall.detail = phone;
        menuModel.items.add(ordinaryCall);
        return menuModel;
    }

    public static void dialNumber(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phone));
        AppCache.getContext().startActivity(intent);
    }
}
