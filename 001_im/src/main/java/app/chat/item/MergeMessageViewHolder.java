/*
 * Shows a forwarded bundle of merged messages as a card with a title and a short preview, and
 * opens a detail screen for the whole message on tap. bindContent pulls the merge data from the
 * attachment, and findViews must have run first so that the two text views exist.
 */
package app.chat.item;

import android.widget.TextView;

import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.session.activity.MergeMsgDetailActivity;
import im.yixin.b.qiye.network.http.res.MergeMsgsInfo;
import im.yixin.qiye.R;

public final class MergeMessageViewHolder extends BaseMessageItem {
    private TextView titleView;
    private TextView contentView;

    private MergeMsgsInfo mergeInfo;

    @Override
    protected void onContentClick() {
        if (message != null)
            MergeMsgDetailActivity.start(context, message);
    }

    @Override
    protected void bindContent() {
        final MergeMsgsAttachment attachment = (MergeMsgsAttachment) this.message.getAttachment();
        mergeInfo = attachment.getMergeMsgsData();

        // The localized suffix is appended directly after the bundle title, with no separator
        // added here.
        titleView.setText(mergeInfo.getTitle() + AppCache.getString(R.string.message_history_of));
        contentView.setText(mergeInfo.genMsgsThumb().trim());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_merge;
    }

    @Override
    protected void findViews() {
        this.titleView = (TextView) findChildView(R.id.merge_title);
        this.contentView = (TextView) findChildView(R.id.merge_content);
    }

}
