/*
 * Shows a favorited item whose attachment is read as a QuestionAttachment: the base class fills
 * the shared header, then the attachment's title fills the title line.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.widget.TextView;

import im.yixin.app.qiye.module.session.extension.QuestionAttachment;
import im.yixin.qiye.R;

public class AttendanceMsgViewHolder extends BaseViewHolder {

    private TextView mTitleText;

    @Override
    protected int getResId() {
        return R.layout.item_favor_attendance_msg;
    }

    @Override
    protected void inflate() {
        super.inflate();

        mTitleText = (TextView) findView(R.id.head_title);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        // Any failure reading the attachment, such as a null or differently typed one, is caught
        // and logged, and the header set by super.refresh stays shown.
        try {
            QuestionAttachment attach = getAttach(item);
            mTitleText.setText(attach.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
