/*
 * Renders a favorited questionnaire message, read as QuestionAttachment2. The title fills the head
 * line, and the last entry of the form list fills the time line.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.view.View;
import android.widget.TextView;

import im.yixin.app.qiye.module.session.extension.QuestionAttachment2;
import im.yixin.qiye.R;

import java.util.List;

/**
 * 问卷消息
 */

public class QuestionMsgViewHolder extends BaseViewHolder {

    private TextView mHeadTitleText;

    private TextView mTimeText;

    @Override
    protected int getResId() {
        return R.layout.item_favor_question_msg;
    }

    @Override
    protected void inflate() {
        super.inflate();
        mHeadTitleText = (TextView) findView(R.id.head_title);
        mTimeText = (TextView) findView(R.id.time_text);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        // Any failure reading the attachment is caught and logged, and the header set by
        // super.refresh stays shown.
        try {
            QuestionAttachment2 attach = getAttach(item);
            mHeadTitleText.setText(attach.getTitle());
            List<String> list = attach.getForm();
            // Only the last form entry is shown: for a list of three strings, the third appears. A
            // null or empty list hides the time line entirely.
            if (list != null && list.size() > 0) {
                mTimeText.setVisibility(View.VISIBLE);
                mTimeText.setText(list.get(list.size() - 1));
            } else {
                mTimeText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
