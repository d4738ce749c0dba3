/*
 * Renders a favorited text message. MoonUtil first turns the message text into a span with face
 * expressions as bottom-aligned images. That span is then passed through LinkSpanUtils.linkify,
 * and the linked result is what the content view shows.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.b.qiye.module.favor.model.TextAttach;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.qiye.R;

public class TextViewHolder extends BaseViewHolder {

    private TextView tvContent;

    @Override
    protected int getResId() {
        return R.layout.item_text_favor;
    }

    @Override
    protected void inflate() {
        super.inflate();
        tvContent = (TextView) findView(R.id.content);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        TextAttach attach = getAttach(item);
        SpannableString span = MoonUtil.identifyFaceExpression(context, tvContent,
                attach.getMsg(), ImageSpan.ALIGN_BOTTOM);
        SpannableString string = LinkSpanUtils.linkify(context, span);
        tvContent.setText(string);
    }
}
