/*
 * Renders a favorited third-party app card, read as AppAideInfo, showing its head title and
 * content under the shared header.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.widget.TextView;

import im.yixin.qiye.common.util.TextViewUtils;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.qiye.R;

public class ThirdViewHolder extends BaseViewHolder {
    private TextView tvTitle;

    private TextView tvContent;

    @Override
    protected int getResId() {
        return R.layout.item_third_favor;
    }

    @Override
    protected void inflate() {
        super.inflate();
        tvTitle = (TextView) findView(R.id.title);
        tvContent = (TextView) findView(R.id.content);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        AppAideInfo thirdInfo = getAttach(item);
        // Both strings start empty, so a null attachment still reaches setTextOrHide with empty
        // text rather than null. The same two calls below handle both cases.
        String headTitle = "";
        String content = "";
        if (thirdInfo != null) {
            headTitle = thirdInfo.getHeadTitle();
            content = thirdInfo.getContent();
        }

        TextViewUtils.setTextOrHide(tvTitle, headTitle);
        TextViewUtils.setTextOrHide(tvContent, content);
    }
}
