/*
 * Shows a bare logo row: each bind hides both avatars, the nickname and the time, clears the
 * content background, shifts the content left, and fades the logo in boss mode.
 */
package app.chat.item;

import android.view.View;

import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;
import im.yixin.qiye.R;

public class LogoViewHolder extends BaseMessageItem {

    private View logoView;

    /**
     * Read once in the constructor, so a boss-mode change only affects holders created afterwards.
     */
    private boolean dimLogo;

    public LogoViewHolder() {
        dimLogo = AppPreferences.isBossMode();
    }

    @Override
    protected boolean isLongPressDisabled() {
        return true;
    }

    private void resetLogoPadding() {
        // Sets a negative left padding equal to the layout's left offset plus 18dp. With left at
        // 120px and 18dp as 36px, the padding is -156px.
        contentLayout.setPadding(- contentLayout.getLeft() - ScreenUtil.dpToPx(18f), 0,0,0);
    }

    @Override
    protected void bindContent() {
        leftAvatar.setVisibility(View.GONE);
        rightAvatar.setVisibility(View.GONE);
        nicknameText.setVisibility(View.GONE);
        contentLayout.setBackgroundResource(0);
        resetLogoPadding();
        timeText.setVisibility(View.GONE);
        if (dimLogo) {
            logoView.setAlpha(0.2f);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_appaide_head_logo;
    }

    @Override
    protected void findViews() {
        logoView = findChildView(R.id.logo_image);
    }
}
