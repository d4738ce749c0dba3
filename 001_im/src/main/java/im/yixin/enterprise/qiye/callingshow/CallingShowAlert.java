/*
 * Shows a floating card at the top of the screen for an incoming caller, with avatar, display
 * name, position and department paths. The window manager, the current card view and the isShowing
 * flag are static, so there is at most one card, tracked across calls. show removes any card
 * already displayed before building and adding a new one. The card's close button and outside
 * callers both go through dismiss, which removes the view only while the flag says it is
 * displayed.
 */
package im.yixin.enterprise.qiye.callingshow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.qiye.callingshow.R;

import java.util.List;

import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.qiye.common.util.ContactViewHelper;
import app.ui.toast.ScreenUtil;

/**
 * 来电秀Alert
 */
public class CallingShowAlert {
    /**
     * Set by show to the application context and used only to look up the window manager.
     */
    private static Context appContext;
    private static View alertView;
    private static WindowManager windowManager;
    
    /**
     * Set true in show just before the view is added and false in dismiss, and guards dismiss
     * against removing a view twice.
     */
    public static Boolean isShowing = false;

    /**
     * 构建部门路径
     */
    public static String buildDepartmentPath(List<Contact.DepInfo> depList) {
        if (depList == null || depList.isEmpty()) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
        for (Contact.DepInfo item: depList) {
            if (!first) {
                buffer.append("\n");
            }
            List<Department> departments = DepartmentDataCache.getInstance().getSuperDepartments(item.depId);
            boolean firstInPath = true;
            for (int i = departments.size() - 1; i >= 0; i--) {
                if (!firstInPath) {
                    buffer.append("-");
                }
                buffer.append(DepartmentDataCache.getInstance().getDepartment(departments.get(i).getDeptId()).getName());
                firstInPath = false;
            }
            first = false;
        }
        return buffer.toString();
    }

    public static void dismiss() {
        // Both checks are needed because windowManager and alertView are only assigned by show;
        // removeView uses the window manager from that show call.
        if (isShowing && alertView != null) {
            windowManager.removeView(alertView);
            isShowing = false;
        }
    }

    private static void onCloseClicked(View v) {
        CallingShowAlert.dismiss();
    }

    private static View createAlertView(Context context, Contact contact) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_callingshow_alert, null);
        // 关闭按钮
        View closeBtn = view.findViewById(R.id.calling_show_close_btn);
        closeBtn.setOnClickListener((v) -> onCloseClicked(v));

        HeadImageView headImageView = (HeadImageView)view.findViewById(R.id.contact_head_icon);
        TextView nameView = (TextView)view.findViewById(R.id.contact_name);
        TextView positionView = (TextView)view.findViewById(R.id.contact_position);
        TextView departmentsView = (TextView)view.findViewById(R.id.contact_departments);

        // Adapts the contact to the IContact shape expected by ContactViewHelper. Display name and
        // real name both come from getDisplayName, and no nick name is given.
        IContact iContact = new IContact() {
            @Override
            public String getAvatar() {
                return contact.getIcon();
            }

            @Override
            public String getContactId() {
                return contact.getUserId();
            }

            @Override
            public int getContactType() {
                return contact.contactType;
            }

            @Override
            public String getDisplayName() {
                return contact.getDisplayName();
            }

            @Override
            public String getNickName() {
                return null;
            }

            @Override
            public String getRealName() {
                return contact.getDisplayName();
            }
        };
        // 展示头像
        ContactViewHelper.setContactAvatar(iContact, headImageView);
        nameView.setText(contact.getDisplayName());

        // 展示职位信息
        if (TextUtils.isEmpty(contact.getPosition())) {
            positionView.setVisibility(View.GONE);
        } else {
            positionView.setText(String.format("(%s)", contact.getPosition()));
            positionView.setVisibility(View.VISIBLE);
        }

        // 展示部门信息
        String departments = CallingShowAlert.buildDepartmentPath(contact.getDepInfos());
        if (TextUtils.isEmpty(departments)) {
            departmentsView.setVisibility(View.GONE);
        } else {
            departmentsView.setVisibility(View.VISIBLE);
            departmentsView.setText(departments);
        }
        return view;
    }

    /**
     * 通讯录弹窗
     */
    public static void show(Context context, Contact contact) {
        if (contact == null) {
            return;
        }

        appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

        // Dismissing before alertView is reassigned removes the previous card; otherwise the old
        // view would lose its only reference and stay on screen.
        CallingShowAlert.dismiss();
        isShowing = true;
        alertView = CallingShowAlert.createAlertView(context, contact);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An application overlay, so the caller needs draw-over-other-apps permission before this
        // add succeeds.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS // 想要占据最大的空间
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE         // 不获得焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        ;
        // Only on devices DeviceUtil reports as Xiaomi, the keyguard dismiss flag is added as
        // well.
        if (DeviceUtil.isXiaomi()) {
            params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        }

        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; // 重力:顶部居中
        // The card spans the full screen width, takes the height of its content and starts at the
        // status bar height, just below the status bar.
        params.width = ScreenUtil.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 在状态栏下面
        params.y = ScreenUtil.getStatusBarHeight(context);
        params.format = PixelFormat.TRANSPARENT;

        windowManager.addView(alertView, params);
        // The same params are applied again right after the view is added.
        windowManager.updateViewLayout(alertView, params);
    }
}
