/*
 * Opens a date picker for a JS message and returns the chosen date both formatted and in
 * milliseconds. excute resolves the starting time, which is now when init is absent, and the
 * output format. It then calls showPickerDialog, which builds a themed dialog. That dialog's done
 * callback formats the date, replies SUCCESS and dismisses itself.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.view.ContextThemeWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.qiye.common.ui.views.datepicker.CalendarDatePickerDialog;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.util.StringUtils;

/**
 * Class <code>CalendarPickerAction</code> 文档描述：触发日期选择器.
 * 参数: init: 缺省的时间(毫秒), format: 结果的格式, 缺省为 "yyyy-MM-dd".
 * 返回: result: 格式化后的日期, time: 选中的时间(毫秒).
 */
public class CalendarPickerAction extends JsAction {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd"; // 默认情况下，转化成年月日

    public CalendarPickerAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    public static String getDateTimeString(Date dt, String format) {
        // Stays null when the pattern is invalid, because the SimpleDateFormat constructor throws
        // IllegalArgumentException. In that case the page receives a null result alongside a valid
        // time.
        String result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            result = sdf.format(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 执行函数
    @Override
    public void excute() {
        JSONObject jo = JSON.parseObject(this.jsMessage.params);
        // getLong yields null when init is absent, which is why a boxed Long is used here.
        Long defaultTime = jo.getLong("init");
        if (defaultTime == null) {
            defaultTime = System.currentTimeMillis();
        }
        String format_string = getString(jo, "format");
        if (StringUtils.isEmptyString(format_string)) {
            format_string = DEFAULT_FORMAT;
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            showPickerDialog(defaultTime, format_string);
        }
    }

    public void showPickerDialog(long defaultTime, final String format) {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        // The calendar is seeded with the initial time so the picker opens on that day.
        c.setTimeInMillis(defaultTime);
        Activity context = mActivity;
        // Wrapping the activity in the date-picker style themes the dialog without changing the
        // activity's own theme.
        ContextThemeWrapper contextTheme = new ContextThemeWrapper(context, im.yixin.qiye.skinres.R.style.DatePickerTheme);
        CalendarDatePickerDialog.OnCalendarListener listener = new CalendarDatePickerDialog.OnCalendarListener() {

            @Override
            public void onCalendarChanged(CalendarDatePickerDialog dialog, Calendar calendar) {

            }

            @Override
            public void onSelectDone(CalendarDatePickerDialog dialog, Calendar calendar) {

                Date dt = calendar.getTime();
                // The caller's format applies only here. For example "yyyy/MM" yields just year
                // and month, while "time" still holds the full millisecond value.
                String text = getDateTimeString(dt, format);
                long time = dt.getTime();
                JSONObject data = new JSONObject();
                data.put("result", text);
                data.put("time", time);

                JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                result.put("data", data);
                callJs(result);
                dialog.dismiss();
            }
        };
        String title = mActivity.getString(R.string.op_select_calendar);
        // The dialog itself is always given DEFAULT_FORMAT, whatever format the page requested.
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog(contextTheme, title, c, DEFAULT_FORMAT, listener);
        dialog.show();
    }
}
