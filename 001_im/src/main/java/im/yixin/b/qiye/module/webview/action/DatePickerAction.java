/*
 * Shows a single-wheel date picker when a web page asks for one, and reports the chosen date back
 * through callJs. excute reads two optional values from the message params: "init", the start time
 * in epoch milliseconds, and "format", the output pattern. It then hands them to
 * showDatePickerDialog, which builds a themed dialog. The dialog's listener formats the picked
 * Calendar with getDateTimeString and sends a SUCCESS result, or sends a FAILURE result when the
 * user clears the selection.
 */
package im.yixin.b.qiye.module.webview.action;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.qiye.common.ui.views.datepicker.SingleWheelDatePickerDialog;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @Description DatePickerAction 日历控件
 */
public class DatePickerAction extends JsAction {

    // default timeStr format
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    public DatePickerAction(JSMessage jsMessage, YXWebViewFragment mFragment) {
        super(jsMessage, mFragment);
    }

    /**
     * Formats in the device locale. An invalid pattern makes the SimpleDateFormat constructor
     * throw; that exception is caught and turns into a null result, so the page can receive
     * "result": null.
     */
    public static String getDateTimeString(Date date, String format) {
        String dateString;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            dateString = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            dateString = null;
        }
        return dateString;
    }

    @Override
    public void excute() {
        JSONObject jsonObject = JSON.parseObject(jsMessage.params);
        Long init = jsonObject.getLong("init");
        // getLong yields null when the key is absent, so a request such as {"format":"MM/dd"}
        // opens the picker on the current time.
        if (init == null) {
            init = System.currentTimeMillis();
        }

        String timeFormat = jsonObject.getString("format");
        if (timeFormat == null) {
            timeFormat = DEFAULT_FORMAT;
        }
        // The dialog needs a live activity window. If the activity is finishing, no dialog is
        // shown and the page gets no callback at all.
        if (mActivity != null && !mActivity.isFinishing()) {
            showDatePickerDialog(init, timeFormat);
        }
    }

    public void showDatePickerDialog(final long initTime, final String format) {
        Calendar current = Calendar.getInstance(Locale.getDefault());

        current.setTimeInMillis(initTime);
        // Wraps the activity in DatePickerTheme so the dialog takes that style instead of the
        // activity's own theme.
        final Context context = new ContextThemeWrapper(mActivity,
                im.yixin.qiye.skinres.R.style.DatePickerTheme);

        final SingleWheelDatePickerDialog datePickerDialog = new SingleWheelDatePickerDialog(context, context.getString(R.string.op_select_date), AppCache.getString(R.string.ok), AppCache.getString(R.string.cancel), true);

        datePickerDialog.setData(current, format, new SingleWheelDatePickerDialog.OnSingleDateListener() {

            @Override
            public void onSelectDone(SingleWheelDatePickerDialog dialog, Calendar date) {
                Date time = date.getTime();
                // result date time str format.
                String showDate = getDateTimeString(time, format);
                // The raw milliseconds are sent alongside the formatted string, so the page keeps
                // the exact instant even when the pattern drops fields. For example, with "yyyy"
                // the string loses the month and day, but "time" still holds them.
                long selectTimestamp = time.getTime();

                // The dialog is closed before the reply is built, so the page is answered only
                // once the picker is gone.
                dialog.dismiss();
                JSONObject data = new JSONObject();
                data.put("result", showDate);
                data.put("time", selectTimestamp);
                JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                result.put("data", data);
                callJs(result);

            }

            @Override
            public void onSelectClear(SingleWheelDatePickerDialog dialog) {
                dialog.dismiss();
                // Clearing is reported as FAILURE with no data object attached.
                JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
                callJs(result);
            }
        });
        datePickerDialog.show();
    }
}
