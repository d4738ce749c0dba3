/*
 * Renders a favorited bundle of merged chat messages as a short preview. Up to two entries from
 * the attachment's message list are each inflated from favor_item_merge and shown one below the
 * other as a sender label and preview text. refresh rebuilds the container on every call, and
 * fillData fills a single inflated entry.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.yixin.qiye.module.session.helper.MergeMsgUtils;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.b.qiye.network.http.res.MergeMsg;
import im.yixin.b.qiye.network.http.res.MergeMsgsInfo;
import im.yixin.qiye.R;

import java.util.List;

import app.ui.toast.ScreenUtil;

public class MergeMsgViewHolder extends BaseViewHolder {

    private LinearLayout mContentContainer;

    @Override
    protected int getResId() {
        return R.layout.item_merge_msg;
    }

    @Override
    protected void inflate() {
        super.inflate();
        mContentContainer = (LinearLayout) findView(R.id.content_container);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);

        // Old entries are removed first because holders are reused; without this, each refresh
        // would append to the previous row's entries.
        mContentContainer.removeAllViews();
        MergeMsgsInfo info = getAttach(item);

        // A null or empty list leaves the container empty, so only the header shows.
        if (info.getData() == null || info.getData().isEmpty()) {
            return;
        }
        List<MergeMsg> msgList = info.getData();
        // Caps the preview at two entries: a list of 5 shows entries 0 and 1, while a list of 1
        // shows only entry 0.
        int count = msgList.size() > 2 ? 2 : msgList.size();
        for (int i = 0; i < count; i++) {
            // Passing the container as parent with attachToRoot false gives the view
            // LinearLayout.LayoutParams, which the cast below relies on.
            View view = LayoutInflater.from(context).inflate(R.layout.favor_item_merge, mContentContainer, false);
            fillData(view, msgList.get(i));
            // Only entries after the first get the 14dp top margin. This spaces the entries apart
            // without pushing the first one away from the header.
            if (i != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = ScreenUtil.dpToPx(14.0f);
                view.setLayoutParams(layoutParams);
            }
            mContentContainer.addView(view);
        }
    }

    private void fillData(View view, MergeMsg msg) {
        TextView key = (TextView) view.findViewById(R.id.key);
        // The sender label is the entry's getNa value followed by a colon.
        key.setText(msg.getNa() + ":");
        TextView value = (TextView) view.findViewById(R.id.value);

        String content = MergeMsgUtils.buildPreviewText(msg);
        // A non-empty preview passes through MoonUtil, so face expressions in it are rendered as
        // image spans aligned to the text bottom. An empty preview clears the label instead.
        if (!TextUtils.isEmpty(content)) {
            MoonUtil.identifyFaceExpression(context, value, content, ImageSpan.ALIGN_BOTTOM);
        } else {
            value.setText("");
        }
    }
}
