/*
 * Writes a search hit into a TextView. Any prefix comes first as plain text, then the hit text,
 * with its matched range drawn in the contact_search_hit color.
 */
package im.yixin.b.qiye.module.contact.search;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import im.yixin.qiye.R;

/**
 * 搜索结果显示器
 */
public class ContactSearchDisplay {

    public static final void display(TextView textView, boolean isTitle, ContactSearch.HitInfo hitInfo) {
        display(textView, isTitle, hitInfo, null);
    }
    public static final void display(TextView textView, boolean isTitle, ContactSearch.HitInfo hitInfo,String preStr) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(preStr)) {
            span.append(preStr);
        }
        SpannableString primaryStr = new SpannableString(hitInfo.text);
        ForegroundColorSpan keywordColor = new ForegroundColorSpan(textView.getResources().getColor(R.color.contact_search_hit));
        // range[0] and range[1] (end exclusive) are offsets inside hitInfo.text, not inside the
        // combined text, so the prefix does not shift them. Both must lie within the text, or
        // setSpan throws.
        primaryStr.setSpan(keywordColor, hitInfo.range[0], hitInfo.range[1], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append(primaryStr);
        textView.setText(span);
    }

}
