/*
 * Shows the result of an outing punch, reusing the parent punch-result dialog's header but hiding
 * its tips line and exception panel. The punch detail is taken from the result when the dialog is
 * built. The parent's onCreate fills the header and then calls initContent, which adds the
 * address, an optional remark, the first photo's thumbnail, a line naming the report recipients,
 * and a tips line whose trailing part leads back to the attendance screen. Times in the header
 * show only hours and minutes.
 */
package im.yixin.b.qiye.module.attendance.alert;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.span.NoUnderlineClickableSpan;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchDetail;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchParamsUser;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.network.http.res.DoPunchResult;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class OuttingPunchResultDialog extends PunchResultDialog {
    protected TextView locationText;
    protected TextView remarkText;
    protected View punchImagePanel;
    protected ImageView punchImageThumb;
    protected TextView reportsText;
    protected TextView punchTipsText;
    private OuttingPunchDetail detail;

    public OuttingPunchResultDialog(AttendanceActivity activity, DoPunchResult result, boolean autoDismiss) {
        super(activity, result, autoDismiss);
        if (result != null) {
            this.detail = result.getOuttingPunchDetail();
        }
    }

    /**
     * Builds a comma-separated list of at most three recipient names, then appends a formatted
     * count of the rest. With five users, names 0, 1 and 2 are each appended with a comma; at i =
     * 2, remain is 2, so the count string for 2 is added and the loop stops. With three users,
     * remain is 0 at the third name and nothing more is appended. The detail must be non-null.
     */
    private void updateReports() {
        List<OuttingPunchParamsUser> users = detail.getReportUsers();
        if (users == null || users.size() == 0) {
            reportsText.setVisibility(View.GONE);
            return;
        }
        reportsText.setVisibility(View.VISIBLE);
        StringBuffer reports = new StringBuffer();
        int size = users.size();
        for (int i = 0; i < size; i++) {
            // Ids are turned into strings because the contact cache looks names up by that string
            // key.
            String accid = String.valueOf(users.get(i).getId());
            reports.append(ContactsDataCache.getInstance().getContactName(accid));
            if (i != size - 1) reports.append(",");
            // The loop can only stop from the third name onward.
            if (i < 2) continue;
            int remain = size - i - 1;
            if (remain > 0) {
                reports.append(AppCache.getString(R.string.auto_gen_stringid917, remain));
            }
            break;
        }
        reportsText.setText(reports.toString());
    }

    /**
     * Colours the tips text and makes it clickable from the first occurrence of the link phrase to
     * the end of the text. If the phrase is missing, the tips view keeps whatever text the layout
     * gave it.
     */
    private void setupResultTips() {
        SpannableStringBuilder tips = new SpannableStringBuilder();
        String wholeTips = getContext().getString(R.string.outting_punch_result_tips);
        int clickStart = wholeTips.indexOf(AppCache.getString(R.string.auto_gen_stringid127));
        int clickEnd = wholeTips.length();
        if (clickStart >= 0) {
            SpannableString fullSpan = new SpannableString(wholeTips);
            NoUnderlineClickableSpan clickSpan = new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {
                    returnToAttendance();
                }
            };
            fullSpan.setSpan(clickSpan, clickStart, clickEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            fullSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.punch_normal)), clickStart, clickEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tips.append(fullSpan);
            // The clickable span gets taps only once LinkMovementMethod is set on the view.
            punchTipsText.setMovementMethod(LinkMovementMethod.getInstance());
            punchTipsText.setText(tips);
        }
    }

    /**
     * Opens the full-size image through the activity; the view argument is supplied by the click
     * lambda.
     */
    private void onImageClick(String link, View view) {
        activity.previewImage(link);
    }

    @Override
    public void initContent() {
        locationText = findViewById(R.id.outting_location_text);
        punchTipsText = findViewById(R.id.outting_punch_tips_text);
        remarkText = findViewById(R.id.outting_remark_text);
        punchImagePanel = findViewById(R.id.outting_punch_image_panel);
        punchImageThumb = findViewById(R.id.outting_punch_image_thumb);
        reportsText = findViewById(R.id.outting_reports_text);

        // Both views are hidden here whatever the status, overriding the visibility the parent set
        // in updateResultViews.
        resultTips.setVisibility(View.GONE);
        exceptionHandlePanel.setVisibility(View.GONE);

        // With no detail, nothing more is filled after the inherited views are hidden.
        if (detail == null) return;
        locationText.setText(detail.getAddress());
        if (TextUtils.isEmpty(detail.getRemark())) {
            remarkText.setVisibility(View.GONE);
        } else {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(AppCache.getString(R.string.auto_gen_stringid126) + detail.getRemark());
        }
        List<String> images = detail.getImages();
        if (images == null || images.size() == 0) {
            punchImagePanel.setVisibility(View.GONE);
        } else {
            // Only the first photo is shown and can be previewed, even when several are attached.
            String link = images.get(0);
            Glide.with(getContext()).load(link).into(punchImageThumb);
            punchImagePanel.setVisibility(View.VISIBLE);
            punchImageThumb.setOnClickListener(view -> onImageClick(link, view));
        }
        // Recipients and tips are filled last, and only when a detail exists.
        updateReports();
        setupResultTips();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_outting_punch_result;
    }

    @Override
    public SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat("HH:mm");
    }
}
