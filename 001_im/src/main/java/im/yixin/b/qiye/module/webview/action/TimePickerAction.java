/*
 * Lets the page pick a time of day. excute reads an optional "init" millisecond timestamp (default
 * now) and an optional "format" pattern (default DEFAULT_FORMAT). It then shows a themed
 * TimePickerDialog that starts at that timestamp's hour and minute. On confirmation the chosen
 * hour and minute are applied to a Calendar that keeps the initial date. The page receives both
 * the formatted string from getDateTimeString and the millisecond timestamp.
 */
package im.yixin.b.qiye.module.webview.action;

import android.content.Intent;
import android.view.ContextThemeWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.qiye.common.ui.views.datepicker.TimePickerDialog;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerAction extends JsAction {

    /**
     * A date-only pattern, so with the default the "result" string carries no hour or minute; the
     * chosen time is still present in "time".
     */
    public final static String DEFAULT_FORMAT = "yyyy-MM-dd";

    /**
     * 获取时间字串
     */
    public static String getDateTimeString(Date date, String format) {
        String time = null;
        // SimpleDateFormat throws on an invalid pattern; that exception is logged here and null is
        // returned. The page then gets a null "result" alongside a valid "time".
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            time = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    public TimePickerAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        JSONObject param = JSON.parseObject(jsMessage.params);

        // getLong returns null for an absent key, so the picker falls back to the current time.
        Long init = param.getLong("init");
        long time = init != null ? init : System.currentTimeMillis();
        String format = param.getString("format");
        if(format == null) {
            format = DEFAULT_FORMAT;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        } else {
            showTimePickerDialog(time, format);
        }
    }

    /**
     * Only delegates to JsAction; the picker is a dialog and needs no activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showTimePickerDialog(final long time, final String format) {

        // selected is captured by the listener, so every field other than hour and minute comes
        // from the initial time. For example, init at 10:15:30 and a pick of 14:05 yields 14:05:30
        // on the same day.
        final Calendar selected = Calendar.getInstance(Locale.getDefault());
        selected.setTimeInMillis(time);

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mActivity, im.yixin.qiye.skinres.R.style.DatePickerTheme);

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                contextThemeWrapper,
                mActivity.getString(R.string.op_select_time),
                selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), new TimePickerDialog.OnTimeSelectListener() {
            @Override
            public void onSelectTimeDone(int hour, int minute) {
                selected.set(Calendar.HOUR_OF_DAY, hour);
                selected.set(Calendar.MINUTE, minute);

                Date target = selected.getTime();
                String dateString = getDateTimeString(target, format);
                long timestamp = target.getTime(); //毫秒时间戳

                JSONObject dataObject = new JSONObject();
                dataObject.put("result", dateString);
                dataObject.put("time", timestamp); //毫秒时间戳

                JSONObject returnJSON = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                returnJSON.put("data", dataObject);
                callJs(returnJSON);
            }
        }
        );

        timePickerDialog.show();
    }
}
