/*
 * Renders a favorited app-assistant card, read as AppAideInfo, showing its head title and title
 * under the shared header.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.widget.TextView;

import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.qiye.R;

public class OAViewHolder extends BaseViewHolder {
    private TextView tvHead;

    private TextView tvTitle;

    @Override
    protected int getResId() {
        return R.layout.item_oa_favor;
    }

    @Override
    protected void inflate() {
        super.inflate();
        tvHead = (TextView) findView(R.id.name);
        tvTitle = (TextView) findView(R.id.title);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        AppAideInfo appInfo = getAttach(item);
        // A null attachment clears both labels, so a reused view does not keep the previous card's
        // text.
        if (appInfo != null) {
            tvHead.setText(appInfo.getHeadTitle());
            tvTitle.setText(appInfo.getTitle());
        } else {
            tvHead.setText("");
            tvTitle.setText("");
        }
    }
}
