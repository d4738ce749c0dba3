/*
 * Renders a group-logo item as a bare notification row. Avatars, nickname, time and bubble
 * background are hidden, the content is pulled left, and the logo is faded in boss mode. Long
 * presses are ignored.
 */
package app.chat.item;

import android.view.View;

import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;
import im.yixin.qiye.R;

/**
 * 自定义消息——群Logo
 */
public class MsgViewHolderGroupLogo extends BaseMessageItem {


    private View logoView;
    /**
     * Read once when the holder is created, so a later change to the preference does not reach an
     * existing holder.
     */
    private boolean dimLogo = AppPreferences.isBossMode();

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_group_logo;
    }

    @Override
    protected void findViews() {
        logoView = findChildView(R.id.logo_image);

    }

    @Override
    protected boolean isNotification() {
        return true;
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

        shiftPaddingLeft();
        timeText.setVisibility(View.GONE);
        if(dimLogo)
            logoView.setAlpha(0.2f);
    }

    /**
     * Sets a negative left padding equal to the layout's current left offset plus 18dp. For
     * example, a left of 40px with 18dp as 54px gives a padding of -94px.
     */
    private void shiftPaddingLeft() {
        contentLayout.setPadding(-contentLayout.getLeft() - ScreenUtil.dpToPx(18), 0, 0, 0);
    }
}
