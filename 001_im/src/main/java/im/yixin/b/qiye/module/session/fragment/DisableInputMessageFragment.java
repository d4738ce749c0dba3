/*
 * A team chat screen whose input area shows a reason text chosen by state. canSend always returns
 * true, which replaces the parent's team-membership check.
 */
package im.yixin.b.qiye.module.session.fragment;

import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class DisableInputMessageFragment extends TeamMessageFragment {
    public static int STATE_DISBANDED = 1;
    public static int STATE_FORBIDDEN = 2;
    public static int STATE_BANNED = 3;

    /**
     * 按状态设置禁止输入时的提示文字
     */
    public void showDisabledState(int state){
        // Runs even when the view does not exist yet, before the null check below.
        setInputEnabled(true);
        if (getView()==null){
            return;
        }
        TextView textView = getView().findViewById(R.id.forbiden_text);
        // A state other than the three constants leaves the text as it was.
        if (state == STATE_DISBANDED){
            textView.setText(R.string.group_has_disbanded_and_messages_cannot_sent);
            textView.setBackgroundResource(android.R.color.white);
            textView.setTextSize(14);
            textView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_cc999999));
        } else if(state == STATE_BANNED){
            textView.setText(R.string.you_has_banned);
        } else if(state == STATE_FORBIDDEN){
            textView.setText(R.string.forbiden_text);
        }
    }

    @Override
    public boolean canSend(IMMessage im) {
        return true;
    }

}
