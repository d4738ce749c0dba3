/*
 * Renders a logo-only row: avatars, nickname, time and bubble background are hidden, and the logo
 * image depends on whether the session id counts as special. bossMode is read once in the
 * constructor and then dims the logo to alpha 0.2. Long press is always disabled.
 */
package app.chat.item;

import android.view.View;
import android.widget.ImageView;

import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;
import im.yixin.qiye.module.session.helper.SpecialContactMessageFetcher;
import im.yixin.qiye.R;

public class BizNewsMessageItem extends BaseMessageItem {
    private boolean bossMode;
    private ImageView logoView;

    public BizNewsMessageItem() {
        bossMode = AppPreferences.isBossMode();
    }

    @Override
    protected boolean isLongPressDisabled() {
        return true;
    }

    @Override
    protected void bindContent() {
        leftAvatar.setVisibility(View.GONE);
        rightAvatar.setVisibility(View.GONE);
        nicknameText.setVisibility(View.GONE);
        contentLayout.setBackgroundResource(0);
        setupLogoPadding();
        timeText.setVisibility(View.GONE);
        // biz logo
        if (SpecialContactMessageFetcher.isSpecialId(message.getSessionId())) {
            logoView.setImageResource(R.drawable.ic_session_hint_logo);
        } else {
            logoView.setImageResource(R.drawable.biz_news_logo);
        }
        if (bossMode) {
            // bossmode alpha
            logoView.setAlpha(0.2f);
        }
    }

    /**
     * 设置logo边距
     */
    private void setupLogoPadding() {
        // Shifts the content left by its left position plus 18 dp; for example left 30 px with 18
        // dp equal to 54 px gives a left padding of -84.
        contentLayout.setPadding(-contentLayout.getLeft() - ScreenUtil.dpToPx(18.0F), 0, 0, 0);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_biz_news_logo;
    }

    @Override
    protected void findViews() {
        logoView = (ImageView) findChildView(R.id.logo_image);
    }
}
